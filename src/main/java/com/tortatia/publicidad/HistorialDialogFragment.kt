/*
 * Shows a dialog that lists the sales for one chosen date, with a search box, a sync status line,
 * a banner ad, and per-sale actions to view details, print a ticket over Bluetooth, edit, or
 * close. onCreateDialog wires the views and starts a database flow observer for today's date. Each
 * emission replaces todasLasVentas and reruns the filter, which works off the main thread and
 * hands its result to mostrarVentas. Choosing another date cancels the old observer job, and each
 * search edit cancels the pending filter job, so only the latest date and query drive the list. If
 * the host context implements HistorialListener, it receives edit and close events.
 */
package com.tortatia.publicidad

import android.Manifest
import android.app.DatePickerDialog
import android.app.Dialog
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.icu.text.SimpleDateFormat
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.tortatia.publicidad.adapter.VentaAdapter
import com.tortatia.publicidad.data.AppDatabase
import com.tortatia.publicidad.data.DetalleVenta
import com.tortatia.publicidad.data.Venta
import com.tortatia.publicidad.databinding.ActivityHistorialBinding
import com.tortatia.publicidad.sync.InternetSyncManager

import java.io.IOException
import java.util.Calendar
import java.util.Date
import java.util.Locale

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.collectLatest

class HistorialDialogFragment : DialogFragment() {

    /**
     * Set only in onAttach, and only when the host context implements HistorialListener; otherwise
     * it stays null and edit and close events are dropped.
     */
    private var listener: HistorialListener? = null
    /**
     * Kept so onDestroyView can destroy the banner and drop the reference.
     */
    private var adView: AdView? = null

    private lateinit var db: AppDatabase
    /**
     * Held as yyyy-MM-dd, the same text used as the query key; both the initial value and the date
     * picker produce a zero-padded month and day.
     */
    private var fechaSeleccionada: String = ""
    /**
     * Unfiltered result of the latest flow emission for the date; every search starts from this
     * list.
     */
    private var todasLasVentas: List<Venta> = emptyList()
    /**
     * Collector for the current date; it is replaced whenever the date changes.
     */
    private var historialJob: Job? = null
    /**
     * Pending search filter; it is cancelled on each new call so an older, slower filter cannot
     * overwrite a newer result.
     */
    private var filtroJob: Job? = null

    private lateinit var adapter: VentaAdapter
    private lateinit var binding: ActivityHistorialBinding
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = Dialog(requireContext())
        binding = ActivityHistorialBinding.inflate(layoutInflater)
        dialog.setContentView(binding.root)

        // Sizes the window to 90% of the screen on each side, e.g. 1080x2340 px gives 972x2106 px.
        val width = (resources.displayMetrics.widthPixels * 0.90).toInt()
        val height = (resources.displayMetrics.heightPixels * 0.90).toInt()
        dialog.window?.setLayout(width, height)
        // A transparent window background means only the layout's own background is drawn, not the
        // default dialog frame.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        binding.btnCerrarHistorial.setOnClickListener { dismiss() }

        db = AppDatabase.getDatabase(requireContext())
        binding.recyclerHistorial.layoutManager = LinearLayoutManager(requireContext())

        // After a delete the dialog closes, which also fires onHistorialCerrado through onDismiss.
        adapter = VentaAdapter(
            requireContext(),
            emptyList(),
            onVentaClick = { venta -> mostrarDetalleVenta(venta) },
            onImprimirClick = { venta -> intentarImprimir(venta) },
            onEditarClick = { venta -> editarVenta(venta) },onEliminarVenta = {
                dismiss()
            }
        )
        binding.recyclerHistorial.adapter = adapter

        fechaSeleccionada = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())
        binding.tvFechaSeleccionada.text = "Fecha: $fechaSeleccionada"

        // Runs after the adapter is set, because the first emission reaches mostrarVentas, which
        // uses the adapter.
        observarVentasPorFecha(fechaSeleccionada)

        binding.btnSeleccionarFecha.setOnClickListener { mostrarDatePicker() }
        configurarBuscador()
        cargarBannerAdMob()
        observarEstadoSincronizacion()
        return dialog
    }

    private fun configurarBuscador() {
        binding.busquedaEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // The trimmed text is passed explicitly, so each keystroke filters the current
                // list again.
                val texto = s.toString().trim()
                actualizarVista(texto)
            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
    }

    /**
     * The default argument reads the current search text, so a new flow emission keeps whatever
     * filter the user has typed.
     */
    private fun actualizarVista(textoBusqueda: String = binding.busquedaEditText.text.toString().trim()) {
        // Cancelar filtro anterior si existe
        filtroJob?.cancel()

        // Ejecutar filtrado en background
        filtroJob = lifecycleScope.launch(Dispatchers.IO) {
            val ventasFiltradas = if (textoBusqueda.isBlank()) {
                todasLasVentas
            } else {
                // Tokens split on whitespace. A sale matches only if every token is contained in
                // some detail number, ignoring case. For example, "12 7" matches a sale with
                // numbers 12 and 07 but not a sale with only 12.
                val numerosBuscados = textoBusqueda.split("\\s+".toRegex())
                    .filter { it.isNotBlank() }

                // Runs one detail query per sale on the IO dispatcher, so the cost grows with the
                // number of sales for the date.
                todasLasVentas.filter { venta ->
                    val detalles = db.detalleVentaDao().getDetallesPorVenta(venta.codVenta)
                    numerosBuscados.all { buscado ->
                        detalles.any { it.numero.contains(buscado, true) }
                    }
                }
            }

            // Volver al hilo principal para actualizar UI
            withContext(Dispatchers.Main) {
                mostrarVentas(ventasFiltradas)
            }
        }
    }

    private fun observarVentasPorFecha(fecha: String) {
        // Cancelar el job anterior para evitar duplicados
        historialJob?.cancel()

        // Lanzar un nuevo job en la corrutina de la UI
        historialJob = lifecycleScope.launch {
            // Each emission replaces the full list and reapplies the current search; collectLatest
            // drops handling of an emission that is superseded mid-way.
            db.ventaDao().observeVentasPorFecha(fecha).collectLatest { ventas ->
                todasLasVentas = ventas
                actualizarVista()
            }
        }
    }

    fun mostrarVentas(ventas: List<Venta>) {
        // Guards against calls that arrive after the fragment has been detached, when the views
        // may be gone.
        if (!isAdded) return

        adapter.actualizarVentas(ventas)
        binding.tvHistorialVacio.visibility = if (ventas.isEmpty()) View.VISIBLE else View.GONE
        val cantidadVentas = ventas.size
        val totalHistorial = ventas.sumOf { it.total }
        // For example, 3 sales totalling 1250.5 give "3 ventas · C$ 1,250.50". Exactly one sale
        // uses the singular, and the grouping separator follows the default locale.
        binding.tvResumenHistorial.text = String.format(
            "%d %s · C$ %,.2f",
            cantidadVentas,
            if (ventas.size == 1) "venta" else "ventas",
            totalHistorial
        )
    }

    private fun observarEstadoSincronizacion() {
        lifecycleScope.launch {
            InternetSyncManager.get(requireContext()).state.collectLatest { state ->
                binding.tvHistoryLiveStatus.text = when {
                    !state.enabled -> "Actualización automática en este celular"
                    state.connecting -> "↻ Recibiendo cambios…"
                    state.fullyReconciled -> "● En vivo · ${state.knownDevices} ${if (state.knownDevices == 1) "vendedor" else "vendedores"}"
                    else -> "◷ Sin internet · se actualizará al reconectar"
                }
            }
        }
    }

    /**
     * The picker always opens on today, not on the currently selected date.
     */
    private fun mostrarDatePicker() {
        val calendario = Calendar.getInstance()
        DatePickerDialog(requireContext(), { _, year, month, day ->
            fechaSeleccionada = "$year-${(month + 1).toString().padStart(2, '0')}-${day.toString().padStart(2, '0')}"
            binding.tvFechaSeleccionada.text = "Fecha: $fechaSeleccionada"
            observarVentasPorFecha(fechaSeleccionada)
        }, calendario.get(Calendar.YEAR), calendario.get(Calendar.MONTH), calendario.get(Calendar.DAY_OF_MONTH)).show()
    }

    private fun intentarImprimir(venta: Venta) {
        if (!isAdded) return

        // On Android 12 and later, CONNECT and SCAN are runtime permissions. The method returns
        // right after requesting them, so the user must tap print again once they are granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val connectDenied = ContextCompat.checkSelfPermission(
                requireContext(), Manifest.permission.BLUETOOTH_CONNECT
            ) != PackageManager.PERMISSION_GRANTED

            val scanDenied = ContextCompat.checkSelfPermission(
                requireContext(), Manifest.permission.BLUETOOTH_SCAN
            ) != PackageManager.PERMISSION_GRANTED

            if (connectDenied || scanDenied) {
                ActivityCompat.requestPermissions(
                    requireActivity(),
                    arrayOf(
                        Manifest.permission.BLUETOOTH_CONNECT,
                        Manifest.permission.BLUETOOTH_SCAN
                    ),
                    1001
                )

                PrintStatusNotifier.showProblem(
                    binding.root,
                    "Permiso de impresión pendiente",
                    "Acepta el permiso de dispositivos cercanos para poder imprimir."
                )
                return
            }
        }

        // ✅ Verifica si Bluetooth está disponible y habilitado
        val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
        if (bluetoothAdapter == null) {
            PrintStatusNotifier.showProblem(
                binding.root,
                "Este celular no tiene Bluetooth",
                "No es posible usar una impresora Bluetooth en este dispositivo."
            )
            return
        }

        if (!bluetoothAdapter.isEnabled) {
            PrintStatusNotifier.showProblem(
                binding.root,
                "Bluetooth apagado",
                "Activa Bluetooth, enciende la impresora y vuelve a intentar."
            )
            return
        }

        // ✅ Cancela cualquier escaneo activo que pueda afectar la conexión
        bluetoothAdapter.cancelDiscovery()

        // ✅ Obtiene dispositivos vinculados (bonded)
        val dispositivosConocidos = bluetoothAdapter.bondedDevices?.toList() ?: emptyList()
        if (dispositivosConocidos.isEmpty()) {
            PrintStatusNotifier.showProblem(
                binding.root,
                "No hay impresora vinculada",
                "Vincula la impresora desde los ajustes Bluetooth y selecciónala en Configuración."
            )
            return
        }

        val impresoraGuardada = getImpresoraGuardada()
        // Matches the paired device whose name equals the saved printer name exactly.
        val dispositivoBluetooth = dispositivosConocidos.find { it.name == impresoraGuardada }

        // There are three outcomes: a saved name with a matching paired device prints; a saved
        // name without a match reports the missing printer; no saved name asks the user to
        // configure one.
        if (!impresoraGuardada.isNullOrBlank() && dispositivoBluetooth != null) {
            // Created on the main thread before launching, so the callbacks below can update the
            // same notifier.
            val statusNotifier = PrintStatusNotifier(binding.root)
            statusNotifier.showPreparing(impresoraGuardada)

            lifecycleScope.launch(Dispatchers.IO) {
                // Detail loading and ticket building run on the IO dispatcher along with the print
                // call.
                val detalles = db.detalleVentaDao().getDetallesPorVenta(venta.codVenta)
                val contenido = generarTextoBoleto(venta, detalles)

                try {
                    val bluetoothPrinter = BluetoothPrinterHelper()
                    // Stage and result callbacks hop back to the main thread, and each checks
                    // isAdded because the dialog may have closed while printing.
                    bluetoothPrinter.imprimir(
                        dispositivoBluetooth,
                        contenido,
                        onStage = { stage ->
                            lifecycleScope.launch(Dispatchers.Main) {
                                if (isAdded) statusNotifier.update(stage)
                            }
                        },
                        callback = { ok, error ->
                            lifecycleScope.launch(Dispatchers.Main) {
                                if (isAdded) {
                                    if (ok) statusNotifier.success()
                                    else statusNotifier.failure(error)
                                }
                            }
                        }
                    )
                } catch (e: IOException) {
                    withContext(Dispatchers.Main) {
                        if (isAdded) {
                            statusNotifier.failure(
                                "Se perdió la comunicación con la impresora. Revisa que esté encendida y vuelve a intentar."
                            )
                        }
                    }
                } catch (e: SecurityException) {
                    withContext(Dispatchers.Main) {
                        if (isAdded) {
                            statusNotifier.failure(
                                "La app no tiene permiso para usar Bluetooth. Revisa los permisos en Ajustes."
                            )
                        }
                    }
                } catch (e: Exception) {
                    withContext(Dispatchers.Main) {
                        if (isAdded) {
                            statusNotifier.failure(
                                "Ocurrió un problema inesperado. Reinicia la impresora y vuelve a intentar."
                            )
                        }
                    }
                }
            }
        } else if (!impresoraGuardada.isNullOrBlank()) {
            PrintStatusNotifier.showProblem(
                binding.root,
                "No se encuentra $impresoraGuardada",
                "Comprueba que esté encendida, cerca y vinculada a este celular."
            )
        } else {
            PrintStatusNotifier.showProblem(
                binding.root,
                "Falta configurar la impresora",
                "Entra en Más → Configuración y selecciona la impresora."
            )
        }
    }


    /**
     * Returns null when no printer name has ever been saved under this key.
     */
    private fun getImpresoraGuardada(): String? {
        val prefs = requireContext().getSharedPreferences("config_boletos", Context.MODE_PRIVATE)
        return prefs.getString("printer_boletos", null)
    }

    private fun generarTextoBoleto(venta: Venta, detalles: List<DetalleVenta>): String {
        val prefs = requireContext().getSharedPreferences("config_boletos", Context.MODE_PRIVATE)
        // The title is trimmed and uppercased, and skipped entirely when blank.
        val titulo = prefs.getString("titulo_boletos", "")?.trim()?.uppercase() ?: ""
        val descripcion = prefs.getString("descripcion_boletos", "") ?: ""

        val builder = StringBuilder()
        if (titulo.isNotBlank()) {
            builder.append(centrarTexto(titulo)).append('\n')
        }
        // Converts the stored yyyy-MM-dd date to dd-MM-yyyy, using the current date if parse
        // returns null.
        val fechaFormateada = SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(
            SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(venta.fecha) ?: Date()
        )
        builder.append(centrarTexto("$fechaFormateada ${venta.hora}")).append('\n')
        builder.append(centrarTexto(venta.sorteo)).append("\n------------------------------\n")

        // Details are reversed and split into two columns, with the left column taking the extra
        // item. For example, 5 details [a,b,c,d,e] reversed give left [e,d,c] and right [b,a],
        // printed as rows e|b, d|a, c.
        val detallesInvertidos = detalles.asReversed()
        val mitad = (detallesInvertidos.size + 1) / 2
        val primeraColumna = detallesInvertidos.subList(0, mitad)
        val segundaColumna = detallesInvertidos.subList(mitad, detallesInvertidos.size)
        for (i in primeraColumna.indices) {
            val izquierda = primeraColumna[i]
            val derecha = segundaColumna.getOrNull(i)
            val linea = if (derecha != null) {
                // Each cell pads the number to 3 characters and the prize, printed with no
                // decimals, to 6.
                String.format("%-3s C$%-6.0f  *  %-3s C$%-6.0f", izquierda.numero, izquierda.premio, derecha.numero, derecha.premio)
            } else {
                String.format("%-3s C$%-6.0f  *", izquierda.numero, izquierda.premio)
            }
            builder.append(linea).append('\n')
        }
        builder.append("------------------------------\n")
        builder.append(centrarTexto(String.format("TOTAL VENTA: C$%.2f\n", venta.total)))
        builder.append("==============================\n")
        if (descripcion.isNotBlank()) {
            // Each line of the description is centred on its own.
            descripcion.lines().forEach { builder.append(centrarTexto(it)).append('\n') }
        }

        return builder.toString()
    }

    /**
     * Left-pads only, to centre within the default 32 columns. A 10-character text gets (32-10)/2
     * = 11 spaces; text of 32 or more characters is returned unchanged.
     */
    private fun centrarTexto(texto: String, ancho: Int = 32): String {
        if (texto.length >= ancho) return texto
        val espacios = (ancho - texto.length) / 2
        return " ".repeat(espacios) + texto
    }


    private fun mostrarDetalleVenta(venta: Venta) {
        // The lookup runs off the main thread, then the dialog is built on the main thread.
        CoroutineScope(Dispatchers.IO).launch {
            val dao = db.detalleVentaDao()
            val detalles = dao.getDetallesByVentaId(venta.codVenta)

            val detalleTexto = detalles.joinToString("\n") { item ->
                "  # ${item.numero}     C$ ${item.premio}"
            }
            // The shown total sums each detail's precio, while each line shows its premio.
            val granTotal = detalles.sumOf { it.precio }
            withContext(Dispatchers.Main) {
                // Skips the dialog if the fragment detached while details were loading.
                if (!isAdded) return@withContext
                val vista = layoutInflater.inflate(R.layout.dialog_detalle_venta, null)
                vista.findViewById<TextView>(R.id.textHora).text = "Hora: ${venta.hora}"
                vista.findViewById<TextView>(R.id.textSorteo).text = "Sorteo: ${venta.sorteo}"
                vista.findViewById<TextView>(R.id.textTotal).text = "Total: C$ ${granTotal}"
                vista.findViewById<TextView>(R.id.textDetalle).text = detalleTexto
                val dialog = Dialog(requireContext())
                dialog.setContentView(vista)
                dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                dialog.show()
                vista.findViewById<Button>(R.id.btnCerrar).setOnClickListener { dialog.dismiss() }
            }
        }
    }


    /**
     * Implemented by the host context to react to an edit request and to the history closing.
     */
    interface HistorialListener {
        fun onEditarVenta(ventaId: String)
        fun onHistorialCerrado()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is HistorialListener) listener = context
    }

    /**
     * The host gets onEditarVenta first, then onHistorialCerrado when dismiss triggers onDismiss.
     */
    private fun editarVenta(venta: Venta) {
        listener?.onEditarVenta(venta.codVenta)
        dismiss()
    }

    /**
     * Fires for every way the dialog closes, including the close button, edit, delete and back.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        listener?.onHistorialCerrado()
    }

    private fun cargarBannerAdMob() {
        // Returns without a banner if the fragment is not attached to a context.
        val context = context ?: return
        adView = AdView(context).apply {
            adUnitId = BANNER_AD_UNIT_ID
            setAdSize(AdSize.BANNER)
        }

        // The container is cleared first so a rebuilt dialog never stacks two banners.
        binding.adMobBannerContainer.removeAllViews()
        binding.adMobBannerContainer.addView(adView)
        adView?.loadAd(AdRequest.Builder().build())
    }

    override fun onDestroyView() {
        // The banner is destroyed before the view hierarchy is torn down, and the field is cleared
        // so no dead view is kept.
        adView?.destroy()
        adView = null
        super.onDestroyView()
    }

    companion object {
        private const val BANNER_AD_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"
    }
}
