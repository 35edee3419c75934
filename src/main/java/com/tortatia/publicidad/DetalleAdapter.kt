package com.tortatia.publicidad

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.tortatia.publicidad.databinding.ItemDetalleBinding

/**
 * Lines of the sale being typed; the activity owns the list and removes the line at the position
 * the callback gets.
 */
class DetalleAdapter(
    private val detalles: MutableList<Detalle>,
    private val onEliminar: (Int) -> Unit
) : RecyclerView.Adapter<DetalleAdapter.ViewHolder>() {

    inner class ViewHolder(val binding: ItemDetalleBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(ItemDetalleBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    /**
     * Reads the shared list live, so the activity must notify this adapter after each removal or
     * the count goes stale.
     */
    override fun getItemCount() = detalles.size

    /**
     * A tap while the row is leaving the list can pass RecyclerView.NO_POSITION (-1) to the
     * callback.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val detalle = detalles[position]
        holder.binding.txtNumero.text = detalle.numero
        // Two decimals in the default locale: 1400.0 shows "C$ 1400.00", with a comma where that
        // locale uses one.
        holder.binding.txtPrecio.text = "C$ %.2f".format(detalle.precio)
        holder.binding.txtPremio.text = "C$ %.2f".format(detalle.premio)
        // The position is read at tap time, since lines above may have been removed meanwhile.
        holder.binding.btnEliminar.setOnClickListener { onEliminar(holder.bindingAdapterPosition) }
    }
}
