/*
 * Binds PremioPorNumero rows to a RecyclerView, inflating item_numero_premio for each row to show
 * the number and its total prize.
 */
package com.tortatia.publicidad

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class NumerosAdapter(private var items: List<PremioPorNumero>) : RecyclerView.Adapter<NumerosAdapter.VH>() {
    inner class VH(view: View) : RecyclerView.ViewHolder(view) {
        val tvNum: TextView = view.findViewById(R.id.tvNumero)
        val tvPremio: TextView = view.findViewById(R.id.tvPremio)
    }
    /**
     * Replaces the whole list and redraws every row, since no diffing is done.
     */
    fun submitList(nuevos: List<PremioPorNumero>) { items = nuevos; notifyDataSetChanged() }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_numero_premio, parent, false)
        return VH(v)
    }
    override fun getItemCount() = items.size
    override fun onBindViewHolder(holder: VH, pos: Int) {
        val it = items[pos]
        holder.tvNum.text = it.numero
        // String.format uses the default locale, so 12.5 shows as "C$ 12.50" or "C$ 12,50"
        // depending on the device.
        holder.tvPremio.text = String.format("C$ %.2f", it.totalPremio)
    }
}
