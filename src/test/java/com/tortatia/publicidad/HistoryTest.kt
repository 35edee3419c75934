/*
 * Robolectric tests of the sales history opened from MainActivity: listing, search, date change,
 * the detail dialog, editing and deleting. Sales are written through SyncRepository.saveLocal, or
 * straight into the DAOs for another device's sale, before the activity starts. Assertions first
 * poll with waitFor until the screen shows the expected state. Each test starts from
 * freshSingletons in setUp.
 */
package com.tortatia.publicidad

import android.app.DatePickerDialog
import android.app.Dialog
import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tortatia.publicidad.data.AppDatabase
import com.tortatia.publicidad.data.DetalleVenta
import com.tortatia.publicidad.data.Venta
import com.tortatia.publicidad.sync.SyncRepository
import java.text.SimpleDateFormat
import java.util.Date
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
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class HistoryTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A getter, so every use asks AppDatabase.getDatabase again instead of keeping one instance
     * across setUp.
     */
    private val db get() = AppDatabase.getDatabase(app)
    /**
     * Today's date in the same yyyy-MM-dd form the sales are saved with, so they fall on the
     * history's default day.
     */
    private val hoy = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())
    private lateinit var activity: MainActivity

    @Before
    fun setUp() = freshSingletons()

    /**
     * Saves a sale for today at 09:30:00 with sorteo "Diaria" through saveLocal inside the io
     * helper, and returns the stored Venta.
     */
    private fun saveSale(total: Double, vararg detalles: Detalle): Venta =
        io { SyncRepository(app).saveLocal(null, hoy, "09:30:00", "Diaria", total, detalles.toList()) }

    /**
     * Only the row views the RecyclerView has attached, which is enough for the few sales used
     * here.
     */
    private fun rows(root: View): List<View> = root.findViewById<RecyclerView>(R.id.recyclerHistorial).let { rv ->
        (0 until rv.childCount).map { rv.getChildAt(it) }
    }

    /**
     * Picks the first row whose info text contains the total; first throws if no row matches.
     */
    private fun row(root: View, total: String) =
        rows(root).first { it.findViewById<TextView>(R.id.tvVentaInfo).text.contains("Total: C$ $total") }

    @Test
    fun historyListsSearchesAndChangesDate() {
        saveSale(30.0, Detalle("15", 20.0, 1400.0), Detalle("07", 10.0, 700.0))
        saveSale(10.0, Detalle("42", 10.0, 700.0))
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val root = activity.abrirHistorial()
        val resumen = root.findViewById<TextView>(R.id.tvResumenHistorial)
        waitFor { rows(root).size == 2 }
        assertEquals(2, rows(root).size)
        // 30.0 + 10.0 = 40.0 over two sales gives this summary with two decimals.
        assertEquals("2 ventas · C$ 40.00", resumen.text.toString())

        // Only the second sale has a line with number 42, so one row and a one-sale summary
        // remain.
        root.findViewById<EditText>(R.id.busquedaEditText).setText("42")
        waitFor { rows(root).size == 1 }
        assertEquals(1, rows(root).size)
        assertTrue(rows(root)[0].findViewById<TextView>(R.id.tvVentaInfo).text.contains("Total: C$ 10.0"))
        assertEquals("1 venta · C$ 10.00", resumen.text.toString())

        root.findViewById<View>(R.id.btnSeleccionarFecha).performClick()
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        // The month is zero-based, so 0 is January: the date becomes 2020-01-15, a day with no
        // sales.
        picker.updateDate(2020, 0, 15)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        val vacio = root.findViewById<View>(R.id.tvHistorialVacio)
        waitFor { vacio.visibility == View.VISIBLE }
        assertEquals("Fecha: 2020-01-15", root.findViewById<TextView>(R.id.tvFechaSeleccionada).text.toString())
        assertEquals(View.VISIBLE, vacio.visibility)
        assertEquals(0, rows(root).size)
    }

    @Test
    fun detailEditAndDeleteOwnSaleOnly() {
        saveSale(30.0, Detalle("15", 20.0, 1400.0), Detalle("07", 10.0, 700.0))
        io {
            // Inserted directly with another dispositivoId, so it counts as another seller's sale.
            db.ventaDao().insertVenta(Venta("otra", hoy, "09:40:00", "Diaria", 10.0, dispositivoId = "otro-celular"))
            db.detalleVentaDao().insertDetalle(DetalleVenta(codVenta = "otra", numero = "42", premio = 700.0, precio = 10.0))
        }
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        var root = activity.abrirHistorial()
        waitFor { rows(root).size == 2 }
        // The delete button is hidden for the other device's sale and shown for the own one.
        assertEquals(View.GONE, row(root, "10.0").findViewById<View>(R.id.btnEliminarVenta).visibility)
        assertEquals(View.VISIBLE, row(root, "30.0").findViewById<View>(R.id.btnEliminarVenta).visibility)

        // Tapping a sale opens its detail.
        row(root, "30.0").performClick()
        var detalle: Dialog? = null
        // Polls until the latest dialog is the detail one, recognised by its textDetalle view.
        waitFor { detalle = ShadowDialog.getLatestDialog().takeIf { it.findViewById<View>(R.id.textDetalle) != null }; detalle != null }
        val lineas = detalle!!.findViewById<TextView>(R.id.textDetalle).text.toString()
        assertTrue(lineas, lineas.contains("# 15") && lineas.contains("C$ 1400.0") && lineas.contains("# 07") && lineas.contains("C$ 700.0"))
        assertEquals("Total: C$ 30.0", detalle!!.findViewById<TextView>(R.id.textTotal).text.toString())
        detalle!!.findViewById<View>(R.id.btnCerrar).performClick()

        // "Editar" closes the history and copies the lines into the sale screen.
        row(root, "30.0").findViewById<View>(R.id.btnEditarVenta).performClick()
        val lineasVenta = activity.findViewById<RecyclerView>(R.id.recyclerDetalle)
        waitFor { lineasVenta.adapter!!.itemCount == 2 }
        assertEquals(2, lineasVenta.adapter!!.itemCount)
        assertEquals("Total: C$ 30.00", activity.findViewById<TextView>(R.id.textTotal).text.toString())
        // Editing also dismissed the history, so its fragment tag is gone.
        assertNull(activity.supportFragmentManager.findFragmentByTag("HistorialDialog"))

        // Deleting the own sale removes it from the day; the other seller's sale stays.
        root = activity.abrirHistorial()
        waitFor { rows(root).size == 2 }
        row(root, "30.0").findViewById<View>(R.id.btnEliminarVenta).performClick()
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "Venta eliminada" }
        assertEquals("Venta eliminada", ShadowToast.getTextOfLatestToast())
        // Only the other device's sale is left in the database for today.
        assertEquals(listOf("otra"), io { db.ventaDao().getVentasPorFecha(hoy) }.map { it.codVenta })
        // Reopened to check that the list now shows a single row.
        root = activity.abrirHistorial()
        waitFor { rows(root).size == 1 }
        assertEquals(1, rows(root).size)
    }
}
