/*
 * Stores sales and their detail lines in the local Room database and records each local change as
 * a SyncOperation for the device's sync group, so other devices can replay it. Local saves and
 * deletes write the sale, its details and the operation in one transaction, and only afterwards
 * ask InternetSyncManager to broadcast pending operations. Incoming operations pass through
 * applyRemote, which drops ones already seen and lets SyncRules choose between the stored and
 * incoming versions. Without a group id, sales are still stored, but no operation is logged and
 * the group-scoped queries return empty results.
 */
package com.tortatia.publicidad.sync

import android.content.Context
import androidx.room.withTransaction
import com.google.gson.Gson
import com.tortatia.publicidad.Detalle
import com.tortatia.publicidad.data.AppDatabase
import com.tortatia.publicidad.data.DetalleVenta
import com.tortatia.publicidad.data.SyncMember
import com.tortatia.publicidad.data.SyncOperation
import com.tortatia.publicidad.data.Venta
import java.security.MessageDigest
import java.util.UUID

class SyncRepository(context: Context) {
    private val appContext = context.applicationContext
    private val db = AppDatabase.getDatabase(appContext)
    /**
     * Supplies the group id, device id and seller id/name that stamp every sale and operation.
     */
    private val identity = DeviceIdentity(appContext)
    private val gson = Gson()

    suspend fun saveLocal(
        existingId: String?,
        fecha: String,
        hora: String,
        sorteo: String,
        total: Double,
        detalles: List<Detalle>
    ): Venta {
        // A null existingId, or one not found, creates a new sale; a found sale is overwritten
        // under the same id.
        val local = existingId?.let { db.ventaDao().getVentaPorId(it) }
        // A new id is the date with dashes removed, an underscore, then a dashless random UUID; an
        // edit keeps the stored id.
        val stableId = local?.codVenta ?: "${fecha.replace("-", "")}_${UUID.randomUUID().toString().replace("-", "")}"
        // A new sale starts at version 1; an edit of stored version 3 becomes 4.
        val next = (local?.version ?: 0L) + 1L
        val operationId = UUID.randomUUID().toString()
        val now = System.currentTimeMillis()
        // On edit, date, time, draw and non-blank owner fields keep their stored values; only
        // total and details change.
        val sale = Venta(
            codVenta = stableId,
            fecha = local?.fecha ?: fecha,
            hora = local?.hora ?: hora,
            sorteo = local?.sorteo ?: sorteo,
            total = total,
            vendedorId = local?.vendedorId?.takeUnless { it.isBlank() } ?: identity.sellerId,
            vendedorNombre = local?.vendedorNombre?.takeUnless { it.isBlank() } ?: identity.sellerName,
            dispositivoId = local?.dispositivoId?.takeUnless { it.isBlank() } ?: identity.deviceId,
            updatedAt = now,
            version = next,
            deleted = false,
            lastOperationId = operationId
        )
        val details = detalles.map { DetalleVenta(codVenta = stableId, numero = it.numero, premio = it.premio, precio = it.precio) }
        db.withTransaction {
            db.ventaDao().insertVenta(sale)
            // Old lines are deleted before the new ones are inserted, so an edit replaces the
            // lines instead of appending to them.
            db.detalleVentaDao().deleteDetallesPorVenta(stableId)
            details.forEach { db.detalleVentaDao().insertDetalle(it) }
            // Leaves only the lambda: the sale and details still commit, but no operation is
            // logged.
            val groupId = identity.groupId ?: return@withTransaction
            db.syncDao().insertOperation(
                SyncOperation(
                    operationId = operationId,
                    ventaId = stableId,
                    groupId = groupId,
                    originDeviceId = identity.deviceId,
                    version = next,
                    updatedAt = now,
                    type = "UPSERT",
                    payload = gson.toJson(SaleSnapshot(sale, details, SyncRules.drawKey(sale.fecha, sale.sorteo)))
                )
            )
        }
        // Runs after the transaction commits, so the broadcast can see the new operation.
        InternetSyncManager.get(appContext).broadcastPending()
        return sale
    }

    /**
     * Returns false only when there is no group, the group differs, or the operation id is already
     * known; a losing operation still returns true.
     */
    suspend fun applyRemote(operation: SyncOperation): Boolean {
        val groupId = identity.groupId ?: return false
        if (operation.groupId != groupId || db.syncDao().hasOperation(operation.operationId) > 0) return false
        val snapshot = gson.fromJson(operation.payload, SaleSnapshot::class.java)
        db.withTransaction {
            // The operation is recorded even when it loses below, so a replay of it is rejected by
            // the check above.
            db.syncDao().insertOperation(operation.copy(uploaded = true))
            val current = db.ventaDao().getVentaPorId(operation.ventaId)
            // With no stored sale the incoming one wins; otherwise SyncRules compares version,
            // update time and operation id.
            val incomingWins = current == null || SyncRules.incomingWins(
                operation.version, operation.updatedAt, operation.operationId,
                current.version, current.updatedAt, current.lastOperationId
            )
            // Un borrado solo se aplica si lo emitió el dispositivo dueño de la venta.
            val ownerSeller = !snapshot.venta.deleted || (current != null && !current.dispositivoId.isNullOrBlank() &&
                    current.dispositivoId == operation.originDeviceId)
            if (!incomingWins || !ownerSeller) return@withTransaction
            // The stored lastOperationId becomes this operation's id, which later comparisons use
            // as the tie-breaker.
            db.ventaDao().insertVenta(snapshot.venta.copy(lastOperationId = operation.operationId))
            db.detalleVentaDao().deleteDetallesPorVenta(operation.ventaId)
            if (!snapshot.venta.deleted) {
                // codDt is set to 0 rather than reusing the sender's value.
                snapshot.detalles.forEach { db.detalleVentaDao().insertDetalle(it.copy(codDt = 0)) }
            }
        }
        return true
    }

    /**
     * Gives every stored sale that has no operation in the group an UPSERT, so sales from before
     * joining can reach the group.
     */
    suspend fun bootstrapExistingSales(groupId: String) {
        // add returns false for ids already covered, which also skips repeated ids within the sale
        // list.
        val known = db.syncDao().operations(groupId).map { it.ventaId }.toMutableSet()
        db.ventaDao().getAllVentas().forEach { sale ->
            if (!known.add(sale.codVenta)) return@forEach
            val now = System.currentTimeMillis()
            val operationId = UUID.randomUUID().toString()
            // The version is kept, updatedAt is raised to at least the current time, and blank
            // owner fields are filled from this device.
            val recovered = sale.copy(
                vendedorId = sale.vendedorId?.takeUnless { it.isBlank() } ?: identity.sellerId,
                vendedorNombre = sale.vendedorNombre?.takeUnless { it.isBlank() } ?: identity.sellerName,
                dispositivoId = sale.dispositivoId?.takeUnless { it.isBlank() } ?: identity.deviceId,
                updatedAt = maxOf(sale.updatedAt, now),
                lastOperationId = operationId
            )
            // Details are read before the transaction and sent unchanged.
            val details = db.detalleVentaDao().getDetallesPorVenta(sale.codVenta)
            db.withTransaction {
                db.ventaDao().insertVenta(recovered)
                db.syncDao().insertOperation(
                    SyncOperation(
                        operationId = operationId,
                        ventaId = recovered.codVenta,
                        groupId = groupId,
                        originDeviceId = identity.deviceId,
                        version = recovered.version,
                        updatedAt = recovered.updatedAt,
                        type = "UPSERT",
                        payload = gson.toJson(SaleSnapshot(recovered, details, SyncRules.drawKey(recovered.fecha, recovered.sorteo)))
                    )
                )
            }
        }
    }

    suspend fun operations(): List<SyncOperation> = identity.groupId?.let { db.syncDao().operations(it) } ?: emptyList()
    /**
     * Scoped to this group and this device id, up to limit rows.
     */
    suspend fun pendingOperations(limit: Int = 100): List<SyncOperation> =
        identity.groupId?.let { db.syncDao().pendingOperations(it, identity.deviceId, limit) } ?: emptyList()

    suspend fun pendingCount(): Int =
        identity.groupId?.let { db.syncDao().pendingCount(it, identity.deviceId) } ?: 0

    suspend fun markUploaded(operationIds: List<String>) {
        if (operationIds.isNotEmpty()) db.syncDao().markUploaded(operationIds)
    }
    suspend fun members(): List<SyncMember> = identity.groupId?.let { db.syncDao().members(it) } ?: emptyList()
    suspend fun addMember(member: SyncMember) {
        db.syncDao().upsertMember(member)
    }
    suspend fun revoke(deviceId: String) {
        db.syncDao().revoke(deviceId)
    }
    suspend fun isAuthorized(deviceId: String) = db.syncDao().authorizedMember(deviceId) != null
    /**
     * Hashes "operationId:version:updatedAt" entries joined by "|" in the order the DAO returns
     * them, so devices holding the same list in the same order get the same digest.
     */
    suspend fun digest(): String {
        val payload = operations().joinToString("|") { "${it.operationId}:${it.version}:${it.updatedAt}" }
        val bytes = MessageDigest.getInstance("SHA-256").digest(payload.toByteArray())
        // Each byte becomes two lowercase hex digits, giving 64 characters for SHA-256.
        return bytes.joinToString("") { "%02x".format(it) }
    }

    /**
     * The device id decides ownership when present; the seller id is only checked when the device
     * id is blank.
     */
    private fun belongsToThisSeller(venta: Venta): Boolean {
        if (!venta.dispositivoId.isNullOrBlank()) {
            return venta.dispositivoId == identity.deviceId
        }
        if (!venta.vendedorId.isNullOrBlank()) {
            return venta.vendedorId == identity.sellerId
        }
        // Sin dispositivo ni vendedor la venta no puede atribuirse a este celular.
        return false
    }

    /**
     * Returns false when the sale is missing or owned by another device or seller.
     */
    suspend fun deleteLocal(ventaId: String): Boolean {
        val current = db.ventaDao().getVentaPorId(ventaId) ?: return false
        if (!belongsToThisSeller(current)) return false

        val next = current.version + 1L
        val operationId = UUID.randomUUID().toString()
        val now = System.currentTimeMillis()
        // The row is kept as a tombstone with deleted set and the version bumped, so peers can
        // compare it in applyRemote; only the detail lines are removed.
        val tombstone = current.copy(
            vendedorId = current.vendedorId?.takeUnless { it.isBlank() } ?: identity.sellerId,
            vendedorNombre = current.vendedorNombre?.takeUnless { it.isBlank() } ?: identity.sellerName,
            dispositivoId = current.dispositivoId?.takeUnless { it.isBlank() } ?: identity.deviceId,
            updatedAt = now,
            version = next,
            deleted = true,
            lastOperationId = operationId
        )
        db.withTransaction {
            db.ventaDao().insertVenta(tombstone)
            db.detalleVentaDao().deleteDetallesPorVenta(ventaId)
            // As in saveLocal, without a group the tombstone is stored locally but no DELETE
            // operation is logged.
            val groupId = identity.groupId ?: return@withTransaction
            db.syncDao().insertOperation(
                SyncOperation(
                    operationId = operationId,
                    ventaId = ventaId,
                    groupId = groupId,
                    originDeviceId = identity.deviceId,
                    version = next,
                    updatedAt = now,
                    type = "DELETE",
                    payload = gson.toJson(
                        SaleSnapshot(tombstone, emptyList(), SyncRules.drawKey(tombstone.fecha, tombstone.sorteo))
                    )
                )
            )
        }
        // The broadcast runs even when no operation was logged.
        InternetSyncManager.get(appContext).broadcastPending()
        return true
    }

}
