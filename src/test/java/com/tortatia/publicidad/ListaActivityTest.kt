/*
 * Robolectric test of the list screen reached from MainActivity's bottom navigation. It covers the
 * daily sale and prize totals, the 20-row grid of prizes per number, changing the date, and
 * exporting the report as a PNG shared through a chooser. Sales for today and yesterday are saved
 * first; then values are awaited with waitFor and checked.
 */
package com.tortatia.publicidad

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.widget.Button
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.tortatia.publicidad.data.AppDatabase
import com.tortatia.publicidad.data.Sorteo
import com.tortatia.publicidad.sync.SyncRepository
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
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
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ListaActivityTest {

    @Before
    fun setUp() = freshSingletons()

    /** Text of the prize cell of [numero] in the 20x5 grid (numbers run down the columns). */
    private fun premioEnTabla(table: TableLayout, numero: Int): String {
        // Number n sits in row n % 20 and column n / 20: 42 is in row 2, column 2, and 99 is in
        // row 19, column 4.
        val row = table.getChildAt(numero % 20) as TableRow
        val cell = row.getChildAt(numero / 20)
        // Checks first that this is the right cell; numbers show padded to two digits, so 5 reads
        // "05".
        assertEquals(numero.toString().padStart(2, '0'), cell.findViewById<TextView>(R.id.tvNumero).text.toString())
        return cell.findViewById<TextView>(R.id.tvPremio).text.toString()
    }

    @Test
    fun listaMuestraTotalesYCuadriculaCambiaFechaYExporta() {
        val app = RuntimeEnvironment.getApplication()
        val fmt = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        val ayer = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, -1) }
        val hoy = fmt.format(java.util.Date())
        val fechaAyer = fmt.format(ayer.time)
        io {
            // A Sorteo named "Diaria", like the sales, is stored before the screen opens.
            AppDatabase.getDatabase(app).sorteoDao().insertar(Sorteo(nombre = "Diaria", horaCierre = "23:59", dias = "lunes"))
            val repo = SyncRepository(app)
            // Today's totals are 30 + 10 = 40. The prizes for 05 add up to 700 + 700 = 1400, 42
            // gets 1500, and the prizes come to 2900 in all.
            repo.saveLocal(null, hoy, "10:00", "Diaria", 30.0, listOf(Detalle("05", 10.0, 700.0), Detalle("42", 20.0, 1500.0)))
            repo.saveLocal(null, hoy, "11:00", "Diaria", 10.0, listOf(Detalle("05", 10.0, 700.0)))
            // Yesterday's sale of 99 must not count toward today's figures.
            repo.saveLocal(null, fechaAyer, "11:00", "Diaria", 5.0, listOf(Detalle("99", 5.0, 350.0)))
        }

        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.nav_lista
        // The ListaActivity instance is obtained through the iniciada helper after the list tab is
        // selected.
        val act = main.iniciada(ListaActivity::class.java)
        val ventas = act.findViewById<TextView>(R.id.tvTotalVentas)
        val premios = act.findViewById<TextView>(R.id.tvTotalPremios)
        val table = act.findViewById<TableLayout>(R.id.tableNumeros)

        waitFor { ventas.text.toString() == "Ventas: C$ 40.00" }
        assertEquals("Fecha: $hoy", act.findViewById<TextView>(R.id.tvFechaSeleccionada).text.toString())
        assertEquals("Premios: C$ 2900.00", premios.text.toString())
        // One TableRow per remainder of 20, holding the numbers 00 to 99 across five columns.
        assertEquals(20, table.childCount)
        assertEquals("C$ 1400.00", premioEnTabla(table, 5))
        assertEquals("C$ 1500.00", premioEnTabla(table, 42))
        assertEquals("C$ 0.00", premioEnTabla(table, 99))

        act.findViewById<android.view.View>(R.id.btnSeleccionarFecha).performClick()
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        // Switching to yesterday leaves only the 5.00 sale, so 99 shows 350.00 and 05 shows 0.00.
        picker.updateDate(ayer.get(Calendar.YEAR), ayer.get(Calendar.MONTH), ayer.get(Calendar.DAY_OF_MONTH))
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { ventas.text.toString() == "Ventas: C$ 5.00" }
        assertEquals("Fecha: $fechaAyer", act.findViewById<TextView>(R.id.tvFechaSeleccionada).text.toString())
        assertEquals("C$ 350.00", premioEnTabla(table, 99))
        assertEquals("C$ 0.00", premioEnTabla(table, 5))

        act.findViewById<Button>(R.id.btnExportarLista).performClick()
        // The export writes reporte_lista.png to the app's external files directory before sharing
        // it.
        val png = File(act.getExternalFilesDir(null), "reporte_lista.png")
        assertTrue(png.length() > 0)
        val chooser = shadowOf(act).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps the ACTION_SEND intent that carries the PNG as EXTRA_STREAM.
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("image/png", send.type)
        val uri = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        // The stream is a content URI from the app's provider authority, not a file path.
        assertEquals("content", uri.scheme)
        assertEquals("com.tortatia.publicidad.provider", uri.authority)
        assertTrue(uri.path!!.endsWith("/reporte_lista.png"))
    }
}
