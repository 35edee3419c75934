/*
 * Orders sorteos by closing time, parsing both horaCierre strings with the given formatter on
 * every comparison. A string that doesn't match the formatter throws.
 */
package com.tortatia.publicidad

import com.tortatia.publicidad.data.Sorteo
import java.time.LocalTime
import java.time.format.DateTimeFormatter

class SorteosPorHoraCierre(private val formatterHora: DateTimeFormatter) : Comparator<Sorteo> {
    override fun compare(primero: Sorteo, segundo: Sorteo): Int = compareValues(
        LocalTime.parse(primero.horaCierre, formatterHora),
        LocalTime.parse(segundo.horaCierre, formatterHora)
    )
}
