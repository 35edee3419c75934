/*
 * Shows the sync status in textSyncStatus: the view is hidden while sync is disabled, shows a
 * looping spinner while connecting, and otherwise shows a one-time summary.
 */
package com.tortatia.publicidad

import android.view.View
import android.widget.TextView
import com.tortatia.publicidad.sync.SyncUiState
import kotlinx.coroutines.delay

internal suspend fun animarEstadoSync(
    activity: MainActivity,
    state: SyncUiState
) {
    val v = activity.findViewById<TextView>(R.id.textSyncStatus)
    v.visibility = if (state.enabled) View.VISIBLE else View.GONE
    if (!state.enabled) return

    if (state.connecting) {
        // Aún conectando: anima el indicador hasta que llegue otro estado
        delay(350)
        val frames = listOf("◐", "◓", "◑", "◒")
        var i = 0
        // The loop has no exit and ends only when this coroutine is cancelled, which each delay
        // checks; at i = 5 it shows frames[1], "◓".
        while (true) {
            v.text = frames[i % frames.size] + " Sincronizando"
            i++
            delay(220)
        }
    } else {
        // sync terminou
        v.text = when {
            // Reconciled takes priority, so "Pendiente" appears only when not fully reconciled and
            // records are still pending.
            state.fullyReconciled -> "✓ Al día · ${state.knownDevices}"
            state.pendingRecords > 0 -> "◷ Pendiente"
            else -> "! Sin conexión"
        }
    }
}
