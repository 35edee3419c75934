package com.tortatia.publicidad

import android.widget.Toast

/**
 * Shows every restricted entry on its own line, then re-enables saving.
 */
suspend fun mostrarErroresRestringidos(instance: MainActivity, errores: List<String>) {
    Toast.makeText(
        instance,
        "RESTRINGIDOS:\n${errores.joinToString("\n")}",
        Toast.LENGTH_LONG
    ).show()
    instance.btnGuardarVenta.isEnabled = true
}
