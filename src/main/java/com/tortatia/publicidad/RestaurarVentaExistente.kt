/*
 * Hands a stored Venta and its DetalleVenta lines to the activity's cargarVentaExistente so they
 * are loaded back.
 */
package com.tortatia.publicidad

import com.tortatia.publicidad.data.DetalleVenta
import com.tortatia.publicidad.data.Venta

internal suspend fun restaurarVentaExistente(
    activity: MainActivity,
    venta: Venta,
    detalles: List<DetalleVenta>
) {
    activity.cargarVentaExistente(venta, detalles)
}
