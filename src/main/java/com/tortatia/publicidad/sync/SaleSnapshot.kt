/*
 * Bundles a sale with its detail lines and the sorteoKey string.
 */
package com.tortatia.publicidad.sync

import com.tortatia.publicidad.data.DetalleVenta
import com.tortatia.publicidad.data.Venta

data class SaleSnapshot(
    val venta: Venta,
    val detalles: List<DetalleVenta>,
    val sorteoKey: String
)
