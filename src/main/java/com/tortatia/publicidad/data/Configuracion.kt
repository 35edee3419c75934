/*
 * Settings table with a single row: id defaults to 1, so each save targets the same row.
 */
package com.tortatia.publicidad.data

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "Configuracion")
data class Configuracion(
    @PrimaryKey val id: Int = 1, // Siempre solo 1 registro
    val titulo: String,
    val descripcion: String,
    val printerName: String? = null
)
