/*
 * Room row for one queued change to a venta, keyed by operationId. uploaded starts false until
 * markUploaded sets it.
 */
package com.tortatia.publicidad.data

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "sync_operations")
data class SyncOperation(
    @PrimaryKey val operationId: String,
    val ventaId: String,
    val groupId: String,
    val originDeviceId: String,
    val version: Long,
    val updatedAt: Long,
    val type: String,
    val payload: String,
    val uploaded: Boolean = false
)
