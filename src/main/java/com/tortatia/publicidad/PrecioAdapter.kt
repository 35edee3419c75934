/*
 * Lists configured price entries in a RecyclerView, with one row per entry inflated from
 * item_precio. Each row shows the investment and the prize in C$. Its delete button passes the
 * bound entry to the caller's onEliminar callback. The adapter never removes rows itself: the
 * caller decides what to delete and then pushes the new contents through actualizar.
 */
package com.tortatia.publicidad

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tortatia.publicidad.data.PrecioConfigurado

class PrecioAdapter(
    private val precios : MutableList<PrecioConfigurado>,
    private val onEliminar : (PrecioConfigurado) -> Unit
) : RecyclerView.Adapter<PrecioAdapter.ViewHolder>() {

    inner class ViewHolder(itemView : View) : RecyclerView.ViewHolder(itemView) {
        val tvInfo       : TextView      = itemView.findViewById(R.id.tvInfo)
        val btnEliminar  : ImageButton   = itemView.findViewById(R.id.btnEliminar)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_precio, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount() = precios.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = precios[position]

        holder.tvInfo.text = "Inversion: C$ ${item.precio}     -    Premio: C$ ${item.premio}"

        // The listener captures the entry object rather than the position, so the callback gets
        // the right item.
        holder.btnEliminar.setOnClickListener {
            onEliminar(item)
        }
    }

    /**
     * Refills the constructor's list in place, so that list object changes too, then redraws every
     * row.
     */
    fun actualizar(lista: List<PrecioConfigurado>) {
        precios.clear()
        precios.addAll(lista)
        notifyDataSetChanged()
    }
}
