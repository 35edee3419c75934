/*
 * Room queries over ventas. Every read skips rows with deleted set, so tombstoned sales stay
 * stored but hidden; only eliminarTodas physically removes rows.
 */
package com.tortatia.publicidad.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface VentaDao {

    /**
     * REPLACE overwrites any row with the same codVenta, including a tombstone.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertVenta(venta: Venta): Long

    /**
     * This is not suspend, and Room rejects main-thread queries by default, so callers must run it
     * on a background thread.
     */
    @Query("SELECT * FROM ventas WHERE deleted = 0 ORDER BY codVenta DESC")
    fun getAllVentas(): List<Venta>

    @Query("SELECT * FROM ventas WHERE codVenta = :id AND deleted = 0")
    suspend fun getVentaPorId(id: String): Venta?

    @Query("SELECT COUNT(*) FROM ventas WHERE deleted = 0")
    fun observeActiveCount(): Flow<Int>

    @Query("DELETE FROM ventas")
    suspend fun eliminarTodas()

    @Query("SELECT COUNT(*) FROM ventas WHERE fecha = :fecha AND deleted = 0")
    suspend fun contarVentasDelDia(fecha: String): Int

    /**
     * Ordering is textual, so this returns the greatest VE code as a string, which is not
     * necessarily the highest number.
     */
    @Query("SELECT codVenta FROM ventas WHERE fecha = :fechaHoy AND deleted = 0 AND codVenta LIKE 'VE%' ORDER BY codVenta DESC LIMIT 1")
    suspend fun obtenerUltimoCodVentaDelDia(fechaHoy: String): String?

    @Query("SELECT * FROM ventas WHERE fecha = :fecha AND deleted = 0 ORDER BY codVenta DESC")
    suspend fun getVentasPorFecha(fecha: String): List<Venta>

    @Query("SELECT * FROM ventas WHERE fecha = :fecha AND deleted = 0 ORDER BY codVenta DESC")
    fun observeVentasPorFecha(fecha: String): Flow<List<Venta>>

    /**
     * SQL SUM returns NULL when no row matches, hence the nullable result.
     */
    @Query("SELECT SUM(total) FROM ventas WHERE sorteo = :sorteo AND fecha = :fecha AND deleted = 0")
    fun totalPorSorteoYFecha(sorteo: String, fecha: String): Double?

    @Query("SELECT DISTINCT sorteo FROM ventas WHERE fecha = :fecha AND deleted = 0 ORDER BY sorteo ASC")
    suspend fun distinctDrawNames(fecha: String): List<String>

    /**
     * Marks the row deleted and stamps the sync metadata without removing it; an unknown id
     * updates nothing.
     */
    @Query("UPDATE ventas SET deleted = 1, version = :version, updatedAt = :updatedAt, lastOperationId = :operationId WHERE codVenta = :id")
    suspend fun tombstone(id: String, version: Long, updatedAt: Long, operationId: String)
}
