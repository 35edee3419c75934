/*
 * Shows each restricted number with its limit as a list row, with the limit formatted to two
 * decimals (a limit of 50.0 shows as "Límite: C$ 50.00"). The list is held by reference, so the
 * activity changes it and notifies the adapter, and deleting goes through onEliminar.
 */
package com.tortatia.publicidad

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.tortatia.publicidad.data.Restringido
import com.tortatia.publicidad.databinding.ItemRestringidoBinding

/**
 * Restricted numbers with their limits; the activity refills the same list and deletes through
 * the callback.
 */
class RestringidosAdapter(
    private val restringidos: MutableList<Restringido>,
    private val onEliminar: (Restringido) -> Unit
) : RecyclerView.Adapter<RestringidosAdapter.ViewHolder>() {

    inner class ViewHolder(val binding: ItemRestringidoBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(ItemRestringidoBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun getItemCount() = restringidos.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = restringidos[position]
        holder.binding.textNumero.text = "Número: ${item.numero}"
        holder.binding.textLimite.text = "Límite: C$ %.2f".format(item.limite)
        // Passes the bound item rather than its position, so the caller deletes by value.
        holder.binding.btnEliminar.setOnClickListener { onEliminar(item) }
    }
}
