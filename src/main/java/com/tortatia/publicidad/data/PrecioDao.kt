/*
 * Room access to the precios_configurados table. precio is not a key, so several rows can share
 * one precio, and premioParaPrecio settles that by taking the row with the highest id.
 */
package com.tortatia.publicidad.data

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

@Dao
interface PrecioDao {

    /**
     * With id 0, Room generates a new key, so REPLACE only replaces a row when an existing id is
     * passed in.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertar(precio: PrecioConfigurado)

    @Delete
    suspend fun eliminar(precio: PrecioConfigurado)

    @Query("SELECT * FROM precios_configurados WHERE precio = :precio LIMIT 1")
    fun obtenerPorPrecio(precio: Int): PrecioConfigurado?

    @Query("SELECT * FROM precios_configurados ORDER BY precio ASC")
    suspend fun obtenerTodos(): List<PrecioConfigurado>

    @Update
    suspend fun actualizar(precio: PrecioConfigurado)

    @Query("DELETE FROM precios_configurados")
    suspend fun eliminarTodos()

    // Obtiene solo el premio directamente desde la DB
    @Query("SELECT premio FROM precios_configurados WHERE precio = :precio ORDER BY id DESC LIMIT 1")
    suspend fun premioParaPrecio(precio: Int): Int?

}
