/*
 * Returns a random UUID stored in licencia_prefs, generating and saving it on the first call, then
 * reusing it.
 */
package com.tortatia.publicidad

import android.content.Context
import java.util.UUID

fun getDispositivoID(context: Context): String {
    val preferences = context.getSharedPreferences("licencia_prefs", Context.MODE_PRIVATE)
    var id = preferences.getString("device_id", null)
    if (id == null) {
        id = UUID.randomUUID().toString()
        preferences.edit().putString("device_id", id).apply()
    }
    return id
}
