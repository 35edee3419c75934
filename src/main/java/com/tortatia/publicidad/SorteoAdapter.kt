/*
 * Shows a list of Sorteo records in a RecyclerView, one item_sorteo row each, and passes a row's
 * record to the caller's delete or edit callback when its button is tapped.
 */
package com.tortatia.publicidad

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.tortatia.publicidad.data.Sorteo

/**
 * The adapter never changes lista, so the caller must change the records and notify the adapter
 * before rows redraw.
 */
class SorteoAdapter(
    private val lista: List<Sorteo>,
    private val onEliminar: (Sorteo) -> Unit,
    private val onEditar: (Sorteo) -> Unit
) : RecyclerView.Adapter<SorteoAdapter.SorteoViewHolder>() {

    /**
     * Views are looked up once per holder, so rebinding a recycled row skips findViewById.
     */
    class SorteoViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvNombre: TextView = view.findViewById(R.id.tvNombre)
        val tvHora: TextView = view.findViewById(R.id.tvHora)
        val tvDias: TextView = view.findViewById(R.id.tvDias)
        val btnEliminar: ImageButton = view.findViewById(R.id.btnEliminar)
        val btnEditar = view.findViewById<ImageButton>(R.id.btnEditar)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SorteoViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_sorteo, parent, false)
        return SorteoViewHolder(view)
    }

    override fun onBindViewHolder(holder: SorteoViewHolder, position: Int) {
        val item = lista[position]
        holder.tvNombre.text = item.nombre
        holder.tvHora.text = "Cierre: ${item.horaCierre}"
        holder.tvDias.text = "Días: ${item.dias}"

        // Listeners are set again on every bind, so a recycled row reports the item it now shows.
        holder.btnEliminar.setOnClickListener { onEliminar(item) }
        holder.btnEditar.setOnClickListener { onEditar(item) }
    }

    override fun getItemCount(): Int = lista.size
}
