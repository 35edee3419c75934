package com.tortatia.publicidad

/**
 * Reads the sorteos stored in preferences via SorteosActivity, using this activity instance.
 */
suspend fun cargarSorteosSorteos(instance: MainActivity) = SorteosActivity.obtenerSorteosDesdePrefs(instance)
