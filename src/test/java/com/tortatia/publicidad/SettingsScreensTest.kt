/*
 * Opens each settings screen the way a user does, from "Más" on the main screen, and drives its
 * form: ticket configuration, draws, prices and restricted numbers. Each test checks both what the
 * screen shows and where the data ends up: Room tables, preference copies, and the price lookup
 * MainActivity uses during a sale. abrirDesdeMas builds MainActivity, picks the menu item, and
 * then builds the activity that was started from its intent. waitFor covers saves and list reloads
 * that finish off the main thread.
 */
package com.tortatia.publicidad

import android.Manifest
import android.app.TimePickerDialog
import android.content.Context
import android.content.DialogInterface
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tortatia.publicidad.data.AppDatabase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SettingsScreensTest {

    /**
     * A getter, so the application is read fresh for each test.
     */
    private val app: Context get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = freshSingletons()

    /**
     * Returns the row view at a position; it throws when that position has no bound view holder.
     */
    private fun fila(recycler: RecyclerView, pos: Int) =
        recycler.findViewHolderForAdapterPosition(pos)!!.itemView

    @Test
    fun configuracionValidaFiltraEligeImpresoraYGuarda() {
        // A previous save kept only in the preferences fills the form while Room is empty.
        app.getSharedPreferences("config_boletos", Context.MODE_PRIVATE).edit()
            .putString("titulo_boletos", "Viejo").commit()
        val act = abrirDesdeMas(R.id.menu_config, ConfigActivity::class.java)
        val titulo = act.findViewById<EditText>(R.id.editTitulo)
        val desc = act.findViewById<EditText>(R.id.editDescripcion)
        val guardar = act.findViewById<Button>(R.id.btnGuardar)
        // The form loads asynchronously and takes the title from the preferences while Room has no
        // configuration row.
        waitFor { titulo.text.toString() == "Viejo" }

        titulo.text.clear()
        guardar.performClick()
        // An empty title blocks the save and puts an error on the field.
        assertEquals("Requerido", titulo.error)

        titulo.text.append("Rifa Ñandú")
        desc.text.append("Suerte ¡hoy!")
        // The fields drop characters such as Ñ, ú and ¡ as they are typed, while ASCII letters,
        // spaces and "!" are kept.
        assertEquals("Rifa and", titulo.text.toString())
        assertEquals("Suerte hoy!", desc.text.toString())
        guardar.performClick()
        // Without a chosen printer the save is refused with a toast.
        assertEquals("Debes seleccionar una impresora", ShadowToast.getTextOfLatestToast())

        // Without BLUETOOTH_CONNECT the button only asks for it.
        act.findViewById<Button>(R.id.btnSeleccionarPrinter).performClick()
        // While BLUETOOTH_CONNECT is missing, the click only requests the permission and opens no
        // list.
        assertTrue(shadowOf(act).lastRequestedPermission.requestedPermissions.contains(Manifest.permission.BLUETOOTH_CONNECT))
        shadowOf(act.application).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT)
        emparejarImpresora("PT-210")
        act.findViewById<Button>(R.id.btnSeleccionarPrinter).performClick()
        // The dialog lists the names of the bonded devices.
        val lista = dialogo().listView
        assertEquals("PT-210", lista.adapter.getItem(0))
        // Choosing item 0 sets PT-210 as the printer shown on the form.
        lista.performItemClick(null, 0, 0L)
        assertEquals("Impresora: PT-210", act.findViewById<TextView>(R.id.tvPrinterActual).text.toString())

        guardar.performClick()
        // A successful save closes the screen.
        waitFor { act.isFinishing }
        val cfg = io { AppDatabase.getDatabase(app).configuracionDao().obtener() }!!
        // The configuration goes to the Room row and to config_boletos under the same keys that
        // PrintTest seeds.
        assertEquals(listOf("Rifa and", "Suerte hoy!", "PT-210"), listOf(cfg.titulo, cfg.descripcion, cfg.printerName))
        val prefs = app.getSharedPreferences("config_boletos", Context.MODE_PRIVATE)
        assertEquals("Rifa and", prefs.getString("titulo_boletos", null))
        assertEquals("Suerte hoy!", prefs.getString("descripcion_boletos", null))
        assertEquals("PT-210", prefs.getString("printer_boletos", null))
    }

    @Test
    fun sorteosAgregaEditaYEliminaConCopiaEnPreferencias() {
        val act = abrirDesdeMas(R.id.menu_sorteos, SorteosActivity::class.java)
        val recycler = act.findViewById<RecyclerView>(R.id.recyclerSorteos)
        // Reads back the preference copy of the draws as (name, closing time, days) triples.
        val prefs = { SorteosActivity.obtenerSorteosDesdePrefs(app).map { Triple(it.nombre, it.horaCierre, it.dias) } }

        // First draw: closing time through the 24-hour picker.
        act.findViewById<android.view.View>(R.id.btnAgregarSorteo).performClick()
        var d = dialogo()
        d.findViewById<EditText>(R.id.etNombreSorteo)!!.setText("Tarde")
        d.findViewById<EditText>(R.id.etHoraCierre)!!.performClick()
        // Tapping the time field opens a TimePickerDialog.
        val picker = ShadowDialog.getLatestDialog() as TimePickerDialog
        picker.updateTime(9, 5)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // 9:05 is written zero-padded in 24-hour form as "09:05".
        assertEquals("09:05", d.findViewById<EditText>(R.id.etHoraCierre)!!.text.toString())
        d.findViewById<CheckBox>(R.id.checkLunes)!!.isChecked = true
        d.findViewById<CheckBox>(R.id.checkMiercoles)!!.isChecked = true
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { prefs().size == 1 }

        act.findViewById<android.view.View>(R.id.btnAgregarSorteo).performClick()
        d = dialogo()
        d.findViewById<EditText>(R.id.etNombreSorteo)!!.setText("Noche")
        // The closing time can also be typed directly into the field.
        d.findViewById<EditText>(R.id.etHoraCierre)!!.setText("21:00")
        d.findViewById<CheckBox>(R.id.checkSabado)!!.isChecked = true
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The test waits until both the preference copy and the list show the second draw.
        waitFor { prefs().size == 2 && recycler.adapter!!.itemCount == 2 }
        // Days are saved as lowercase Spanish names joined by commas, and draws keep the order
        // they were added in.
        assertEquals(listOf(Triple("Tarde", "09:05", "lunes,miércoles"), Triple("Noche", "21:00", "sábado")), prefs())

        // Edit "Tarde": the dialog comes back filled, the name cannot change.
        fila(recycler, 0).findViewById<android.view.View>(R.id.btnEditar).performClick()
        d = dialogo()
        val nombre = d.findViewById<EditText>(R.id.etNombreSorteo)!!
        assertEquals("Tarde", nombre.text.toString())
        assertFalse(nombre.isEnabled)
        assertTrue(d.findViewById<CheckBox>(R.id.checkMiercoles)!!.isChecked)
        d.findViewById<CheckBox>(R.id.checkLunes)!!.isChecked = false
        d.findViewById<EditText>(R.id.etHoraCierre)!!.setText("15:30")
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The edit updates the draw in place: index 0 is still "Tarde", now closing at 15:30 on
        // miércoles only.
        waitFor { prefs()[0] == Triple("Tarde", "15:30", "miércoles") }

        // Row 1 is "Noche"; deleting it requires confirming the dialog.
        fila(recycler, 1).findViewById<android.view.View>(R.id.btnEliminar).performClick()
        pulsar(DialogInterface.BUTTON_POSITIVE)
        waitFor { recycler.adapter!!.itemCount == 1 }
        // The preference copy follows the delete.
        assertEquals(listOf(Triple("Tarde", "15:30", "miércoles")), prefs())
    }

    @Test
    fun preciosAgreganRechazanDuplicadoYEliminanParaLaVenta() {
        val act = abrirDesdeMas(R.id.menu_precios, ConfigPreciosActivity::class.java)
        val precio = act.findViewById<EditText>(R.id.etPrecio)
        val premio = act.findViewById<EditText>(R.id.etPremio)
        val rv = act.findViewById<RecyclerView>(R.id.rvPrecios)
        // The same lookup the sale screen uses; it returns null for a price that is not
        // configured.
        val premioVenta = { p: Int -> MainActivity.ConfigPreciosManager.obtenerPremioPorPrecio(app, p) }

        precio.setText("10"); premio.setText("700")
        act.findViewById<Button>(R.id.btnAgregar).performClick()
        // An emptied price field shows the row was accepted.
        waitFor { rv.adapter!!.itemCount == 1 && precio.text.isEmpty() }
        precio.setText("20"); premio.setText("1500")
        // The IME Done action on the prize field adds the pair, just like the button.
        premio.onEditorAction(EditorInfo.IME_ACTION_DONE)
        waitFor { rv.adapter!!.itemCount == 2 }
        assertEquals(700, premioVenta(10))
        assertEquals(1500, premioVenta(20))

        // A second entry for price 10 is refused: the fields keep their text and 10 still pays
        // 700.
        precio.setText("10"); premio.setText("800")
        act.findViewById<Button>(R.id.btnAgregar).performClick()
        waitFor { ShadowToast.showedToast("Ese precio ya está registrado") }
        assertEquals("10", precio.text.toString())
        assertEquals(700, premioVenta(10))

        precio.setText(""); premio.setText("")
        act.findViewById<Button>(R.id.btnAgregar).performClick()
        // Empty fields are rejected before any duplicate check.
        assertEquals("Datos inválidos", ShadowToast.getTextOfLatestToast())

        // The row text's spacing and the spelling "Inversion" are matched exactly.
        assertEquals("Inversion: C$ 10     -    Premio: C$ 700",
            fila(rv, 0).findViewById<TextView>(R.id.tvInfo).text.toString())
        fila(rv, 0).findViewById<android.view.View>(R.id.btnEliminar).performClick()
        // The delete reaches the sale lookup: price 10 now gives null while 20 is unaffected.
        waitFor { rv.adapter!!.itemCount == 1 && premioVenta(10) == null }
        assertEquals(1500, premioVenta(20))
    }

    @Test
    fun restringidosAgregaActualizaRechazaYElimina() {
        val act = abrirDesdeMas(R.id.menu_restringidos, RestringidosActivity::class.java)
        val numero = act.findViewById<EditText>(R.id.inputNumero)
        val limite = act.findViewById<EditText>(R.id.inputLimite)
        val guardar = act.findViewById<Button>(R.id.btnGuardar)
        val rv = act.findViewById<RecyclerView>(R.id.recyclerRestringidos)
        val dao = AppDatabase.getDatabase(app).restringidoDao()

        numero.setText("5"); limite.setText("1000")
        guardar.performClick()
        waitFor { rv.adapter!!.itemCount == 1 }
        // "5" is stored and shown padded to "05", with the limit shown to two decimals.
        assertEquals("Número: 05", fila(rv, 0).findViewById<TextView>(R.id.textNumero).text.toString())
        assertEquals("Límite: C$ 1000.00", fila(rv, 0).findViewById<TextView>(R.id.textLimite).text.toString())

        // "05" names the same number, so its limit is updated instead of a second row being added.
        numero.setText("05"); limite.setText("500")
        guardar.performClick()
        // act.lista must hold a single entry whose limit is now 500.
        waitFor { act.lista.singleOrNull()?.limite == 500.0 }

        // A three-digit number is rejected and nothing is stored for "123".
        numero.setText("123"); limite.setText("50")
        guardar.performClick()
        assertEquals("Número o límite inválido", ShadowToast.getTextOfLatestToast())
        assertNull(io { dao.obtenerPorNumero("123") })

        fila(rv, 0).findViewById<android.view.View>(R.id.btnEliminar).performClick()
        // The test waits until the list is empty and the removal toast naming "05" has been shown.
        waitFor { rv.adapter!!.itemCount == 0 && ShadowToast.showedToast("Número 05 eliminado") }
        assertTrue(io { dao.obtenerTodos() }.isEmpty())
    }
}
