/*
 * Orders waiting sales by numero. A null argument throws through the non-null assertions.
 */
package com.tortatia.publicidad

class VentasEnEsperaPorNumero : Comparator<MainActivity.VentaEnEspera> {
    override fun compare(primera: MainActivity.VentaEnEspera?, segunda: MainActivity.VentaEnEspera?): Int {
        val a = primera!!
        val b = segunda!!
        return compareValues(a.numero, b.numero)
    }
}
