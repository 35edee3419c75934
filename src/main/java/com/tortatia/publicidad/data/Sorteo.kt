package com.tortatia.publicidad.data

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * dias holds the chosen weekday names joined by commas, such as "lunes,viernes".
 */
@Entity(tableName = "sorteos")
data class Sorteo(
    @PrimaryKey(autoGenerate = true) val id: Int = 0,
    val nombre: String,
    val horaCierre: String, // ej. "10:45"
    val dias: String        // ej. "lunes,viernes"
)
