/*
 * Saves and reads the single settings row; REPLACE on the fixed id overwrites it, and obtener
 * returns null before any save.
 */
package com.tortatia.publicidad.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface ConfiguracionDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun guardar(configuracion: Configuracion)

    @Query("SELECT * FROM Configuracion LIMIT 1")
    suspend fun obtener(): Configuracion?
}
