/*
 * Room entity for the ventas table, keyed by codVenta. The sync fields have defaults, and deleted
 * marks a tombstone row instead of removing it.
 */
package com.tortatia.publicidad.data

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "ventas")
data class Venta(
    @PrimaryKey val codVenta: String,
    val fecha: String,
    val hora: String,
    val sorteo: String,
    val total: Double,
    val vendedorId: String = "",
    val vendedorNombre: String = "",
    val dispositivoId: String = "",
    val updatedAt: Long = 0L,
    val version: Long = 1L,
    val deleted: Boolean = false,
    val lastOperationId: String = ""
)
