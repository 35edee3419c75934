/*
 * Reports a missing Bluetooth permission as a failure through the print notifier.
 */
package com.tortatia.publicidad

internal suspend fun imprimirSinPermisoBluetooth(
    printStatus: PrintStatusNotifier
) {
    printStatus.failure("La app no tiene permiso para usar Bluetooth. Revisa los permisos en Ajustes.")
}
