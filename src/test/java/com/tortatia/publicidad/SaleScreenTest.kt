/*
 * Exercises MainActivity's sale screen: entering lines, prizes and totals, removing lines, saving
 * to Room, restricted-number limits, held sales, cancelling, deleting this device's sales and the
 * case with no open draw. Before each test the singletons are reset and a single price, 10 paying
 * 700, is written to the preferences. abrirVenta then inserts "Tarde" and waits until the spinner
 * selects it. Helpers force a layout of the detail RecyclerView so every line has a view, and
 * database reads go through io so they run off the main thread.
 */
package com.tortatia.publicidad

import android.view.View
import android.widget.Button
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.tortatia.publicidad.data.AppDatabase
import com.tortatia.publicidad.data.Restringido
import com.tortatia.publicidad.data.Sorteo
import com.tortatia.publicidad.data.Venta
import com.tortatia.publicidad.sync.SyncRepository
import java.time.LocalDate
import java.time.format.TextStyle
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SaleScreenTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A getter, so each access reads the current singleton, which freshSingletons replaces for
     * every test.
     */
    private val db get() = AppDatabase.getDatabase(app)

    @Before
    fun preparar() {
        // Runs before any getDatabase call, so this test starts with a new, empty database.
        freshSingletons()
        // Same JSON that ConfigPreciosActivity mirrors: price 10 pays 700.
        app.getSharedPreferences("precios_prefs", 0).edit()
            .putString("lista_precios", """[{"precio":10,"premio":700}]""").commit()
    }

    /** Starts the sale screen as the launcher does, with "Tarde" open until 23:59 every day. */
    private fun abrirVenta(): ActivityController<MainActivity> {
        // Inserted before the activity is built so that its first load of draws already sees
        // "Tarde".
        io { db.sorteoDao().insertar(Sorteo(nombre = "Tarde", horaCierre = "23:59", dias = TODOS_LOS_DIAS)) }
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        // Selling before the spinner has "Tarde" selected would leave the sale without a draw.
        esperarSorteo(controller.get())
        return controller
    }

    private fun esperarSorteo(a: MainActivity) =
        waitFor { a.findViewById<Spinner>(R.id.spinnerSorteo).selectedItem == "Tarde" }

    private fun MainActivity.click(id: Int) {
        findViewById<View>(id).performClick()
        idle()
    }

    private fun MainActivity.total() = findViewById<TextView>(R.id.textTotal).text.toString()

    /**
     * Measuring and laying out at 1080x1920 by hand makes the RecyclerView bind a view for every
     * line; without a layout pass findViewHolderForAdapterPosition returns null and the !! throws.
     */
    private fun MainActivity.lineas(): List<View> {
        val rv = findViewById<RecyclerView>(R.id.recyclerDetalle)
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 1920)
        return (0 until rv.adapter!!.itemCount).map { rv.findViewHolderForAdapterPosition(it)!!.itemView }
    }

    private fun View.texto(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * io moves the DAO call off the main thread.
     */
    private fun ventas() = io { db.ventaDao().getAllVentas() }

    @Test
    fun linesPrizeTotalRemovalAndUnknownPrice() {
        val a = abrirVenta().get()

        // "5" is shown padded to "05", and price 10 looks up prize 700 from the table.
        a.vender("5", "10")
        val primera = a.lineas().single()
        assertEquals("05", primera.texto(R.id.txtNumero))
        assertEquals("C$ 700.00", primera.texto(R.id.txtPremio))
        assertEquals("Total: C$ 10.00", a.total())

        a.vender("7", "10")
        // The newest line comes first: 07 is above 05.
        assertEquals(listOf("07", "05"), a.lineas().map { it.texto(R.id.txtNumero) })
        assertEquals("Total: C$ 20.00", a.total())

        // Position 0 is 07, so removing it leaves only 05 and brings the total back to 10.
        a.lineas()[0].findViewById<View>(R.id.btnEliminar).performClick()
        assertEquals(listOf("05"), a.lineas().map { it.texto(R.id.txtNumero) })
        assertEquals("Total: C$ 10.00", a.total())

        // 15 has no configured prize, so the line is refused with a toast and the list still has
        // one line.
        a.vender("8", "15")
        assertEquals("Este precio no está configurado", ShadowToast.getTextOfLatestToast())
        assertEquals(1, a.lineas().size)
    }

    @Test
    fun saveWritesSaleAndRestrictedLimitBlocksTheNext() {
        val a = abrirVenta().get()
        a.vender("5", "10")
        a.click(R.id.btnGuardarVenta)
        pulsar(AlertDialog.BUTTON_POSITIVE)
        // Saving finishes off the main thread, so the test waits for both the stored row and the
        // cleared form.
        waitFor { ventas().size == 1 && a.lineas().isEmpty() }
        val venta = ventas().single()
        assertEquals("Tarde", venta.sorteo)
        assertEquals(10.0, venta.total, 0.0)
        val detalles = io { db.detalleVentaDao().getDetallesPorVenta(venta.codVenta) }
        // The detail keeps the padded number and the prize taken from the price table.
        assertEquals(listOf("05" to 700.0), detalles.map { it.numero to it.premio })
        assertTrue(ShadowToast.showedToast("Venta guardada"))

        // 700 stored + 700 in this sale goes above 1000: refused, nothing written.
        io { db.restringidoDao().insertar(Restringido("05", 1000.0)) }
        // The save button may still be disabled from the first save, so the test waits for it to
        // be enabled again.
        waitFor { a.findViewById<Button>(R.id.btnGuardarVenta).isEnabled }
        a.vender("5", "10")
        a.click(R.id.btnGuardarVenta)
        pulsar(AlertDialog.BUTTON_POSITIVE)
        // The refusal is shown as a dialog titled "Límite excedido"; the test polls because the
        // limit check reads the database.
        waitFor { dialogo().findViewById<TextView>(androidx.appcompat.R.id.alertTitle)?.text == "Límite excedido" }
        assertTrue(dialogo().findViewById<TextView>(android.R.id.message)!!.text.contains("Número 05 excede el límite"))
        // Nothing is written and the refused line stays in the form.
        assertEquals(1, ventas().size)
        assertEquals(1, a.lineas().size)
    }

    @Test
    fun heldSalesContinueDeleteAndSurviveRecreate() {
        val controller = abrirVenta()
        controller.get().vender("5", "10")
        // "Nueva venta" puts the current lines on hold and clears the form, and the hold button's
        // label counts the held sales.
        controller.get().click(R.id.btnNuevaVenta)
        assertEquals("En espera (1)", controller.get().findViewById<Button>(R.id.btnVentasEspera).text.toString())
        assertEquals("Total: C$ 0.00", controller.get().total())

        // recreate destroys and rebuilds the activity; the count still reading 1 afterwards shows
        // that held sales survive recreation.
        controller.recreate()
        val a = controller.get()
        // The new instance loads its draws again, so the spinner has to be awaited once more.
        esperarSorteo(a)
        assertEquals("En espera (1)", a.findViewById<Button>(R.id.btnVentasEspera).text.toString())

        a.click(R.id.btnVentasEspera)
        pulsar(AlertDialog.BUTTON_POSITIVE) // Continuar
        assertEquals(listOf("05"), a.lineas().map { it.texto(R.id.txtNumero) })
        assertEquals("Total: C$ 10.00", a.total())

        a.click(R.id.btnVentasEspera)
        pulsar(AlertDialog.BUTTON_NEUTRAL) // Eliminar
        pulsar(AlertDialog.BUTTON_POSITIVE) // Sí
        assertEquals("En espera (0)", a.findViewById<Button>(R.id.btnVentasEspera).text.toString())
        // Deleting the held sale also leaves the form empty.
        assertTrue(a.lineas().isEmpty())
    }

    @Test
    fun cancelClearsOnlyAfterConfirming() {
        val a = abrirVenta().get()
        a.vender("5", "10")
        a.click(R.id.btnCancelarVenta)
        // The negative button keeps the lines as they were.
        pulsar(AlertDialog.BUTTON_NEGATIVE)
        assertEquals(1, a.lineas().size)

        a.click(R.id.btnCancelarVenta)
        pulsar(AlertDialog.BUTTON_POSITIVE)
        assertTrue(a.lineas().isEmpty())
        assertEquals("Total: C$ 0.00", a.total())
    }

    @Test
    fun eliminarTodoTombstonesOnlyThisDevicesSales() {
        val fecha = LocalDate.now().toString()
        // The device's own sale is created through the repository and returned so its codVenta can
        // be queried below.
        val propia = io {
            SyncRepository(app).saveLocal(null, fecha, "10:00:00", "Tarde", 10.0, listOf(Detalle("05", 10.0, 700.0)))
        }
        // dispositivoId "otro-celular" marks a sale from another device, which must survive the
        // delete.
        io { db.ventaDao().insertVenta(Venta("otro-1", fecha, "10:05:00", "Tarde", 20.0, dispositivoId = "otro-celular")) }
        val a = abrirVenta().get()

        a.elegirEnMas(R.id.menu_eliminar_todo)
        idle()
        pulsar(AlertDialog.BUTTON_POSITIVE)

        // The toast counts only the device's own sales, here 1.
        waitFor { ShadowToast.showedToast("1 ventas propias eliminadas") }
        // The DAO now lists only "otro-1", so the own sale is hidden even though its row remains.
        assertEquals(listOf("otro-1"), ventas().map { it.codVenta })
        val borrada = io {
            // A raw query bypasses the DAO; deleted = 1 shows the row was marked as a tombstone,
            // not removed.
            db.query("SELECT deleted FROM Venta WHERE codVenta = ?", arrayOf(propia.codVenta))
                .use { it.moveToFirst(); it.getInt(0) }
        }
        assertEquals(1, borrada)
    }

    @Test
    fun noOpenDrawRefusesSaving() {
        val manana = LocalDate.now().plusDays(1).dayOfWeek.getDisplayName(TextStyle.FULL, Locale("es"))
        io {
            // "Cerrado" closes at 00:00 and the test expects it to count as closed today.
            db.sorteoDao().insertar(Sorteo(nombre = "Cerrado", horaCierre = "00:00", dias = TODOS_LOS_DIAS))
            db.sorteoDao().insertar(Sorteo(nombre = "Mañana", horaCierre = "23:59", dias = manana))
        }
        val a = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitFor { ShadowToast.showedToast("No hay sorteos disponibles hoy") }
        // With no draw available, no adapter is set on the spinner.
        assertNull(a.findViewById<Spinner>(R.id.spinnerSorteo).adapter)

        a.vender("5", "10")
        a.click(R.id.btnGuardarVenta)
        pulsar(AlertDialog.BUTTON_POSITIVE)
        // The save stops at this check, and no sale is written.
        assertEquals("Selecciona un sorteo antes de guardar", ShadowToast.getTextOfLatestToast())
        assertTrue(ventas().isEmpty())
    }
}
