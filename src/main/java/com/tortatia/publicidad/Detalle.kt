/*
 * Groups a number kept as text with two Double amounts, precio and premio.
 */
package com.tortatia.publicidad

data class Detalle(
    val numero: String,
    val precio: Double,
    val premio: Double
)
