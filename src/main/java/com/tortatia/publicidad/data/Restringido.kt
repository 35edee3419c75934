/*
 * Room row holding one limite for each numero, which is its key.
 */
package com.tortatia.publicidad.data

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "restringidos")
data class Restringido(
    @PrimaryKey val numero: String,
    val limite: Double
)
