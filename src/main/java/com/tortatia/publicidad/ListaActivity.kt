/*
 * Shows, for a chosen draw name and date, the sales and prize totals plus a 100-cell grid of prize
 * totals for the numbers 00–99, and can export that view as a shared PNG. onCreate wires the
 * views, the date picker and the draw spinner. Spinner selections, date changes and emissions from
 * an active-count flow all lead to refreshDatosParaSorteoNombre. That method queries details on
 * the IO dispatcher, then writes both the screen and a set of buffer fields on the main thread.
 * Export reads only those buffer fields: it refills a hidden copy of the layout, renders it to a
 * bitmap, saves it to app-specific external storage and shares it through a FileProvider URI.
 */
package com.tortatia.publicidad

import android.app.DatePickerDialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import androidx.lifecycle.lifecycleScope

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.tortatia.publicidad.data.AppDatabase
import com.tortatia.publicidad.data.DetalleVentaDao
import com.tortatia.publicidad.data.SorteoDao

import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The suppression covers the deprecated systemUiVisibility assignment in onCreate.
 */
@Suppress("DEPRECATION")
class ListaActivity : AppCompatActivity() {
    private var adView: AdView? = null
    private lateinit var spinnerSorteosLista: Spinner
    private lateinit var tvTotalVentas: TextView
    private lateinit var tvTotalPremios: TextView
    private lateinit var tableNumeros: TableLayout
    lateinit var sorteoDao: SorteoDao
    lateinit var detalleVentaDao: DetalleVentaDao

    private lateinit var tvFechaSeleccionada: TextView
    private lateinit var btnSeleccionarFecha: ImageButton
    /**
     * Kept in yyyy-MM-dd form. It is the date key for every details query and for the draw-name
     * lookup, and the picker parses it back by splitting on '-'.
     */
    var fechaSeleccionada: String = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())

    // PROPIEDADES PARA EL "BUFFER" DE DATOS DE EXPORTACIÓN
    private var totalVentasActual = 0.0
    private var totalPremiosActual = 0.0
    private var premiosPorNumeroActual: Map<String, Double> = emptyMap()
    /**
     * Set only by refreshDatosParaSorteoNombre. While blank, the active-count observer does
     * nothing.
     */
    var nombreSorteoActual: String = "" // Nombre del sorteo mostrado actualmente


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lista)
        cargarBannerAdMob()


        // This is a plain assignment, so it replaces any other system UI flags with just the
        // light-status-bar flag, which gives dark status bar icons.
        window.decorView.systemUiVisibility = (
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                )

        val btnExportar = findViewById<Button>(R.id.btnExportarLista)
        spinnerSorteosLista = findViewById(R.id.spinnerSorteos)
        tvTotalVentas = findViewById(R.id.tvTotalVentas)
        tvTotalPremios = findViewById(R.id.tvTotalPremios)
        tableNumeros = findViewById(R.id.tableNumeros)


        val db = AppDatabase.getDatabase(this)
        sorteoDao = db.sorteoDao()
        detalleVentaDao = db.detalleVentaDao()

        tvFechaSeleccionada = findViewById(R.id.tvFechaSeleccionada)
        btnSeleccionarFecha = findViewById(R.id.btnSeleccionarFecha)

        actualizarTextoFecha()

        btnSeleccionarFecha.setOnClickListener {
            val calendar = Calendar.getInstance()

            val partes = fechaSeleccionada.split("-")

            // Calendar months are zero-based, so the stored month is reduced by one: "05" becomes
            // index 4.
            calendar.set(partes[0].toInt(), partes[1].toInt() - 1, partes[2].toInt())


            val datePicker = DatePickerDialog(this, DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->
                // Al seleccionar una nueva fecha, actualizamos la variable y el texto
                fechaSeleccionada = "${year}-${(month + 1).toString().padStart(2, '0')}-${dayOfMonth.toString().padStart(2, '0')}"
                actualizarTextoFecha()

                // After a date change, the currently selected draw is reloaded; if the spinner has
                // no selection yet, only the label changes.
                val sorteoActual = spinnerSorteosLista.selectedItem as? String
                if (sorteoActual != null) {
                    refreshDatosParaSorteoNombre(sorteoActual)
                }
            },
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)
            )
            datePicker.show()
        }
        // The order matters: the hidden copy is filled from the buffer first, then rendered, and
        // the bitmap is handed over to be saved, shared and recycled.
        btnExportar.setOnClickListener {
            clonarContenidoParaExportar()
            val contenedorExportable = findViewById<LinearLayout>(R.id.contenedorTablaExportableOculto)
            val bitmap = exportarVistaComoImagen(contenedorExportable)
            guardarYCompartirImagen(bitmap)
        }
        lifecycleScope.launch {
            // Cargar nombres de sorteos
            val sorteos = withContext(Dispatchers.IO) { sorteoDao.obtenerTodos() }
            // Draw names come from the catalog followed by names that have sales on the date
            // selected when the screen opened. distinct() keeps the first occurrence, so catalog
            // order wins and duplicates appear once.
            val nombres = withContext(Dispatchers.IO) {
                val fromCatalog = sorteos.map { it.nombre }
                val fromSales = AppDatabase.getDatabase(this@ListaActivity).ventaDao().distinctDrawNames(fechaSeleccionada)
                (fromCatalog + fromSales).distinct()
            }
            val adapter = ArrayAdapter(this@ListaActivity, R.layout.spinner_item, nombres)
            adapter.setDropDownViewResource(R.layout.spinner_dropdown_item)

            spinnerSorteosLista.adapter = adapter
            spinnerSorteosLista.onItemSelectedListener = object : android.widget.AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: android.widget.AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    // Indexes the same list given to the adapter, so position lines up with the
                    // shown entry.
                    val nombreSeleccionado = nombres[position]
                    refreshDatosParaSorteoNombre(nombreSeleccionado)
                }

                override fun onNothingSelected(parent: android.widget.AdapterView<*>?) {}
            }
        }

        lifecycleScope.launch {
            val database = AppDatabase.getDatabase(this@ListaActivity)
            // The emitted count itself is ignored. Any change only triggers a reload of the draw
            // already on screen, so the view follows data changes made elsewhere.
            database.ventaDao().observeActiveCount().collect { count ->
                if (nombreSorteoActual.isNotBlank()) refreshDatosParaSorteoNombre(nombreSorteoActual)
            }
        }
    }

    private fun actualizarTextoFecha() {
        tvFechaSeleccionada.text = "Fecha: $fechaSeleccionada"
    }
    /**
     * Fills the hidden export container, which has its own title, totals and table views, from the
     * buffer fields instead of copying the visible views.
     */
    private fun clonarContenidoParaExportar() {
        val contenedorExportable = findViewById<LinearLayout>(R.id.contenedorTablaExportableOculto)

        // Obtenemos referencias a los elementos CLONADOS
        val titulo = contenedorExportable.findViewById<TextView>(R.id.tvListaTitulo)
        val totalVentas = contenedorExportable.findViewById<TextView>(R.id.tvTotalVentas)
        val totalPremios = contenedorExportable.findViewById<TextView>(R.id.tvTotalPremios)
        val table = contenedorExportable.findViewById<TableLayout>(R.id.tableNumeros)


        // Asignamos los datos guardados en la memoria
        titulo.text = nombreSorteoActual
        totalVentas.text = "Ventas: C$ %.2f".format(totalVentasActual)
        totalPremios.text = "Premios: C$ %.2f".format(totalPremiosActual)


        llenarTabla(table, premiosPorNumeroActual)
    }
    /**
     * Rebuilds the table as 20 rows by 5 columns. The cell number is col*20+row, so each column
     * holds a block of 20 numbers: row 3, column 2 gives "43", and row 0 reads 00, 20, 40, 60, 80.
     * Prize keys must be two-digit zero-padded strings to match a cell; a missing key shows 0.00.
     */
    private fun llenarTabla(tableNumeros: TableLayout, premiosPorNumero: Map<String, Double>) {
        tableNumeros.removeAllViews()
        for (row in 0 until 20) {
            val tableRow = TableRow(this)
            for (col in 0 until 5) {
                val numero = (col * 20 + row).toString().padStart(2, '0')
                val premio = premiosPorNumero[numero] ?: 0.0
                val cellView = LayoutInflater.from(this).inflate(R.layout.item_numero_premio, tableRow, false)
                val tvNumero = cellView.findViewById<TextView>(R.id.tvNumero)
                val tvPremio = cellView.findViewById<TextView>(R.id.tvPremio)
                tvNumero.text = numero
                tvPremio.text = "C$ %.2f".format(premio)
                tableRow.addView(cellView)
            }
            tableNumeros.addView(tableRow)
        }
    }
    /**
     * Measures at the exact screen width with unbounded height, so the full table is sized even
     * though the container is not on screen. layout() must run before draw(), or the view has no
     * bounds to paint into.
     */
    private fun exportarVistaComoImagen(vista: View): Bitmap {
        vista.measure(
            View.MeasureSpec.makeMeasureSpec(resources.displayMetrics.widthPixels, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        vista.layout(0, 0, vista.measuredWidth, vista.measuredHeight)

        val bitmap = Bitmap.createBitmap(vista.measuredWidth, vista.measuredHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        vista.draw(canvas)
        return bitmap
    }
    private fun guardarYCompartirImagen(bitmap: Bitmap) {
        // getExternalFilesDir can return null when external storage is unavailable, so the export
        // stops with a message instead of writing.
        val outputDir = this.getExternalFilesDir(null)
        if (outputDir == null) {
            Toast.makeText(this, "No se puede acceder al almacenamiento", Toast.LENGTH_SHORT).show()
            return
        }

        // A fixed name, so each export overwrites the previous image.
        val file = File(outputDir, "reporte_lista.png")

        try {
            file.outputStream().use { fos ->
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)
            }
        } catch (e: Exception) {
            Log.e("ListaActivity", "Error al guardar imagen: ${e.message}")
            Toast.makeText(this, "Error al guardar la imagen", Toast.LENGTH_SHORT).show()
            // The bitmap is recycled on every exit path, here and in the finally block below, so
            // the caller must not use it after this call.
            bitmap.recycle()
            return
        }

        try {
            // The authority string must match a FileProvider declared for this package. The
            // read-grant flag lets the receiving app open the URI without storage permission.
            val uri = FileProvider.getUriForFile(this, "$packageName.provider", file)
            val shareIntent = Intent(Intent.ACTION_SEND).apply {
                type = "image/png"
                putExtra(Intent.EXTRA_STREAM, uri)
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
            startActivity(Intent.createChooser(shareIntent, "Compartir lista"))
        } catch (e: Exception) {
            Log.e("ListaActivity", "Error al compartir imagen: ${e.message}")
            Toast.makeText(this, "Error al compartir la imagen", Toast.LENGTH_SHORT).show()
        } finally {
            bitmap.recycle()
        }
    }
    /**
     * Queries run on the IO dispatcher; sums and view updates run back on the main thread. Prizes
     * are summed per number: two details for "07" with prizes 100 and 50 give "07" → 150. The
     * buffer fields are written before the views, so a later export or observer-triggered reload
     * sees this draw and its totals.
     */
    fun refreshDatosParaSorteoNombre(nombreSorteo: String) {
        lifecycleScope.launch {
            // AQUI OBTENEMOS LOS DETALLES SEGUN LA FECHA
            val detalles = withContext(Dispatchers.IO) {
                detalleVentaDao.getDetallesPorSorteoYFecha(nombreSorteo, fechaSeleccionada)
            }

            val totalVentas = detalles.sumOf { it.precio }
            val totalPremios = detalles.sumOf { it.premio }

            val grupos = detalles.groupBy { it.numero }
            val premiosPorNumero = grupos.mapValues { (_, lista) ->
                lista.sumOf { it.premio }
            }

            totalVentasActual = totalVentas
            totalPremiosActual = totalPremios
            premiosPorNumeroActual = premiosPorNumero
            nombreSorteoActual = nombreSorteo

            tvTotalVentas.text = "Ventas: C$ %.2f".format(totalVentas)
            tvTotalPremios.text = "Premios: C$ %.2f".format(totalPremios)

            // Builds the same 20×5 layout as llenarTabla, using the same col*20+row numbering, but
            // on the visible table.
            tableNumeros.removeAllViews()
            for (i in 0 until 20) {
                val row = TableRow(this@ListaActivity)
                for (j in 0 until 5) {
                    val numero = (j * 20 + i).toString().padStart(2, '0')
                    val premio = premiosPorNumero[numero] ?: 0.0
                    val cellView = LayoutInflater.from(this@ListaActivity)
                        .inflate(R.layout.item_numero_premio, row, false)
                    cellView.findViewById<TextView>(R.id.tvNumero).text = numero
                    cellView.findViewById<TextView>(R.id.tvPremio).text = "C$ %.2f".format(premio)
                    row.addView(cellView)
                }
                tableNumeros.addView(row)
            }
        }
    }
    companion object {
        private const val BANNER_AD_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"
    }

    private fun cargarBannerAdMob() {
        // The container is cleared first so it only ever holds this one banner.
        val container = findViewById<FrameLayout>(R.id.adMobBannerContainer)
        val adView = AdView(this).apply {
            adUnitId = BANNER_AD_UNIT_ID
            setAdSize(AdSize.BANNER)
        }
        this.adView = adView
        container.removeAllViews()
        container.addView(adView)
        adView.loadAd(AdRequest.Builder().build())
    }

    /**
     * The banner is destroyed before super.onDestroy(), and the reference is cleared so the
     * activity no longer holds it.
     */
    override fun onDestroy() {
        adView?.destroy()
        adView = null
        super.onDestroy()
    }
}
