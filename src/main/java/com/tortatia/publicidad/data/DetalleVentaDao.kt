/*
 * Inserts, reads and deletes sale line items by sale code, and totals the prizes per number for
 * one draw and date by joining to Venta. The insert and getDetallesPorVenta are blocking calls, so
 * with this builder Room rejects them on the main thread. The other queries suspend.
 */
package com.tortatia.publicidad.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction
import com.tortatia.publicidad.PremioPorNumero

@Dao
interface DetalleVentaDao {
    /**
     * With codDt left at 0, Room generates a new key for each insert.
     */
    @Insert
    fun insertDetalle(detalle: DetalleVenta)

    @Query("SELECT * FROM DetalleVenta WHERE codVenta = :codVenta")
    fun getDetallesPorVenta(codVenta: String): List<DetalleVenta>

    @Query("SELECT * FROM DetalleVenta WHERE codVenta = :codVenta")
    suspend fun getDetallesByVentaId(codVenta: String): List<DetalleVenta>

    @Query("DELETE FROM DetalleVenta WHERE codVenta = :codVenta")
    suspend fun deleteDetallesPorVenta(codVenta: String)

    @Query("DELETE FROM DetalleVenta WHERE codVenta = :ventaId")
    suspend fun eliminarPorVenta(ventaId: String)

    /**
     * Clears every line item, whatever sale it belongs to.
     */
    @Query("DELETE FROM DetalleVenta")
    suspend fun eliminarTodos()


    /**
     * Example: two line items for number "25" with premio 100 and 50 in sales of that draw and
     * date give one row, numero "25" with totalPremio 150. Line items without a matching Venta row
     * are left out by the inner join.
     */
    @Transaction
    @Query("""
    SELECT d.numero AS numero, SUM(d.premio) AS totalPremio
    FROM DetalleVenta d
    INNER JOIN Venta v ON d.codVenta = v.codVenta
    WHERE v.sorteo = :sorteo AND v.fecha = :fecha
    GROUP BY d.numero
""")
    suspend fun sumaPremiosPorNumero(sorteo:String,fecha:String): List<PremioPorNumero>


    @Query("SELECT d.* FROM DetalleVenta d INNER JOIN Venta v ON d.codVenta = v.codVenta WHERE v.sorteo = :sorteo AND v.fecha = :fecha")
    suspend fun getDetallesPorSorteoYFecha(sorteo: String, fecha: String): List<DetalleVenta>

}
