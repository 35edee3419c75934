package com.tortatia.publicidad

/**
 * Reads the sorteos stored in preferences via SorteosActivity, using the given activity.
 */
suspend fun cargarSorteosDesdePrefs(activity: MainActivity) = SorteosActivity.obtenerSorteosDesdePrefs(activity)
