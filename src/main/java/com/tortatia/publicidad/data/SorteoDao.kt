/*
 * Room access to sorteos that offers the same full listing both as observable LiveData and as a
 * one-shot suspend read.
 */
package com.tortatia.publicidad.data

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

@Dao
interface SorteoDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertar(sorteo: Sorteo)

    @Delete
    suspend fun eliminar(sorteo: Sorteo)

    /**
     * Room emits this list again whenever the sorteos table changes.
     */
    @Query("SELECT * FROM sorteos")
    fun getAll(): LiveData<List<Sorteo>>

    @Update
    suspend fun actualizar(sorteo: Sorteo)
    
    @Query("SELECT * FROM sorteos")
    suspend fun obtenerTodos(): List<Sorteo>
}
