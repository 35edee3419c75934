package com.tortatia.publicidad

suspend fun habilitarBotonGuardar(instance: MainActivity) {
    // Re-enables saving after the button was disabled for an attempt.
    instance.btnGuardarVenta.isEnabled = true
}
