/*
 * Shows a short toast with the number of own sales deleted, or a no-sales message when the count
 * is not positive.
 */
package com.tortatia.publicidad

import android.widget.Toast

internal suspend fun mostrarEliminadasToast(
    activity: MainActivity,
    eliminadas: Int
) {
    // Toast needs the main thread, which is why eliminarVentasPropias switches to Dispatchers.Main
    // before calling this.
    Toast.makeText(
        activity,
        // Solo confirmar si realmente hubo eliminadas
        if (eliminadas > 0)
            "$eliminadas ventas propias eliminadas"
        else
            "No hay ventas propias para eliminar",
        Toast.LENGTH_SHORT
    ).show()
}
