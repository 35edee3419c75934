package com.tortatia.publicidad

import android.widget.ArrayAdapter
import android.widget.Toast
import com.tortatia.publicidad.data.Venta

suspend fun finalizarGuardadoVenta(instance: MainActivity, ventaGuardada: Venta) {
    Toast.makeText(instance, "Venta guardada", Toast.LENGTH_SHORT).show()
    // Printing receives a copy of the lines before limpiarFormulario clears the form.
    instance.intentarImprimir(ventaGuardada, instance.listaDetalles.toList())
    instance.limpiarFormulario()
    // The flag is set before cargarSorteos so that reload is allowed to refresh sorteos.
    instance.actualizarSorteosHabilitado = true
    instance.cargarSorteos()
    if (instance.sorteosActuales.isNotEmpty()) {
        val nombre = instance.sorteosActuales[0].nombre
        instance.sorteoSeleccionado = nombre
        val adapterSpinner = instance.spinnerSorteo.adapter
        // Falls back to position 0 when the adapter is not an ArrayAdapter of strings.
        val pos = (adapterSpinner as? ArrayAdapter<String>)?.getPosition(nombre) ?: 0
        instance.spinnerSorteo.setSelection(pos)
        // Vuelve a disparar el listener de selección una vez aplicada la posición
        instance.spinnerSorteo.post {
            // Runs after the selection is laid out, so selectedView reflects pos.
            instance.spinnerSorteo.onItemSelectedListener?.onItemSelected(
                instance.spinnerSorteo, instance.spinnerSorteo.selectedView, pos, instance.spinnerSorteo.selectedItemId
            )
        }
    }
}
