/*
 * Request payload: action selects the call, and the other fields default to null so each action
 * fills only its own.
 */
package com.tortatia.publicidad.sync

import com.tortatia.publicidad.data.SyncOperation

internal data class StandRequest(
    val action: String,
    val deviceId: String? = null,
    val sellerId: String? = null,
    val sellerName: String? = null,
    val code: String? = null,
    val operations: List<SyncOperation>? = null,
    val cursor: Long? = null
)
