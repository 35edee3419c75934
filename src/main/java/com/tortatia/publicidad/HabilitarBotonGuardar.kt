/*
 * Re-enables the save-sale button on the activity.
 */
package com.tortatia.publicidad

suspend fun habilitarBotonGuardar(activity: MainActivity) {
    activity.btnGuardarVenta.isEnabled = true
}
