/*
 * Passes the given print stage straight to the status notifier.
 */
package com.tortatia.publicidad

suspend fun actualizarEstadoImpresion(printStatus: PrintStatusNotifier, stage: BluetoothPrinterHelper.PrintStage) {
    printStatus.update(stage)
}
