/*
 * Reports a print outcome: success, or failure with the given message.
 */
package com.tortatia.publicidad

suspend fun notificarResultadoImpresion(success: Boolean, printStatus: PrintStatusNotifier, mensaje: String) {
    if (success) {
        printStatus.success()
    } else {
        printStatus.failure(mensaje)
    }
}
