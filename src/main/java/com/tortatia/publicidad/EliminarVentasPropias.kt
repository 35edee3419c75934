package com.tortatia.publicidad

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun eliminarVentasPropias(
    activity: MainActivity
) {
    // Counts only deletions the repository reports as successful, so the toast can differ from the
    // total sales read.
    var eliminadas = 0
    // Cuenta las ventas que el repositorio confirma como eliminadas
    val todasVentas = activity.db.ventaDao().getAllVentas()
    // Runs on the caller's dispatcher; the toast is switched to Main afterwards.
    for (v in todasVentas) {
        if (activity.syncRepository.deleteLocal(v.codVenta)) eliminadas++
    }
    // Volver al hilo principal para poder tocar la UI
    withContext(Dispatchers.Main) {
        mostrarEliminadasToast(activity, eliminadas)
    }
}
