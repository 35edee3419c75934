/*
 * Room row for a sync group member, one per deviceId. authorized defaults to true until revoke
 * clears it.
 */
package com.tortatia.publicidad.data

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "sync_members")
data class SyncMember(
    @PrimaryKey val deviceId: String,
    val groupId: String,
    val sellerId: String,
    val displayName: String,
    val authorized: Boolean = true,
    val lastSeenAt: Long = 0L
)
