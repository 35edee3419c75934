package com.tortatia.publicidad.data

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Only id is unique, so several rows may share the same precio value.
 */
@Entity(tableName = "precios_configurados")
data class PrecioConfigurado(
    @PrimaryKey(autoGenerate = true) val id: Int = 0,
    val precio: Int,
    val premio: Int
)
