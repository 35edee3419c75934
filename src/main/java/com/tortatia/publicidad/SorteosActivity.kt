/*
 * Lists draws from the app database in a RecyclerView and lets the user add, edit or delete them
 * through dialogs. The DAO's getAll stream drives the screen: each emitted list replaces the
 * adapter and is mirrored as JSON into the sorteos_prefs SharedPreferences. The companion reader
 * parses that mirror back without needing an activity or the database. Writes run in
 * lifecycleScope coroutines, so the list and the mirror refresh only when the database reports the
 * change. A banner ad is loaded at creation and destroyed with the activity.
 */
package com.tortatia.publicidad

import android.app.TimePickerDialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.CheckBox
import android.widget.EditText
import android.widget.FrameLayout
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.tortatia.publicidad.data.AppDatabase
import com.tortatia.publicidad.data.Sorteo
import com.tortatia.publicidad.data.SorteoDao
import java.time.LocalTime
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

class SorteosActivity : AppCompatActivity() {
    private var adView: AdView? = null
    companion object {
        private const val BANNER_AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000"

        /**
         * Parses the lista_sorteos JSON mirror into Sorteo objects. It returns an empty list when
         * nothing was saved or when any element fails to parse, since a missing nombre, horaCierre
         * or dias makes getString throw.
         */
        fun obtenerSorteosDesdePrefs(context: Context): List<Sorteo> {
            val prefs = context.getSharedPreferences("sorteos_prefs", Context.MODE_PRIVATE)
            val json = prefs.getString("lista_sorteos", null) ?: return emptyList()
            return try {
                val array = JSONArray(json)
                val sorteos = mutableListOf<Sorteo>()
                for (i in 0 until array.length()) {
                    val obj = array.getJSONObject(i)
                    // A missing id falls back to 0; syncSorteosToPrefs writes no id field, so
                    // entries read from that mirror come back with id 0.
                    val id = obj.optInt("id", 0)
                    val nombre = obj.getString("nombre")
                    val horaCierre = obj.getString("horaCierre")
                    val dias = obj.getString("dias")
                    sorteos.add(Sorteo(id, nombre, horaCierre, dias))
                }
                sorteos
            } catch (e: Exception) {
                emptyList()
            }
        }
    }
    private lateinit var dao: SorteoDao
    private lateinit var recycler: RecyclerView

override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_sorteos)
    cargarBannerAdMob()
    window.decorView.systemUiVisibility = android.view.View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    dao = AppDatabase.getDatabase(this).sorteoDao()
    recycler = findViewById(R.id.recyclerSorteos)
    recycler.layoutManager = LinearLayoutManager(this)
    // Runs on every database change while the activity is at least started. Rebuilding the adapter
    // and mirroring the list keeps the screen and the prefs copy in step with the DAO.
    dao.getAll().observe(this) { lista ->
        recycler.adapter = SorteoAdapter(
            lista,
            onEliminar = { sorteo ->
                AlertDialog.Builder(this)
                    .setTitle("Eliminar sorteo")
                    .setMessage("¿Estás seguro de eliminar \"${sorteo.nombre}\"?")
                    .setPositiveButton("Sí") { _, _ ->
                        lifecycleScope.launch {
                            dao.eliminar(sorteo)
                        }
                    }
                    .setNegativeButton("No", null)
                    .show()
            },
            onEditar = { sorteo ->
                mostrarDialogoAgregar(sorteo)
            }
        )
        syncSorteosToPrefs(lista)
    }

    findViewById<FloatingActionButton>(R.id.btnAgregarSorteo).setOnClickListener {
        mostrarDialogoAgregar()
    }
}

    /**
     * Shared by add and edit: a null sorteoToEdit means an insert with id 0. Otherwise the fields
     * are prefilled and the existing id is kept, so actualizar targets the same row.
     */
    private fun mostrarDialogoAgregar(sorteoToEdit: Sorteo? = null) {
        val dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_sorteo, null)
        val editNombre = dialogView.findViewById<EditText>(R.id.etNombreSorteo)
        val editHora = dialogView.findViewById<EditText>(R.id.etHoraCierre)
        editNombre.filters = arrayOf(AsciiInputFilter())
        val checkLunes = dialogView.findViewById<CheckBox>(R.id.checkLunes)
        val checkMartes = dialogView.findViewById<CheckBox>(R.id.checkMartes)
        val checkMiercoles = dialogView.findViewById<CheckBox>(R.id.checkMiercoles)
        val checkJueves = dialogView.findViewById<CheckBox>(R.id.checkJueves)
        val checkViernes = dialogView.findViewById<CheckBox>(R.id.checkViernes)
        val checkSabado = dialogView.findViewById<CheckBox>(R.id.checkSabado)
        val checkDomingo = dialogView.findViewById<CheckBox>(R.id.checkDomingo)
        val diasCheckboxes = listOf(
            "lunes" to checkLunes,
            "martes" to checkMartes,
            "miércoles" to checkMiercoles,
            "jueves" to checkJueves,
            "viernes" to checkViernes,
            "sábado" to checkSabado,
            "domingo" to checkDomingo
        )
        if (sorteoToEdit != null) {
            editNombre.setText(sorteoToEdit.nombre)
            // The name is locked while editing, so an edit can change only the closing time and
            // the days.
            editNombre.isEnabled = false
            editHora.setText(sorteoToEdit.horaCierre)
            // Days are stored as comma-joined names in the order of diasCheckboxes, for example
            // "lunes,viernes". An empty string splits to one blank item and leaves every box
            // unchecked.
            val dias = sorteoToEdit.dias.split(",")
            diasCheckboxes.forEach { (dia, check) ->
                check.isChecked = dia in dias
            }
        }
        editHora.setOnClickListener {
            val time = LocalTime.now()
            // Opens at the current time in 24-hour mode and writes zero-padded HH:mm, so 9:05
            // becomes "09:05".
            TimePickerDialog(this, { _, h, m ->
                editHora.setText(String.format("%02d:%02d", h, m))
            }, time.hour, time.minute, true).show()
        }
        AlertDialog.Builder(this)
            .setTitle(if (sorteoToEdit == null) "Agregar Sorteo" else "Editar Sorteo")
            .setView(dialogView)
            .setPositiveButton("Guardar") { _, _ ->
                val dias = diasCheckboxes.filter { it.second.isChecked }.joinToString(",") { it.first }
                val sorteo = Sorteo(
                    id = sorteoToEdit?.id ?: 0,
                    nombre = editNombre.text.toString(),
                    horaCierre = editHora.text.toString(),
                    dias = dias
                )
                // The database write runs in a coroutine tied to the activity; the list refreshes
                // through the observer rather than here.
                lifecycleScope.launch {
                    if (sorteoToEdit == null) {
                        dao.insertar(sorteo)
                    } else {
                        dao.actualizar(sorteo)
                    }
                }
            }
            .setNegativeButton("Cancelar", null)
            .show()
    }

    // Sincroniza la lista completa de sorteos a SharedPreferences
    private fun syncSorteosToPrefs(lista: List<Sorteo>) {
        // Only nombre, horaCierre and dias are written, and the whole array replaces the previous
        // stored value on each call.
        val array = JSONArray()
        for (sorteo in lista) {
            val obj = JSONObject()
            obj.put("nombre", sorteo.nombre)
            obj.put("horaCierre", sorteo.horaCierre)
            obj.put("dias", sorteo.dias)
            array.put(obj)
        }
        val json = array.toString()
        val prefs = getSharedPreferences("sorteos_prefs", Context.MODE_PRIVATE)
        prefs.edit().putString("lista_sorteos", json).apply()
    }

    private fun cargarBannerAdMob() {
        val container = findViewById<FrameLayout>(R.id.adMobBannerContainer)
        val banner = AdView(this)
    banner.adUnitId = BANNER_AD_UNIT_ID
        banner.adSize = AdSize.BANNER
        adView = banner
        // removeAllViews leaves the new banner as the container's only child.
        container.removeAllViews()
        container.addView(banner)
        val request = AdRequest.Builder().build()
        banner.loadAd(request)
    }

    override fun onDestroy() {
        // Destroys the banner before the activity goes away and drops the reference so it is not
        // used again.
        adView?.destroy()
        adView = null
        super.onDestroy()
    }
}
