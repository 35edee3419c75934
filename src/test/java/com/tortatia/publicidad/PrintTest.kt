/*
 * Drives ticket printing through MainActivity and BluetoothPrinterHelper against Robolectric's
 * Bluetooth shadows. setUp seeds the draw "Diaria", prices 10→700 and 20→1400, a title and a
 * two-line description, and turns the adapter on. Each test then pairs a device by name and, on
 * success, reads back the bytes its shadow socket received. The two success tests expect the same
 * ticket, once from a new sale and once from the history list. The failure tests meet the print
 * preconditions one by one and check the message each unmet one shows, while snackbar text is
 * found by walking the view tree.
 */
package com.tortatia.publicidad

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.tortatia.publicidad.data.AppDatabase
import com.tortatia.publicidad.data.PrecioConfigurado
import com.tortatia.publicidad.data.Sorteo
import com.tortatia.publicidad.data.Venta
import com.tortatia.publicidad.sync.SyncRepository
import java.io.IOException
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Date
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PrintTest {
    private val app = RuntimeEnvironment.getApplication()
    private val adapter get() = BluetoothAdapter.getDefaultAdapter()
    private val prefs get() = app.getSharedPreferences("config_boletos", Context.MODE_PRIVATE)
    /**
     * Today's date as yyyy-MM-dd, the form that saveLocal and Venta take in these tests.
     */
    private val hoy = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())

    @Before
    fun setUp() {
        // Both Bluetooth runtime permissions are granted up front; printChecksStopWithTheirMessage
        // denies CONNECT at its last step to reach the permission message.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN)
        // Must run before the first getDatabase call so the draw below lands in this test's
        // database and not in one left open by an earlier test.
        freshSingletons()
        io { AppDatabase.getDatabase(app).sorteoDao().insertar(Sorteo(nombre = "Diaria", horaCierre = "23:59", dias = TODOS_LOS_DIAS)) }
        // The price table is stored as the Gson JSON of a PrecioConfigurado list; the ticket
        // expects price 10 to pay 700 and 20 to pay 1400.
        app.getSharedPreferences("precios_prefs", Context.MODE_PRIVATE).edit()
            .putString("lista_precios", Gson().toJson(listOf(PrecioConfigurado(precio = 10, premio = 700), PrecioConfigurado(precio = 20, premio = 1400))))
            .commit()
        // assertTicket expects this title uppercased ("RIFA DONA ANA") and each part of the
        // description to end with its own newline.
        prefs.edit().putString("titulo_boletos", "Rifa Dona Ana")
            .putString("descripcion_boletos", "Gracias por su compra\nSuerte").commit()
        // With the adapter on, the only failing check in each test is the one that test sets up.
        shadowOf(adapter).setEnabled(true)
    }

    /**
     * Passing null removes the key, which is how the missing-printer case is produced.
     */
    private fun savePrinter(name: String?) = prefs.edit().putString("printer_boletos", name).commit()

    /**
     * Depth-first search for Material's snackbar text view; when several children match, the last
     * one wins, so the most recently added snackbar is read.
     */
    private fun snackbar(v: View): String? = when {
        v.id == com.google.android.material.R.id.snackbar_text -> (v as TextView).text.toString()
        v is ViewGroup -> (0 until v.childCount).mapNotNull { snackbar(v.getChildAt(it)) }.lastOrNull()
        else -> null
    }

    private fun assertTicket(ticket: String) {
        assertTrue(ticket, ticket.contains("RIFA DONA ANA"))
        // Only the date part is pinned; any hh:mm:ss time after it matches, so the print second
        // does not matter.
        assertTrue(ticket, Regex("${SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(Date())} \\d\\d:\\d\\d:\\d\\d").containsMatchIn(ticket))
        assertTrue(ticket, ticket.contains("Diaria"))
        // Lines must appear in the order 07 then 15 with their prizes, separated by an asterisk,
        // with any amount of whitespace between fields.
        assertTrue(ticket, Regex("07\\s+C\\$700\\s+\\*\\s+15\\s+C\\$1400").containsMatchIn(ticket))
        // 10 + 20 = 30, printed with two decimals.
        assertTrue(ticket, ticket.contains("TOTAL VENTA: C$30.00"))
        assertTrue(ticket, ticket.contains("Gracias por su compra\n") && ticket.contains("Suerte\n"))
    }

    @Test
    fun savingASalePrintsTheTicket() {
        savePrinter("PT-210")
        val device = emparejarImpresora("PT-210")
        // The sink collects bytes written to the shadow socket for this device and serial UUID, so
        // the ticket can be read back after printing.
        val sink = shadowOf(device.createRfcommSocketToServiceRecord(BluetoothPrinterHelper.UUID_SERIAL)).outputStreamSink
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The draw spinner fills asynchronously from the database; selling before it has items
        // would leave the sale without a draw.
        waitFor { activity.findViewById<Spinner>(R.id.spinnerSorteo).count > 0 }
        // Both prices are configured, so both lines are accepted and the total is 30.
        for ((numero, precio) in listOf("07" to "10", "15" to "20")) activity.vender(numero, precio)
        activity.findViewById<Button>(R.id.btnGuardarVenta).performClick()
        pulsar(DialogInterface.BUTTON_POSITIVE)

        // Printing completes off the main thread, so the test polls until the success snackbar
        // appears.
        waitFor { snackbar(activity.window.decorView) == "✓ Boleto impreso correctamente" }
        assertEquals("✓ Boleto impreso correctamente", snackbar(activity.window.decorView))
        // ISO-8859-1 maps each byte to exactly one char, so every printed byte can be matched as
        // text.
        assertTicket(String(sink.readBytes(), Charsets.ISO_8859_1))
    }

    @Test
    fun historyPrintButtonPrintsTheTicket() {
        savePrinter("PT-210")
        val device = emparejarImpresora("PT-210")
        val sink = shadowOf(device.createRfcommSocketToServiceRecord(BluetoothPrinterHelper.UUID_SERIAL)).outputStreamSink
        // Details are stored 15 first, while assertTicket still expects 07 before 15, so the
        // printed order is not this insertion order.
        io { SyncRepository(app).saveLocal(null, hoy, "09:30:00", "Diaria", 30.0, listOf(Detalle("15", 20.0, 1400.0), Detalle("07", 10.0, 700.0))) }
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val root = activity.abrirHistorial()
        val rows = root.findViewById<RecyclerView>(R.id.recyclerHistorial)
        // One row appears once the history has loaded the single stored sale.
        waitFor { rows.childCount == 1 }
        rows.getChildAt(0).findViewById<View>(R.id.btnImprimir).performClick()

        waitFor { snackbar(root) == "✓ Boleto impreso correctamente" }
        assertEquals("✓ Boleto impreso correctamente", snackbar(root))
        assertTicket(String(sink.readBytes(), Charsets.ISO_8859_1))
    }

    @Test
    fun printChecksStopWithTheirMessage() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // This Venta exists only in memory and is passed straight to intentarImprimir together
        // with its detail.
        val venta = Venta("v1", hoy, "09:30:00", "Diaria", 10.0)
        fun assertAttemptShows(expected: String) {
            activity.intentarImprimir(venta, listOf(Detalle("07", 10.0, 700.0)))
            val shown = { snackbar(activity.window.decorView).orEmpty() }
            // Idling for one second advances the simulated clock so timed posts and snackbar
            // animations run.
            waitFor { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); shown().startsWith(expected) }
            assertTrue(shown(), shown().startsWith(expected))
            // "Cerrar" closes it before the next attempt: Material holds a snackbar that waits for
            // the previous one to leave only weakly, so a garbage collection could drop it.
            activity.findViewById<View>(com.google.android.material.R.id.snackbar_action).performClick()
            waitFor { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); shown().isEmpty() }
        }
        // Checks are satisfied in order (printer name, Bluetooth on, device found, connect,
        // permission), so each attempt stops at the next unmet one; the device is kept for the
        // connect step.
        val device = emparejarImpresora("PT-210")
        savePrinter(null)
        assertAttemptShows("Falta configurar la impresora.")
        savePrinter("PT-210")
        shadowOf(adapter).setEnabled(false)
        assertAttemptShows("Bluetooth apagado.")
        shadowOf(adapter).setEnabled(true)
        // Replaces the bonded set with a device of another name, so the configured PT-210 is not
        // found.
        emparejarImpresora("Otra impresora")
        assertAttemptShows("No se encuentra PT-210.")
        // The paired printer does not answer: connect() fails.
        shadowOf(adapter).setBondedDevices(setOf(device))
        val socket = device.createRfcommSocketToServiceRecord(BluetoothPrinterHelper.UUID_SERIAL)
        socket.close()
        shadowOf(socket).setConnectException(IOException("read failed, socket might closed or timeout, read ret: -1"))
        assertAttemptShows("No se pudo conectar con la impresora.")
        // With every other condition met, denying BLUETOOTH_CONNECT alone produces the permission
        // message.
        shadowOf(app).denyPermissions(Manifest.permission.BLUETOOTH_CONNECT)
        assertAttemptShows("Permiso de impresión pendiente.")
    }

    @Test
    fun connectErrorsMapToTheirMessage() {
        val device = emparejarImpresora("PT-210")
        val socket = device.createRfcommSocketToServiceRecord(BluetoothPrinterHelper.UUID_SERIAL)
        socket.close()
        // result is read as soon as imprimir returns, so this relies on the callback having
        // already run by then.
        fun failWith(error: String): String {
            shadowOf(socket).setConnectException(IOException(error))
            var result: Pair<Boolean, String>? = null
            BluetoothPrinterHelper().imprimir(device, "x") { ok, mensaje -> result = ok to mensaje }
            assertEquals(false, result!!.first)
            return result!!.second
        }
        // The connect exception's text selects the message: "Broken pipe" maps to a lost
        // connection and "timeout" to a printer that did not answer.
        assertTrue(failWith("Broken pipe").startsWith("Se perdió la conexión"))
        assertTrue(failWith("timeout").startsWith("La impresora no respondió"))
    }
}
