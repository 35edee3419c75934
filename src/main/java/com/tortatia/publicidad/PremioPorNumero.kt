/*
 * Holds the total prize owed for one number, kept as text.
 */
package com.tortatia.publicidad

data class PremioPorNumero(
    val numero: String,
    val totalPremio: Double
)
