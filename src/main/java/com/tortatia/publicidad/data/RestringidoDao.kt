/*
 * Room access to restringidos, where numero is the primary key, so each numero has at most one
 * row.
 */
package com.tortatia.publicidad.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

@Dao
interface RestringidoDao {

    /**
     * Inserting a numero that already exists replaces its limite instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertar(restringido: Restringido)

    @Update
    suspend fun actualizar(restringido: Restringido)

    @Query("SELECT * FROM restringidos WHERE numero = :numero LIMIT 1")
    suspend fun obtenerPorNumero(numero: String): Restringido?

    @Query("SELECT * FROM restringidos")
    suspend fun obtenerTodos(): List<Restringido>

    /**
     * A numero with no row deletes nothing.
     */
    @Query("DELETE FROM restringidos WHERE numero = :numero")
    suspend fun eliminarPorNumero(numero: String)
}
