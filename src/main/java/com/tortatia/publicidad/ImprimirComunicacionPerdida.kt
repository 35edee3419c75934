/*
 * Reports a failure to the notifier when the printer connection is lost.
 */
package com.tortatia.publicidad

internal suspend fun imprimirComunicacionPerdida(
    printStatus: PrintStatusNotifier
) {
    printStatus.failure(
        "Se perdió la comunicación con la impresora. Revisa que esté encendida y vuelve a intentar."
    )
}
