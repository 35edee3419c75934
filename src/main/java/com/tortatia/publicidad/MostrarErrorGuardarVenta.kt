/*
 * Shows a long toast with the failed save's exception message.
 */
package com.tortatia.publicidad

import android.widget.Toast

suspend fun mostrarErrorGuardarVenta(activity: MainActivity, e: Exception) {
    Toast.makeText(activity, "Error guardando venta: ${e.localizedMessage}", Toast.LENGTH_LONG).show()
}
