package com.tortatia.publicidad

import android.widget.Toast

suspend fun mostrarErrorGuardarVenta(instance: MainActivity, e: Exception) {
    // Only reports the failure; the save button is not re-enabled here.
    Toast.makeText(instance, "Error guardando venta: ${e.localizedMessage}", Toast.LENGTH_LONG).show()
}
