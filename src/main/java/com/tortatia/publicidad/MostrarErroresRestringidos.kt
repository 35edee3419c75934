/*
 * Lists each restricted error on its own line in a long toast, then re-enables saving.
 */
package com.tortatia.publicidad

import android.widget.Toast

suspend fun mostrarErroresRestringidos(activity: MainActivity, errores: List<String>) {
    Toast.makeText(
        activity,
        "RESTRINGIDOS:\n${errores.joinToString("\n")}",
        Toast.LENGTH_LONG
    ).show()
    activity.btnGuardarVenta.isEnabled = true
}
