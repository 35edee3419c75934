/*
 * Reports an unexpected printing error to the notifier and suggests restarting the printer.
 */
package com.tortatia.publicidad

internal suspend fun imprimirErrorInesperado(
    printStatus: PrintStatusNotifier
) {
    printStatus.failure(
        "Ocurrió un problema inesperado. Reinicia la impresora y vuelve a intentar."
    )
}
