package com.tortatia.publicidad.data

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * codVenta links to Venta.codVenta; no foreign key is declared, so details must be deleted
 * explicitly.
 */
@Entity
data class DetalleVenta(
    @PrimaryKey(autoGenerate = true) val codDt: Int = 0,
    var codVenta: String,
    val numero: String,
    val premio: Double,
    val precio: Double
)
