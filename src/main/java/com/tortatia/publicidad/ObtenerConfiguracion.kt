/*
 * Reads the Configuracion from the activity's dao, and the result may be null.
 */
package com.tortatia.publicidad

import com.tortatia.publicidad.data.Configuracion

internal suspend fun obtenerConfiguracion(activity: MainActivity): Configuracion? =
    activity.dao.obtener()
