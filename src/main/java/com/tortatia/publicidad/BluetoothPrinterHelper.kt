/*
 * Sends text to a Bluetooth printer over an RFCOMM socket and reports the result through a
 * callback. imprimir reports QUEUED, then takes a lock shared by all instances, so only one print
 * runs at a time. printNow connects, writes the bytes built by prepararDatosParaImpresora, and
 * reports each stage through onStage. The callback gets either success or a Spanish message chosen
 * from the exception text, on the calling thread.
 */
package com.tortatia.publicidad

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothSocket
import java.io.IOException
import java.nio.charset.Charset
import java.util.UUID

class BluetoothPrinterHelper {

    companion object {
        val UUID_SERIAL: UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB")

        // Serializa las impresiones para que solo una use la impresora a la vez
        private val PRINT_LOCK = Any()
    }

    enum class PrintStage {
        QUEUED,
        CONNECTING,
        SENDING,
        FINALIZING
    }

    fun imprimir(
        dispositivo: BluetoothDevice,
        texto: String,
        onStage: (PrintStage) -> Unit = {},
        callback: (Boolean, String) -> Unit
    ) {
        onStage(PrintStage.QUEUED)
        // PRINT_LOCK lives in the companion, so callers on other threads wait here even when they
        // use different helper instances, and they report QUEUED before waiting.
        synchronized(PRINT_LOCK) {
            printNow(dispositivo, texto, onStage, callback)
        }
    }

    private fun printNow(
        dispositivo: BluetoothDevice,
        texto: String,
        onStage: (PrintStage) -> Unit,
        callback: (Boolean, String) -> Unit
    ) {
        var socket: BluetoothSocket? = null

        try {
            onStage(PrintStage.CONNECTING)
            socket = dispositivo.createRfcommSocketToServiceRecord(UUID_SERIAL)
            socket.connect()

            val outputStream = socket.outputStream

            onStage(PrintStage.SENDING)
            val datosFinales = prepararDatosParaImpresora(texto)
            outputStream.write(datosFinales)
            outputStream.flush()

            // Pausa breve antes de cerrar la conexión
            onStage(PrintStage.FINALIZING)
            Thread.sleep(300) // 0.3 seg
            outputStream.close()
            socket.close()
            callback(true, "Boleto impreso correctamente")
        } catch (e: Exception) {
            e.printStackTrace()
            // Closes the socket only if it was created, and only logs an error from close, so the
            // failure callback still runs.
            try { socket?.close() } catch (err: IOException) { err.printStackTrace() }
            val error = e.message.orEmpty().lowercase()
            // The checks run in order on the lowercased message, so text containing both "socket"
            // and "closed" gets the connection message; a null message becomes empty and falls to
            // else.
            val mensaje = when {
                error.contains("read failed") || error.contains("socket") || error.contains("connect") ->
                    "No se pudo conectar con la impresora. Verifica que esté encendida, cerca y que no esté conectada a otro celular."
                error.contains("broken pipe") || error.contains("closed") ->
                    "Se perdió la conexión mientras se enviaba el boleto. Revisa la batería de la impresora e intenta nuevamente."
                else ->
                    "La impresora no respondió. Confirma que tenga papel, batería y Bluetooth activo, luego vuelve a intentar."
            }
            callback(false, mensaje)
        }
    }

    private fun prepararDatosParaImpresora(texto: String): ByteArray {
        val datosFinales = ArrayList<Byte>()

        val comandoInicializar = byteArrayOf()
        val comandoLetraPequenia = byteArrayOf()
        val comandoEspaciado = byteArrayOf()

        datosFinales.addAll(comandoInicializar.toList())
        datosFinales.addAll(comandoEspaciado.toList())
        datosFinales.addAll(comandoLetraPequenia.toList())

        // --- CODIFICACIÓN ---
        val charset = Charset.forName("ISO-8859-1")
        // String.toByteArray turns characters that ISO-8859-1 cannot encode into '?' bytes instead
        // of failing.
        datosFinales.addAll(texto.toByteArray(charset).toList())

        // Saltos de línea al final del texto
        datosFinales.addAll(byteArrayOf().toList())
        // Adds three newline bytes after the text; the default charset gives the same bytes for
        // newlines.
        datosFinales.addAll("\n\n\n".toByteArray().toList())

        datosFinales.addAll(byteArrayOf().toList())

        return datosFinales.toByteArray()
    }
}
