/*
 * Binds a list of Venta records into RecyclerView rows showing time, draw, total and an optional
 * seller name. Row, print and edit taps go straight to the caller's callbacks. The delete button
 * appears only when the sale's device or seller id matches this device's DeviceIdentity.
 * Confirming the dialog deletes the sale on the IO dispatcher and reports the result on Main.
 * onEliminarVenta runs only on success, so the caller can reload the data and pass it back through
 * actualizarVentas.
 */
package com.tortatia.publicidad.adapter

import android.app.AlertDialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.tortatia.publicidad.data.Venta
import com.tortatia.publicidad.databinding.ItemVentaBinding
import com.tortatia.publicidad.sync.DeviceIdentity
import com.tortatia.publicidad.sync.SyncRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class VentaAdapter(
    private val context: Context,
    private var ventas: List<Venta>,
    private val onVentaClick: (Venta) -> Unit,
    private val onImprimirClick: (Venta) -> Unit,
    private val onEditarClick: (Venta) -> Unit,
    private val onEliminarVenta: () -> Unit
) : RecyclerView.Adapter<VentaAdapter.VentaViewHolder>() {

    inner class VentaViewHolder(val binding: ItemVentaBinding) : RecyclerView.ViewHolder(binding.root)
    /**
     * Created once per adapter; each bind compares its deviceId and sellerId against the row's
     * sale.
     */
    private val identity = DeviceIdentity(context)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VentaViewHolder {
        val binding = ItemVentaBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return VentaViewHolder(binding)
    }

    override fun onBindViewHolder(holder: VentaViewHolder, position: Int) {
        val venta = ventas[position]

        holder.binding.apply {
            // Example: hora "10:30", sorteo "3PM" and total 150 give "10:30 - 3PM" then "Total: C$
            // 150"; a blank vendedorNombre adds no third line.
            tvVentaInfo.text = "${venta.hora} - ${venta.sorteo}\nTotal: C$ ${venta.total}" +
                if (venta.vendedorNombre.isNotBlank()) "\n${venta.vendedorNombre}" else ""

            // Listeners are reassigned on every bind because holders are recycled; each lambda
            // captures the sale for this position.
            root.setOnClickListener { onVentaClick(venta) }
            btnImprimir.setOnClickListener { onImprimirClick(venta) }
            btnEditarVenta.setOnClickListener { onEditarClick(venta) }

            // Only sales made on this device (or, lacking a device id, by this seller) can be deleted
            val puedeEliminar = if (venta.dispositivoId.isNotBlank()) {
                // A non-blank dispositivoId decides on its own: if it differs from this device, a
                // matching seller id does not help.
                venta.dispositivoId == identity.deviceId
            } else {
                // The isNotBlank check keeps a blank vendedorId from matching a blank sellerId.
                venta.vendedorId.isNotBlank() && venta.vendedorId == identity.sellerId
            }
            // Both branches are set because a recycled holder may still carry the previous row's
            // visibility.
            btnEliminarVenta.visibility = if (puedeEliminar) View.VISIBLE else View.GONE
            btnEliminarVenta.setOnClickListener {
                AlertDialog.Builder(context)
                    .setTitle("Eliminar Venta")
                    .setMessage("¿Seguro que deseas eliminar esta venta?")
                    .setPositiveButton("Sí") { _, _ -> eliminarVenta(venta) }
                    .setNegativeButton("No", null)
                    .show()
            }

        }
    }

    override fun getItemCount(): Int = ventas.size


    /**
     * Rows are not removed here; the list changes only when the caller reacts to onEliminarVenta.
     * The switch to Main is needed because Toast and the callback touch the UI.
     */
    private fun eliminarVenta(venta: Venta) {
        CoroutineScope(Dispatchers.IO).launch {
            val repository = SyncRepository(context)
            val eliminada = repository.deleteLocal(venta.codVenta)

            withContext(Dispatchers.Main) {
                if (eliminada) {
                    Toast.makeText(context, "Venta eliminada", Toast.LENGTH_SHORT).show()
                    onEliminarVenta()
                } else {
                    Toast.makeText(context, "Solo puedes eliminar las ventas hechas en este celular", Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    /**
     * Replaces the whole list and redraws every row.
     */
    fun actualizarVentas(nuevasVentas: List<Venta>) {
        ventas = nuevasVentas
        notifyDataSetChanged()
    }
}
