/*
 * Replaces the activity's details with copies of the given sale details, then refreshes the list
 * view and total.
 */
package com.tortatia.publicidad

import com.tortatia.publicidad.data.DetalleVenta

suspend fun cargarVentaExistente(activity: MainActivity, detalles: List<DetalleVenta>) {
    activity.listaDetalles.clear()
    activity.listaDetalles.addAll(detalles.map { Detalle(it.numero, it.precio, it.premio) })
    activity.adapter.notifyDataSetChanged()
    activity.calcularTotal()
}
