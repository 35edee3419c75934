/*
 * Holds sync status for display; the defaults mean sync is off, with no devices, pending records
 * or reconciliation.
 */
package com.tortatia.publicidad.sync

data class SyncUiState(
    val enabled: Boolean = false,
    val connecting: Boolean = false,
    val connectedDevices: Int = 0,
    val knownDevices: Int = 0,
    val pendingRecords: Int = 0,
    val fullyReconciled: Boolean = false,
    val message: String = "Modo individual",
)
