/*
 * After a sale is saved, shows a confirmation and tries printing with a copy of the current
 * details. It then clears the form, reloads the sorteos and selects the first one.
 */
package com.tortatia.publicidad

import android.widget.ArrayAdapter
import android.widget.Toast
import com.tortatia.publicidad.data.Venta

suspend fun finalizarGuardadoVenta(activity: MainActivity, ventaGuardada: Venta) {
    Toast.makeText(activity, "Venta guardada", Toast.LENGTH_SHORT).show()
    activity.intentarImprimir(ventaGuardada, activity.listaDetalles.toList())
    activity.limpiarFormulario()
    activity.actualizarSorteosHabilitado = true
    activity.cargarSorteos()
    if (activity.sorteosActuales.isNotEmpty()) {
        val nombre = activity.sorteosActuales[0].nombre
        activity.sorteoSeleccionado = nombre
        val adapterSpinner = activity.spinnerSorteo.adapter
        // Position 0 is used only when the adapter is not an ArrayAdapter. A name that the adapter
        // does not contain yields -1 instead.
        val pos = (adapterSpinner as? ArrayAdapter<String>)?.getPosition(nombre) ?: 0
        activity.spinnerSorteo.setSelection(pos)
        // Vuelve a disparar el listener de selección una vez aplicada la posición
        activity.spinnerSorteo.post {
            activity.spinnerSorteo.onItemSelectedListener?.onItemSelected(
                activity.spinnerSorteo, activity.spinnerSorteo.selectedView, pos, activity.spinnerSorteo.selectedItemId
            )
        }
    }
}
