/*
 * Room queries that back syncing. Operations are queued per group and origin device, read oldest
 * first in batches, and then flagged as uploaded by id, while members record which devices may
 * take part.
 */
package com.tortatia.publicidad.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface SyncDao {
    /**
     * IGNORE skips an operationId that is already stored and returns -1 instead of a row id.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertOperation(operation: SyncOperation): Long

    /**
     * Ordering by updatedAt returns this device's oldest unsent rows first, up to limit of them.
     */
    @Query("SELECT * FROM sync_operations WHERE uploaded = 0 AND groupId = :groupId AND originDeviceId = :deviceId ORDER BY updatedAt ASC LIMIT :limit")
    suspend fun pendingOperations(groupId: String, deviceId: String, limit: Int): List<SyncOperation>

    @Query("SELECT * FROM sync_operations WHERE groupId = :groupId ORDER BY updatedAt ASC")
    suspend fun operations(groupId: String): List<SyncOperation>

    @Query("UPDATE sync_operations SET uploaded = 1 WHERE operationId IN (:operationIds)")
    suspend fun markUploaded(operationIds: List<String>)

    @Query("SELECT * FROM sync_members WHERE groupId = :groupId ORDER BY sellerId")
    suspend fun members(groupId: String): List<SyncMember>

    /**
     * deviceId is the key, so there is at most one row, and a revoked or unknown device yields
     * null.
     */
    @Query("SELECT * FROM sync_members WHERE deviceId = :deviceId AND authorized = 1 LIMIT 1")
    suspend fun authorizedMember(deviceId: String): SyncMember?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsertMember(member: SyncMember)

    @Query("UPDATE sync_members SET authorized = 0 WHERE deviceId = :deviceId")
    suspend fun revoke(deviceId: String)

    @Query("SELECT COUNT(*) FROM sync_operations WHERE uploaded = 0 AND groupId = :groupId AND originDeviceId = :deviceId")
    suspend fun pendingCount(groupId: String, deviceId: String): Int

    /**
     * Returns 0 or 1, because operationId is the key.
     */
    @Query("SELECT COUNT(*) FROM sync_operations WHERE operationId = :operationId")
    suspend fun hasOperation(operationId: String): Int
}
