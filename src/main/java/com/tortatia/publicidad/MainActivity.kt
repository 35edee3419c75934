/*
 * Runs a sales screen where two-digit numbers (00–99) are sold for draws that are open at the
 * current time. The number and price fields feed agregarDetalle, which adds each line to
 * listaDetalles; DetalleAdapter shows that list and calcularTotal keeps the total in step.
 * guardarVenta checks per-number limits against saved sales and other held sales, saves through
 * SyncRepository, prints over Bluetooth and clears the form. Parked sales live in ventasEnEspera
 * and are stored as JSON in preferences; esperaActivaNumero ties the form to one of them, and
 * actualizarEsperaActiva copies each edit into that hold. The draw list is rebuilt on resume and
 * every 10 seconds from a main-thread Handler loop, which onDestroy stops.
 */
package com.tortatia.publicidad

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.PopupMenu
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tortatia.publicidad.data.AppDatabase
import com.tortatia.publicidad.data.ConfiguracionDao
import com.tortatia.publicidad.data.DetalleVenta
import com.tortatia.publicidad.data.PrecioConfigurado
import com.tortatia.publicidad.data.Sorteo
import com.tortatia.publicidad.data.Venta
import com.tortatia.publicidad.databinding.ActivityMainBinding
import com.tortatia.publicidad.sync.DeviceIdentity
import com.tortatia.publicidad.sync.InternetSyncManager
import com.tortatia.publicidad.sync.SyncRepository
import java.io.IOException
import java.text.SimpleDateFormat
import java.time.LocalDate
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import java.time.format.TextStyle
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.collectLatest

/**
 * Implements HistorialListener so the history dialog can send back a sale id to load and can
 * report when it closes.
 */
class MainActivity : AppCompatActivity(), HistorialDialogFragment.HistorialListener {

    private var adView: AdView? = null
    internal lateinit var adapter: DetalleAdapter
    private lateinit var binding: ActivityMainBinding
    private lateinit var bottomNav: BottomNavigationView
    private lateinit var btnCancelarVenta: Button
    private lateinit var btnConfigPrecios: Button
    internal lateinit var btnGuardarVenta: Button
    private lateinit var btnNuevaVenta: Button
    private lateinit var btnVentasEspera: Button
    internal lateinit var dao: ConfiguracionDao
    internal lateinit var db: AppDatabase
    /**
     * Number of the held sale now shown in the form, or null when the form is not tied to a hold.
     * While it is set, each change to the lines or the draw is written back into that hold.
     */
    private var esperaActivaNumero: Int? = null
    private lateinit var inputNumero: EditText
    private lateinit var inputPrecio: EditText
    private lateinit var recyclerDetalle: RecyclerView
    /**
     * Set by the spinner listener, by cargarSorteos when the previous choice has closed, and by
     * abrirVentaEnEspera. It is null when no draw is open today.
     */
    internal var sorteoSeleccionado: String? = null
    internal lateinit var spinnerSorteo: Spinner
    internal lateinit var syncRepository: SyncRepository
    private lateinit var textFechaHora: TextView
    private lateinit var textTotal: TextView
    /**
     * Written only by calcularTotal. guardarVenta reads it as the sale total.
     */
    private var totalVenta = 0.0
    /**
     * Passed to saveLocal as existingId. It is set only by abrirVentaEnEspera, from the hold's
     * ventaOriginalId, and every load, clear or emptied hold sets it back to null.
     */
    private var ventaActualId: String? = null
    internal var actualizarSorteosHabilitado = true
    /**
     * Draws that were open at the last cargarSorteos run, ordered by closing time. sorteoEsValido
     * looks names up here.
     */
    internal var sorteosActuales: List<Sorteo> = emptyList()
    /**
     * The adapter holds this same list, so every change to it must be followed by a notify call on
     * adapter. agregarDetalle inserts at index 0, so the newest line comes first.
     */
    internal val listaDetalles = mutableListOf<Detalle>()
    /**
     * Each numero appears only once, because ponerVentaActualEnEspera removes any entry with the
     * same number before adding. The list is sorted by numero whenever it is loaded or saved.
     */
    private val ventasEnEspera = mutableListOf<VentaEnEspera>()

    /**
     * The history dialog passes a sale id, and only that sale's lines are copied into the form.
     */
    override fun onEditarVenta(ventaId: String) {
        cargarVentaExistente(ventaId)
    }

    fun mostrarHistorial() {
        val dialog = HistorialDialogFragment()
        dialog.show(supportFragmentManager, "HistorialDialog")
    }

    /**
     * Setting selectedItemId fires the bottom bar listener, whose nav_venta branch only returns
     * true, so the highlight moves back to the sale tab.
     */
    override fun onHistorialCerrado() {
        bottomNav.selectedItemId = R.id.nav_venta
    }

    /**
     * Uses the same rule as the filter in cargarSorteos but keeps the seconds of the current time.
     * With closing "14:00" it returns true at 13:59:30 and false at 14:00:00, because isBefore is
     * strict. It returns false for a name not in sorteosActuales or a closing time that does not
     * parse.
     */
    private fun sorteoEsValido(nombre: String): Boolean {
        val formatter = DateTimeFormatter.ofPattern("HH:mm")
        val ahora = LocalTime.now()
        val diaHoy = LocalDate.now().dayOfWeek.getDisplayName(TextStyle.FULL, Locale("es"))
            .lowercase(Locale.ROOT)
            .replace("é", "e")
            .trim()
        val sorteo = sorteosActuales.firstOrNull { it.nombre == nombre } ?: return false
        val dias = sorteo.dias.lowercase(Locale.ROOT)
            .replace("é", "e")
            .split(",")
            .map { it.trim() }
        val cierre = try {
            LocalTime.parse(sorteo.horaCierre, formatter)
        } catch (e: Exception) {
            null
        }
        return dias.contains(diaHoy) && cierre != null && ahora.isBefore(cierre)
    }

    /**
     * Copies a stored sale's lines into the form as a new sale. The hold link and ventaActualId
     * are cleared first, so the lines are not written into any hold and a later save passes a null
     * existingId. The read runs on IO, and the list is replaced on the main thread because the
     * adapter shares it.
     */
    private fun cargarVentaExistente(ventaId: String) {
        esperaActivaNumero = null
        ventaActualId = null
        lifecycleScope.launch(Dispatchers.IO) {
            val detalles = db.detalleVentaDao().getDetallesPorVenta(ventaId)
            withContext(Dispatchers.Main) {
                listaDetalles.clear()
                listaDetalles.addAll(detalles.map { Detalle(it.numero, it.precio, it.premio) })
                adapter.notifyDataSetChanged()
                calcularTotal()
            }
        }
    }

    /**
     * Variant for callers that already hold the lines, as onCreate does for an intent sale. It
     * must run on the main thread because it touches the adapter and shows a toast.
     */
    internal fun cargarVentaExistente(venta: Venta, detalles: List<DetalleVenta>) {
        esperaActivaNumero = null
        ventaActualId = null
        listaDetalles.clear()
        listaDetalles.addAll(detalles.map { Detalle(it.numero, it.precio, it.premio) })
        adapter.notifyDataSetChanged()
        Toast.makeText(this, "Numeros copiados", Toast.LENGTH_SHORT).show()
        calcularTotal()
    }

    /**
     * Binds the view fields. It must run before inicializarRecyclerView and inicializarEventos,
     * which use these fields.
     */
    private fun inicializarVistas() {
        textFechaHora = findViewById(R.id.textFechaHora)
        spinnerSorteo = findViewById(R.id.spinnerSorteo)
        inputNumero = findViewById(R.id.inputNumero)
        inputPrecio = findViewById(R.id.inputPrecio)
        recyclerDetalle = findViewById(R.id.recyclerDetalle)
        textTotal = findViewById(R.id.textTotal)
        btnGuardarVenta = findViewById(R.id.btnGuardarVenta)
        btnCancelarVenta = findViewById(R.id.btnCancelarVenta)
        btnNuevaVenta = findViewById(R.id.btnNuevaVenta)
        btnVentasEspera = findViewById(R.id.btnVentasEspera)
        bottomNav = findViewById(R.id.bottom_navigation)

        // Returning true marks the tapped item as selected. nav_mas returns false, so the popup
        // opens without moving the highlight away from the current tab.
        bottomNav.setOnItemSelectedListener { item ->
            when (item.itemId) {
                R.id.nav_venta -> true
                R.id.nav_historial -> { mostrarHistorial(); true }
                R.id.nav_lista -> {
                    startActivity(Intent(this, ListaActivity::class.java))
                    true
                }
                R.id.nav_mas -> { mostrarMenuMas(); false }
                else -> false
            }
        }
    }

     /**
      * Setup order matters. The database and repository are created before anything reads them,
      * views are bound before the recycler, the held sales and the listeners, and the two handler
      * loops start last, after the first cargarSorteos call.
      */
     override fun onCreate(savedInstanceState: Bundle?) {
         super.onCreate(savedInstanceState)

         window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
         binding = ActivityMainBinding.inflate(layoutInflater)
         setContentView(binding.root)

         MobileAds.initialize(this) {}
         cargarBannerAdMob()

         // inicializar DB y repositorio
         db = AppDatabase.getDatabase(this)
         syncRepository = SyncRepository(this)
         dao = db.configuracionDao()

         // cargar una venta recibida por intent
         val ventaIdDesdeIntent = intent.getStringExtra("venta_id")
         // The lines are filled in by a block sent to the main looper. It can only run after
         // onCreate returns, and by then adapter has been created.
         if (!ventaIdDesdeIntent.isNullOrEmpty()) {
             lifecycleScope.launch(Dispatchers.IO) {
                 val venta = db.ventaDao().getVentaPorId(ventaIdDesdeIntent)
                 if (venta != null) {
                     val detalles = db.detalleVentaDao().getDetallesPorVenta(ventaIdDesdeIntent)
                     withContext(Dispatchers.Main) { cargarVentaExistente(venta, detalles) }
                 }
             }
         }

         // The configuration is read on IO and copied into the config_boletos preferences, which
         // getImpresoraGuardada and generarTextoBoleto read. A null result leaves the stored
         // values as they were.
         lifecycleScope.launch {
             val config = withContext(Dispatchers.IO) { obtenerConfiguracion(this@MainActivity) }
             config?.let {
                 // guardar config en prefs (solo impresora y textos)
                 getSharedPreferences("config_boletos", MODE_PRIVATE).edit()
                     .putString("titulo_boletos", it.titulo)
                     .putString("descripcion_boletos", it.descripcion)
                     .putString("printer_boletos", it.printerName)
                     .apply()
             }
         }

         // UI init
         inicializarVistas()
         inicializarRecyclerView()
         cargarVentasEnEspera()
         inicializarEventos()

         pedirPermisosBluetooth()

         // Validación de impresora configurada
         val impresoraGuardada = getImpresoraGuardada()
         // This check only warns at startup. intentarImprimir checks the printer again for every
         // print.
         if (impresoraGuardada.isNullOrBlank()) {
             Toast.makeText(this, "No hay impresora guardada. Selecciona una en Configuración.", Toast.LENGTH_LONG).show()
         }

         // cargar sorteos y arrancar loops
         cargarSorteos()
         // Both runnables schedule themselves again. The first run of actualizarSorteosRunnable
         // calls cargarSorteos again right away and then every 10 seconds.
         handler.post(relojRunnable)
         handler.post(actualizarSorteosRunnable)

        // observar estado sync y arrancar auto sync
        lifecycleScope.launch {
            // Collection stops when lifecycleScope is cancelled with the activity. collectLatest
            // drops the handling of a state when a newer one arrives, each state whose message
            // starts with "Esperando" shows a toast, and every state goes to animarEstadoSync.
            val mgr = InternetSyncManager.get(this@MainActivity)
            mgr.startAutomatic()
            mgr.state.collectLatest { state ->
                // Silencioso por defecto. Mostrar errores importantes con toasts.
                if (state.message.startsWith("Esperando")) {
                    Toast.makeText(this@MainActivity, "Esperando confirmación del servidor", Toast.LENGTH_SHORT).show()
                }
                animarEstadoSync(this@MainActivity, state)
            }
        }
    }


    /**
     * Draws may have closed or been edited in SorteosActivity while away. Resetting the tab also
     * undoes the selection left by the list or history screens.
     */
    override fun onResume() {
        super.onResume()
        cargarSorteos() // Recargar sorteos al volver a la actividad
        bottomNav.selectedItemId = R.id.nav_venta
    }

    /**
     * Removes any pending runs of both loops, so they stop updating views once the activity is
     * gone.
     */
    override fun onDestroy() {
        handler.removeCallbacks(relojRunnable)
        handler.removeCallbacks(actualizarSorteosRunnable)
        super.onDestroy()
    }

    /**
     * On API 31 and later BLUETOOTH_CONNECT and BLUETOOTH_SCAN must be granted at runtime; below
     * that nothing is requested. Only the missing ones are asked for, under code 1001, which
     * intentarImprimir also uses.
     */
    private fun pedirPermisosBluetooth() {
        if (Build.VERSION.SDK_INT >= 31) {
            val permisos = mutableListOf<String>()
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                permisos.add(Manifest.permission.BLUETOOTH_CONNECT)
            }
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED) {
                permisos.add(Manifest.permission.BLUETOOTH_SCAN)
            }
            if (permisos.isNotEmpty()) {
                ActivityCompat.requestPermissions(this, permisos.toTypedArray(), 1001)
            }
        }
    }

    /**
     * For code 1001, the first denied permission shows a toast and ends the method. Only when none
     * is denied, which includes an empty result array, and DeviceIdentity has a group id, is
     * automatic sync started again.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 1001) {
            for (resultado in grantResults) {
                if (resultado != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "Permisos Bluetooth requeridos para imprimir", Toast.LENGTH_LONG).show()
                    return
                }
            }
            if (DeviceIdentity(this).groupId != null) {
                InternetSyncManager.get(this).startAutomatic()
            }
        }
    }

    /**
     * Anchored to the bottom bar at its end edge. Each entry opens its own screen, except the
     * delete-all entry, which asks first.
     */
    private fun mostrarMenuMas() {
        val anchor = findViewById<View>(R.id.bottom_navigation)
        val popup = PopupMenu(this, anchor, Gravity.END)
        popup.menuInflater.inflate(R.menu.menu_mas, popup.menu)
        popup.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.menu_sorteos -> startActivity(Intent(this, SorteosActivity::class.java))
                R.id.menu_precios -> startActivity(Intent(this, ConfigPreciosActivity::class.java))
                R.id.menu_config -> startActivity(Intent(this, ConfigActivity::class.java))
                R.id.menu_restringidos -> startActivity(Intent(this, RestringidosActivity::class.java))
                R.id.menu_puesto_compartido -> startActivity(Intent(this, SharedStandActivity::class.java))
                R.id.menu_eliminar_todo -> {
                    AlertDialog.Builder(this)
                        .setTitle("Eliminar todo")
                        .setMessage("¿Deseas eliminar todas las ventas hechas en este celular? Las ventas de otros vendedores se conservarán.")
                        .setPositiveButton("Sí") { _, _ ->
                            CoroutineScope(Dispatchers.IO).launch {
                                eliminarVentasPropias(this@MainActivity)
                            }
                        }
                        .setNegativeButton("Cancelar", null)
                        .show()
                }
            }
            // Returning true consumes every click, including ids that no branch matches.
            true
        }
        popup.show()
    }

    /**
     * The adapter's delete callback removes the row, then updates the total and the active hold.
     * Positions outside the list are ignored.
     */
    private fun inicializarRecyclerView() {
        adapter = DetalleAdapter(listaDetalles) { pos ->
            if (pos >= 0 && pos < listaDetalles.size) {
                listaDetalles.removeAt(pos)
                adapter.notifyItemRemoved(pos)
                calcularTotal()
                actualizarEsperaActiva()
            }
        }
        recyclerDetalle.layoutManager = LinearLayoutManager(this)
        recyclerDetalle.adapter = adapter
    }

    private fun inicializarEventos() {
        // The second lambda argument is the editor action id, compared with IME_ACTION_DONE. A
        // hardware Enter counts only on key down, so one press is handled once. The text is padded
        // before the check, so "7" becomes "07" and an empty field becomes "00", while "123" or
        // "7a" fail the match and show the toast.
        inputNumero.setOnEditorActionListener { _, keyCode, event ->
            if (keyCode == EditorInfo.IME_ACTION_DONE || (event != null && event.keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN)) {
                val numeroText = inputNumero.text.toString().padStart(2, '0')
                val regex = Regex("\\d{2}")
                if (numeroText.matches(regex)) {
                    inputNumero.setText(numeroText)
                    inputPrecio.requestFocus()
                } else Toast.makeText(this, "Número inválido (00–99)", Toast.LENGTH_SHORT).show()
                true
            } else false
        }

        // Enter or Done in the price field adds the line.
        inputPrecio.setOnEditorActionListener { _, keyCode, event ->
            if (keyCode == EditorInfo.IME_ACTION_DONE || (event != null && event.keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN)) {
                agregarDetalle()
                true
            } else false
        }

        btnGuardarVenta.setOnClickListener { confirmarGuardarVenta() }

        btnNuevaVenta.setOnClickListener { iniciarNuevaVenta() }

        btnVentasEspera.setOnClickListener { mostrarVentasEnEspera() }

        // On "Sí", limpiarFormulario runs with its default true, so an active hold is deleted
        // along with the form.
        btnCancelarVenta.setOnClickListener {
            AlertDialog.Builder(this)
                .setTitle("Confirmar cancelacion")
                .setMessage("¿Deseas cancelar esta venta?")
                .setPositiveButton("Sí") { _, _ -> limpiarFormulario() }
                .setNegativeButton("No", null)
                .show()
        }

        // Each selection, including the ones cargarSorteos triggers directly, stores the draw name
        // and saves the active hold again so that it carries the new draw.
        spinnerSorteo.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                sorteoSeleccionado = parent.getItemAtPosition(position) as String
                actualizarEsperaActiva()
                Log.d("DEBUG", "Sorteo seleccionado: $sorteoSeleccionado")
            }
            override fun onNothingSelected(parent: AdapterView<*>) {}
        }
    }

    /**
     * Rebuilds the draw spinner from the draws open now. The time is cut to whole minutes: with
     * closing "14:00", 13:59:45 becomes 13:59 and the draw stays, while 14:00:10 becomes 14:00 and
     * the draw drops. The weekday name comes from the Spanish locale, lowercased with "é"
     * replaced, so Wednesday becomes "miercoles". It is matched against the comma-separated dias
     * after the same treatment.
     */
    fun cargarSorteos() {
        val formatter = DateTimeFormatter.ofPattern("HH:mm")
        val ahora = LocalTime.now().withSecond(0).withNano(0)
        val hoy = LocalDate.now()
        val diaHoy = hoy.dayOfWeek.getDisplayName(TextStyle.FULL, Locale("es"))
            .lowercase(Locale.ROOT)
            .replace("é", "e")
            .trim()

        lifecycleScope.launch {
            val sorteos = withContext(Dispatchers.IO) { db.sorteoDao().obtenerTodos() }
            val sorteosDisponibles = sorteos.filter { sorteo ->
                val dias = sorteo.dias.lowercase(Locale.ROOT)
                    .replace("é", "e")
                    .split(",")
                    .map { it.trim() }
                val cierre = try {
                    LocalTime.parse(sorteo.horaCierre, formatter)
                } catch (e: Exception) {
                    null
                }
                dias.contains(diaHoy) && cierre != null && ahora.isBefore(cierre)
            }.sortedBy { LocalTime.parse(it.horaCierre, formatter) }
            sorteosActuales = sorteosDisponibles

            val nombresSorteos = sorteosDisponibles.map { it.nombre }
            // With nothing open the spinner is emptied and the toast repeats on every 10-second
            // reload.
            if (nombresSorteos.isEmpty()) {
                spinnerSorteo.adapter = null
                sorteoSeleccionado = null
                Toast.makeText(this@MainActivity, "No hay sorteos disponibles hoy", Toast.LENGTH_SHORT).show()
                return@launch
            }

            // A previous choice that is still open keeps its position. Otherwise the first draw,
            // the one closing soonest, is chosen, and the toast appears only when something had
            // been chosen before.
            val seleccionAnterior = sorteoSeleccionado
            val spinnerAdapter = ArrayAdapter(this@MainActivity, R.layout.spinner_item, nombresSorteos)
            spinnerAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item)
            spinnerSorteo.adapter = spinnerAdapter

            if (seleccionAnterior != null && nombresSorteos.contains(seleccionAnterior)) {
                val indexAnterior = nombresSorteos.indexOf(seleccionAnterior)
                spinnerSorteo.setSelection(indexAnterior)
            } else {
                sorteoSeleccionado = nombresSorteos[0]
                spinnerSorteo.setSelection(0)
                if (seleccionAnterior != null) {
                    Toast.makeText(this@MainActivity, "El sorteo seleccionado ha cerrado. Se ha cambiado al primero disponible.", Toast.LENGTH_LONG).show()
                }
            }

            // The listener is called directly after layout, so its effects happen on every reload
            // whether or not the spinner fires a selection event of its own.
            spinnerSorteo.post {
                val listener = spinnerSorteo.onItemSelectedListener
                listener?.onItemSelected(
                    spinnerSorteo,
                    spinnerSorteo.selectedView,
                    spinnerSorteo.selectedItemPosition,
                    spinnerSorteo.selectedItemId
                )
            }
        }
    }

     /**
      * The number is only trimmed here; its two-digit form comes from the number field's Enter
      * handler. The price must parse as a positive Int and must be in the configured list. If that
      * list maps 10 to a prize of 700, the new line is Detalle(number, 10.0, 700.0).
      */
     private fun agregarDetalle() {
         val numero = inputNumero.text.toString().trim()
         val precio = inputPrecio.text.toString().trim().toIntOrNull()

         if (numero.isEmpty() || precio == null || precio <= 0) {
             Toast.makeText(this, "Número y precio válidos son obligatorios", Toast.LENGTH_SHORT).show()
             return
         }

         val premio = ConfigPreciosManager.obtenerPremioPorPrecio(this, precio)
         if (premio == null) {
             Toast.makeText(this, "Este precio no está configurado", Toast.LENGTH_SHORT).show()
             return
         }

         // Inserting at 0 and scrolling to 0 keeps the newest line visible at the top.
         listaDetalles.add(0, Detalle(numero, precio.toDouble(), premio.toDouble()))
         adapter.notifyItemInserted(0)
         recyclerDetalle.scrollToPosition(0)
         calcularTotal()
         actualizarEsperaActiva()

         inputNumero.text.clear()
         inputPrecio.text.clear()
         inputNumero.requestFocus()
     }

    /**
     * Sums the prices, not the prizes. Lines of 10 and 25 give "Total: C$ 35.00"; String.format
     * uses the default locale, so the decimal separator can differ.
     */
    fun calcularTotal() {
        totalVenta = listaDetalles.sumOf { it.precio }
        textTotal.text = String.format("Total: C$ %.2f", totalVenta)
    }

    /**
     * An empty sale is rejected before the dialog is shown.
     */
    private fun confirmarGuardarVenta() {
        if (listaDetalles.isEmpty()) {
            Toast.makeText(this, "Agrega al menos un número", Toast.LENGTH_SHORT).show()
            return
        }
        AlertDialog.Builder(this)
            .setTitle("Confirmar venta")
            .setMessage("¿Deseas guardar esta venta?")
            .setPositiveButton("Sí") { _, _ -> guardarVenta() }
            .setNegativeButton("No", null)
            .show()
    }

    /**
     * An empty form is cleared without asking.
     */
    private fun confirmarCancelarVenta() {
        if (listaDetalles.isEmpty()) {
            limpiarFormulario()
            return
        }
        AlertDialog.Builder(this)
            .setTitle("Cancelar venta")
            .setMessage("¿Cancelar detalles actuales?")
            .setPositiveButton("Sí") { _, _ -> limpiarFormulario() }
            .setNegativeButton("No", null)
            .show()
    }

     /**
      * Checks the limits of restricted numbers, then saves and prints. The button stays disabled
      * until the finally block turns it back on, on the main thread, after a save, an exceeded
      * limit or an error, so a second tap cannot start a parallel save.
      */
     private fun guardarVenta() {
         val sorteo = sorteoSeleccionado?.trim().orEmpty()
         if (sorteo.isBlank()) {
             Toast.makeText(this, "Selecciona un sorteo antes de guardar", Toast.LENGTH_SHORT).show()
             return
         }

         btnGuardarVenta.isEnabled = false
         // The lines and total are copied on the main thread, so edits made while the save runs
         // are neither checked nor saved.
         val detalles = listaDetalles.toList()
         val total = totalVenta

         lifecycleScope.launch(Dispatchers.IO) {
             try {
                 val fecha = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())
                 val restringidos = db.restringidoDao().obtenerTodos()
                 // Prize totals already saved for this draw and today's date, keyed by the padded
                 // number so "7" and "07" share one key. If two rows pad to the same key,
                 // associateBy keeps the last one.
                 val vendidosGuardados = db.detalleVentaDao().sumaPremiosPorNumero(sorteo, fecha)
                     .associateBy { it.numero.padStart(2, '0') }
                 // Holds prize totals from the sale in the form plus other holds for the same draw
                 // created today. The active hold is skipped because its lines are already in
                 // detalles.
                 val vendidosEnRevision = linkedMapOf<String, Double>()
                 detalles.forEach { detalle ->
                     val numero = detalle.numero.padStart(2, '0')
                     vendidosEnRevision[numero] = vendidosEnRevision.getOrDefault(numero, 0.0) +
                         detalle.premio
                 }
                 val formatoFecha = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                 ventasEnEspera.filter { espera ->
                     (esperaActivaNumero == null || espera.numero != esperaActivaNumero) &&
                         espera.sorteo == sorteo &&
                         formatoFecha.format(Date(espera.creadaEn)) == fecha
                 }.flatMap { it.detalles }.forEach { detalle ->
                     val numero = detalle.numero.padStart(2, '0')
                     vendidosEnRevision[numero] = vendidosEnRevision.getOrDefault(numero, 0.0) +
                         detalle.premio
                 }

                 val margenesExcedidos = mutableListOf<String>()
                 // Example: restricted number 07 with limite 100, 60 already saved, 30 in this
                 // sale and 20 in another hold gives 110, which is listed. A total of exactly 100
                 // passes because the comparison is strict. Numbers with no restricted row are not
                 // checked.
                 for (restringido in restringidos) {
                     val numero = restringido.numero.padStart(2, '0')
                     val yaVendido = vendidosGuardados[numero]?.totalPremio ?: 0.0
                     val vendidoConVenta = yaVendido + vendidosEnRevision.getOrDefault(numero, 0.0)

                     if (vendidoConVenta > restringido.limite) {
                         margenesExcedidos.add(
                             "Número $numero excede el límite: $vendidoConVenta > ${restringido.limite}"
                         )
                     }
                 }

                 // Any excess shows all messages together and nothing is saved. The return still
                 // passes through finally.
                 if (margenesExcedidos.isNotEmpty()) {
                     withContext(Dispatchers.Main) {
                         AlertDialog.Builder(this@MainActivity)
                             .setTitle("Límite excedido")
                             .setMessage(margenesExcedidos.joinToString("\n"))
                             .setPositiveButton("Aceptar", null)
                             .show()
                     }
                     return@launch
                 }

                 val hora = SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(Date())

                 // The total is the one read on the main thread together with the line copy.
                 // ventaActualId goes in as existingId.
                 val venta = syncRepository.saveLocal(
                     existingId = ventaActualId,
                     fecha = fecha,
                     hora = hora,
                     sorteo = sorteo,
                     total = total,
                     detalles = detalles
                 )

                 withContext(Dispatchers.Main) {
                     Toast.makeText(this@MainActivity, "Venta guardada", Toast.LENGTH_SHORT).show()
                     // The saved lines are printed; limpiarFormulario then clears listaDetalles.
                     intentarImprimir(venta, detalles)
                     limpiarFormulario()
                 }

             } catch (e: Exception) {
                 // Covers failures in the reads and in saveLocal. Printing runs in its own
                 // coroutine inside intentarImprimir and reports its own errors.
                 withContext(Dispatchers.Main) {
                     Toast.makeText(this@MainActivity, "Error al guardar la venta: ${e.message}", Toast.LENGTH_LONG).show()
                 }
             } finally {
                 withContext(Dispatchers.Main) { btnGuardarVenta.isEnabled = true }
             }
         }
     }
    /**
     * Stored as JSON with Gson. total is a getter with no backing field, so it is recomputed from
     * detalles and not written to the JSON. creadaEn is epoch millis, used both for display and
     * for the same-day test in guardarVenta.
     */
    data class VentaEnEspera(
        val numero: Int,
        val creadaEn: Long,
        val sorteo: String,
        val detalles: List<Detalle>,
        val ventaOriginalId: String? = null
    ) {
        val total: Double get() = detalles.sumOf { it.precio }
    }


    /**
     * Runs the checks in order: permissions on API 31 and later, Bluetooth present, Bluetooth on,
     * paired devices, a saved printer name, and a paired device with that name. Each failure shows
     * a message and returns before any connection is tried. When permissions are missing, they are
     * requested under code 1001 and this ticket is not printed.
     */
    fun intentarImprimir(venta: Venta, detalles: List<Detalle>) {
        if (Build.VERSION.SDK_INT >= 31) {
            val sinConexion = ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.BLUETOOTH_CONNECT
            ) != PackageManager.PERMISSION_GRANTED
            val sinBusqueda = ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.BLUETOOTH_SCAN
            ) != PackageManager.PERMISSION_GRANTED
            if (sinConexion || sinBusqueda) {
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(
                        Manifest.permission.BLUETOOTH_CONNECT,
                        Manifest.permission.BLUETOOTH_SCAN
                    ),
                    1001
                )
                PrintStatusNotifier.showProblem(
                    binding.root,
                    "Permiso de impresión pendiente",
                    "Acepta el permiso de dispositivos cercanos para que la app pueda conectarse con la impresora."
                )
                return
            }
        }

        val adaptador = BluetoothAdapter.getDefaultAdapter()
        if (adaptador == null) {
            PrintStatusNotifier.showProblem(
                binding.root,
                "Este celular no tiene Bluetooth",
                "No es posible usar una impresora Bluetooth en este dispositivo."
            )
            return
        }

        if (!adaptador.isEnabled) {
            PrintStatusNotifier.showProblem(
                binding.root,
                "Bluetooth apagado",
                "Activa Bluetooth, enciende la impresora y vuelve a tocar Guardar venta."
            )
            return
        }

        // Any ongoing discovery is stopped before connecting, since a running scan slows Bluetooth
        // connections.
        adaptador.cancelDiscovery()
        val dispositivosVinculados = adaptador.bondedDevices?.toList() ?: emptyList()
        if (dispositivosVinculados.isEmpty()) {
            PrintStatusNotifier.showProblem(
                binding.root,
                "No hay impresora vinculada",
                "Abre los ajustes Bluetooth del celular, vincula la impresora y luego selecciónala en Configuración."
            )
            return
        }

        val nombreGuardado = getImpresoraGuardada()
        val impresora = dispositivosVinculados.firstOrNull { it.name == nombreGuardado }
        // The blank-name check comes before the not-found check, so a printer that was never set
        // up gets the configuration message.
        if (nombreGuardado.isNullOrBlank()) {
            PrintStatusNotifier.showProblem(
                binding.root,
                "Falta configurar la impresora",
                "Entra en Más → Configuración y selecciona la impresora que usarás."
            )
            return
        }
        if (impresora == null) {
            PrintStatusNotifier.showProblem(
                binding.root,
                "No se encuentra $nombreGuardado",
                "Comprueba que la impresora esté encendida, cerca y vinculada a este celular."
            )
            return
        }

        // The ticket is built and sent on IO. The stage and result callbacks each move to the main
        // thread before touching the notifier. Exceptions thrown by imprimir itself are turned
        // into messages by type: IOException, then SecurityException, then any other.
        val statusNotifier = PrintStatusNotifier(binding.root)
        statusNotifier.showPreparing(nombreGuardado)
        lifecycleScope.launch(Dispatchers.IO) {
            val textoImprimir = generarTextoBoleto(venta, detalles)

            try {
                val impresoraBT = BluetoothPrinterHelper()
                impresoraBT.imprimir(
                    dispositivo = impresora,
                    texto = textoImprimir,
                    onStage = { stage ->
                        lifecycleScope.launch(Dispatchers.Main) {
                            actualizarEstadoImpresion(statusNotifier, stage)
                        }
                    },
                    callback = { success, message ->
                        lifecycleScope.launch(Dispatchers.Main) {
                            notificarResultadoImpresion(success, statusNotifier, message)
                        }
                    }
                )
            } catch (e: IOException) {
                withContext(Dispatchers.Main) {
                    imprimirComunicacionPerdida(statusNotifier)
                }
            } catch (e: SecurityException) {
                withContext(Dispatchers.Main) {
                    imprimirSinPermisoBluetooth(statusNotifier)
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    imprimirErrorInesperado(statusNotifier)
                }
            }
        }
    }

    /**
     * Returns null when no printer name has been stored.
     */
    private fun getImpresoraGuardada(): String? {
        val prefs = getSharedPreferences("config_boletos", MODE_PRIVATE)
        return prefs.getString("printer_boletos", null)
    }

    /**
     * Builds a ticket of about 30–32 columns: centred title, date and time, draw, two columns of
     * number and prize, the total, and the centred description lines.
     */
    private fun generarTextoBoleto(venta: Venta, detalles: List<Detalle>): String {
        val prefs = getSharedPreferences("config_boletos", MODE_PRIVATE)
        val titulo = prefs.getString("titulo_boletos", "")?.trim()?.uppercase() ?: ""
        val descripcionRaw = prefs.getString("descripcion_boletos", "") ?: ""

        val sb = StringBuilder()

        // Encabezado: Título en mayúsculas
        if (titulo.isNotBlank()) sb.append(centrarTexto(titulo)).append("\n")

        // Fecha y hora
        val formatoFecha = SimpleDateFormat("dd-MM-yyyy", Locale.getDefault())
        // Converts the stored yyyy-MM-dd date into dd-MM-yyyy for printing. If parse returns null,
        // the current date is used.
        val fechaDate = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(venta.fecha)
        val fechaFormateada = formatoFecha.format(fechaDate ?: Date())
        sb.append(centrarTexto("$fechaFormateada ${venta.hora}")).append("\n")
        sb.append(centrarTexto(venta.sorteo)).append("\n")
        sb.append("------------------------------\n")

        // Dividir detalles para columnas (izquierda y derecha)
        val detallesInvertidos = detalles.asReversed()
        val mitad = (detallesInvertidos.size + 1) / 2
        val leftList = detallesInvertidos.subList(0, mitad)
        val rightList = detallesInvertidos.subList(mitad, detallesInvertidos.size)

        for (i in leftList.indices) {
            val d1 = leftList[i]
            val d2 = if (i < rightList.size) rightList[i] else null
            val linea = if (d2 != null) {
                // The number is left-aligned in 3 characters and the prize in 6 with no decimals,
                // so "05" at 700 and "12" at 350 print as "05  C$700     *  12  C$350   ".
                String.format(
                    "%-3s C$%-6.0f  *  %-3s C$%-6.0f",
                    d1.numero, d1.premio, d2.numero, d2.premio
                )
            } else {
                String.format("%-3s C$%-6.0f  *", d1.numero, d1.premio)
            }
            sb.append(linea).append("\n")
        }

        // Total de venta
        sb.append("------------------------------\n")
        // The newline is inside the formatted string, so centrarTexto counts it in the length and
        // no extra newline is appended.
        sb.append(centrarTexto(String.format("TOTAL VENTA: C$%.2f\n", venta.total)))
        sb.append("==============================\n")

        // Pie de boleto
        if (descripcionRaw.isNotBlank()) {
            descripcionRaw.lines().forEach { linea ->
                sb.append(centrarTexto(linea)).append("\n")
            }
        }

        return sb.toString()
    }

    // Función auxiliar: centra el texto entre 32 caracteres (ajustable)
    private fun centrarTexto(texto: String, ancho: Int = 32): String {
        // Pads on the left only, with half the spare width rounded down: "ABC" gets 14 spaces in a
        // width of 32. Text of 32 or more characters is returned unchanged.
        if (texto.length >= ancho) return texto
        val espacios = (ancho - texto.length) / 2
        return " ".repeat(espacios) + texto
    }

    /**
     * With true, the active hold is deleted too, as after a save or a cancel. New-sale passes
     * false to keep the hold it just parked, and hold deletion passes false because that hold is
     * already removed.
     */
    internal fun limpiarFormulario(eliminarEsperaActiva: Boolean = true) {
        if (eliminarEsperaActiva) esperaActivaNumero?.let { numero ->
            ventasEnEspera.removeAll { it.numero == numero }
            guardarVentasEnEspera()
        }
        esperaActivaNumero = null
        ventaActualId = null

        listaDetalles.clear()
        adapter.notifyDataSetChanged()
        calcularTotal()
        inputNumero.text.clear()
        inputPrecio.text.clear()
    }

    /**
     * A missing key or JSON that fails to parse leaves ventasEnEspera as it was, which is empty at
     * startup. The button label is refreshed either way.
     */
    private fun cargarVentasEnEspera() {
        val prefs = getSharedPreferences(PREFS_VENTAS_ESPERA, MODE_PRIVATE)
        val json = prefs.getString(KEY_VENTAS_ESPERA, null)
        if (!json.isNullOrBlank()) {
            runCatching {
                val tipo = object : TypeToken<List<VentaEnEspera>>() {}.type
                Gson().fromJson<List<VentaEnEspera>>(json, tipo)
            }.getOrNull()?.let { guardadas ->
                ventasEnEspera.clear()
                ventasEnEspera.addAll(guardadas.sortedBy { it.numero })
            }
        }
        actualizarBotonEspera()
    }

    /**
     * apply writes the JSON in the background. Callers change ventasEnEspera first and then call
     * this method to store the change and update the button count.
     */
    private fun guardarVentasEnEspera() {
        if (ventasEnEspera.size > 1) ventasEnEspera.sortBy { it.numero }
        getSharedPreferences(PREFS_VENTAS_ESPERA, MODE_PRIVATE)
            .edit()
            .putString(KEY_VENTAS_ESPERA, Gson().toJson(ventasEnEspera))
            .apply()
        actualizarBotonEspera()
    }

    /**
     * Returns the lowest positive number not in use: {1, 2, 4} gives 3 and an empty list gives 1,
     * so freed numbers are reused.
     */
    private fun siguienteNumeroEspera(): Int {
        val usados = ventasEnEspera.map { it.numero }.toSet()
        return generateSequence(1) { it + 1 }.first { it !in usados }
    }

    /**
     * Copies the form into a hold and makes it the active one. An active hold keeps its number,
     * creation time and original sale id, so editing updates that hold without renumbering it. An
     * empty form creates nothing and returns null.
     */
    private fun ponerVentaActualEnEspera(): VentaEnEspera? {
        if (listaDetalles.isEmpty()) return null

        val ventaExistente = esperaActivaNumero?.let { id ->
            ventasEnEspera.firstOrNull { it.numero == id }
        }
        val venta = VentaEnEspera(
            numero = ventaExistente?.numero ?: siguienteNumeroEspera(),
            creadaEn = ventaExistente?.creadaEn ?: System.currentTimeMillis(),
            sorteo = sorteoSeleccionado.orEmpty(),
            detalles = listaDetalles.toList(),
            ventaOriginalId = ventaExistente?.ventaOriginalId ?: ventaActualId
        )

        ventasEnEspera.removeAll { it.numero == venta.numero }
        ventasEnEspera.add(venta)
        esperaActivaNumero = venta.numero
        guardarVentasEnEspera()
        return venta
    }

    /**
     * Does nothing when no hold is active. When the form becomes empty, the hold is deleted and
     * the link is dropped; otherwise the hold is saved again with the current lines and draw.
     */
    private fun actualizarEsperaActiva() {
        val idActivo = esperaActivaNumero ?: return
        if (listaDetalles.isEmpty()) {
            ventasEnEspera.removeAll { it.numero == idActivo }
            esperaActivaNumero = null
            ventaActualId = null
            guardarVentasEnEspera()
            return
        }
        ponerVentaActualEnEspera()
    }

    /**
     * Parks the current lines first, then clears the form without deleting the hold it just saved.
     */
    private fun iniciarNuevaVenta() {
        val ventaPuesta = ponerVentaActualEnEspera()
        limpiarFormulario(eliminarEsperaActiva = false)
        inputNumero.requestFocus()

        val mensaje = if (ventaPuesta != null) {
            "Espera ${ventaPuesta.numero} guardada. Nueva venta lista."
        } else {
            "Nueva venta lista"
        }
        Toast.makeText(this, mensaje, Toast.LENGTH_SHORT).show()
    }

    private fun actualizarBotonEspera() {
        // puede llamarse antes de inicializar las vistas
        if (::btnVentasEspera.isInitialized) {
            btnVentasEspera.text = "En espera (${ventasEnEspera.size})"
        }
    }

    /**
     * Each option shows the hold number, then on a second line the time, the total and how many
     * numbers it has, for example "Espera 2" over "03:15 PM • C$ 35.00 • 2 números".
     */
    private fun mostrarVentasEnEspera() {
        if (ventasEnEspera.isEmpty()) {
            Toast.makeText(this, "No hay ventas en espera", Toast.LENGTH_SHORT).show()
            return
        }

        val formatoHora = SimpleDateFormat("hh:mm a", Locale.getDefault())
        val opciones = ventasEnEspera.map { venta ->
            val cantidad = venta.detalles.size
            "Espera ${venta.numero}\n" +
                "${formatoHora.format(Date(venta.creadaEn))}  •  C$ %.2f  •  %d %s".format(
                    venta.total,
                    cantidad,
                    if (cantidad == 1) "número" else "números"
                )
        }.toTypedArray()

        var seleccionIndice = 0
        val dialogo = AlertDialog.Builder(this)
            .setTitle("Ventas en espera")
            .setSingleChoiceItems(opciones, seleccionIndice) { _, which -> seleccionIndice = which }
            .setPositiveButton("Continuar", null)
            .setNeutralButton("Eliminar", null)
            .setNegativeButton("Cerrar", null)
            .create()

        // The buttons are created with null listeners and set again here. Clicks then no longer
        // close the dialog on their own, so it is closed only by the explicit dismiss calls.
        dialogo.setOnShowListener {
            dialogo.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
                val seleccionada = ventasEnEspera.getOrNull(seleccionIndice) ?: return@setOnClickListener
                abrirVentaEnEspera(seleccionada)
                dialogo.dismiss()
            }
            dialogo.getButton(AlertDialog.BUTTON_NEUTRAL).setOnClickListener {
                val seleccionada = ventasEnEspera.getOrNull(seleccionIndice) ?: return@setOnClickListener
                AlertDialog.Builder(this)
                    .setTitle("Eliminar Espera ${seleccionada.numero}")
                    .setMessage("¿Deseas eliminar esta venta en espera?")
                    .setPositiveButton("Sí") { _, _ ->
                        ventasEnEspera.removeAll { it.numero == seleccionada.numero }
                        // If the deleted hold was in the form, the form is cleared with false
                        // because the hold was already removed above.
                        if (esperaActivaNumero == seleccionada.numero) limpiarFormulario(false)
                        guardarVentasEnEspera()
                        dialogo.dismiss()
                    }
                    .setNegativeButton("No", null)
                    .show()
            }
        }

        dialogo.show()
    }

    /**
     * Parks the current form first when it has lines and is not this same hold, so nothing is
     * lost. The hold's lines then replace the form.
     */
    private fun abrirVentaEnEspera(venta: VentaEnEspera) {
        if (listaDetalles.isNotEmpty() && esperaActivaNumero != venta.numero) {
            ponerVentaActualEnEspera()
        }

        esperaActivaNumero = venta.numero
        ventaActualId = venta.ventaOriginalId
        listaDetalles.clear()
        listaDetalles.addAll(venta.detalles)
        adapter.notifyDataSetChanged()
        calcularTotal()

        // The draw is restored only if it is still in the spinner. Otherwise the current selection
        // stays, and the next save or edit stores the hold under that draw.
        val adapterSorteos = spinnerSorteo.adapter as? ArrayAdapter<String>
        val indiceSorteo = adapterSorteos?.getPosition(venta.sorteo) ?: -1
        if (indiceSorteo >= 0) {
            sorteoSeleccionado = venta.sorteo
            spinnerSorteo.setSelection(indiceSorteo)
        }

        inputNumero.requestFocus()
        Toast.makeText(this, "Continuando Espera ${venta.numero}", Toast.LENGTH_SHORT).show()
    }

    /**
     * Replaces any banner already in the container and keeps a reference in adView.
     */
    private fun cargarBannerAdMob() {
        val bannerFrame = findViewById<FrameLayout>(R.id.adMobBannerContainer)
        val nuevoBanner = AdView(this).apply {
            adUnitId = BANNER_AD_UNIT_ID
            setAdSize(AdSize.BANNER)
        }

        adView = nuevoBanner
        bannerFrame.removeAllViews()
        bannerFrame.addView(nuevoBanner)
        nuevoBanner.loadAd(AdRequest.Builder().build())
    }

    companion object {
        private const val BANNER_AD_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"
        /**
         * cargarVentasEnEspera and guardarVentasEnEspera share this preferences file and key.
         */
        private const val PREFS_VENTAS_ESPERA = "ventas_en_espera"
        private const val KEY_VENTAS_ESPERA = "lista"
    }

    /**
     * Bound to the main looper, so both runnables can update views directly.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Refreshes the clock once a second.
     */
    private val relojRunnable = object : Runnable {
        override fun run() {
            val fmt = SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.getDefault())
            textFechaHora.text = fmt.format(Date())
            handler.postDelayed(this, 1000)
        }
    }

    /**
     * Reloads the draws every 10 seconds, so draws that close drop out while the screen is open.
     */
    private val actualizarSorteosRunnable = object : Runnable {
        override fun run() {
            cargarSorteos()
            handler.postDelayed(this, 10_000)
        }
    }

    /**
     * Reads the price list from the lista_precios JSON array. It returns null when nothing is
     * stored or no entry has that price, and the first match wins if a price appears twice.
     */
    object ConfigPreciosManager {
        fun obtenerPremioPorPrecio(context: Context, precio: Int): Int? {
            val prefs = context.getSharedPreferences("precios_prefs", Context.MODE_PRIVATE)
            val json = prefs.getString("lista_precios", null) ?: return null
            val lista = Gson().fromJson(json, Array<PrecioConfigurado>::class.java)
            return lista.firstOrNull { it.precio == precio }?.premio
        }
    }
}
