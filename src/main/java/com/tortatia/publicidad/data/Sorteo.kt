package com.tortatia.publicidad.data

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * dias comes as a seven-character string such as "1101101".
 */
@Entity(tableName = "sorteos")
data class Sorteo(
    @PrimaryKey(autoGenerate = true) val id: Int = 0,
    val nombre: String,
    val horaCierre: String, // ej. "10:45 AM"
    val dias: String        // ej. "1101101"
)
