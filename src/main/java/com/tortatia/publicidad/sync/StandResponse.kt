/*
 * Holds one sync reply, with group and role details, operations, members, accepted operation ids,
 * a next cursor or an error, each left null when absent.
 */
package com.tortatia.publicidad.sync

import com.tortatia.publicidad.data.SyncMember
import com.tortatia.publicidad.data.SyncOperation

internal data class StandResponse(
    val groupId: String? = null,
    val code: String? = null,
    val token: String? = null,
    val role: String? = null,
    val operations: List<SyncOperation>? = null,
    val members: List<SyncMember>? = null,
    val acceptedOperationIds: List<String>? = null,
    val nextCursor: Long? = null,
    val error: String? = null,
)
