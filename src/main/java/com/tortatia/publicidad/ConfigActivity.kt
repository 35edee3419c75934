/*
 * Lets the user edit a title, a description and a paired Bluetooth printer, then saves all three.
 * On creation it loads the row with id 1 from the Room DAO and fills the fields. If the DAO
 * returns null, it falls back to the values under the "config_boletos" SharedPreferences keys. The
 * chosen printer lives only in currentConfig until Save, which validates all three values, writes
 * them to Room and to the same preference keys, then closes the activity. A banner ad is added at
 * startup and destroyed in onDestroy.
 */
package com.tortatia.publicidad

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.edit
import androidx.lifecycle.lifecycleScope
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.tortatia.publicidad.data.AppDatabase
import com.tortatia.publicidad.data.Configuracion
import com.tortatia.publicidad.data.ConfiguracionDao
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ConfigActivity : AppCompatActivity() {

    private lateinit var dao: ConfiguracionDao
    private lateinit var tituloEdit: EditText
    private lateinit var descripcionEdit: EditText
    private lateinit var btnSeleccionar: Button
    private lateinit var btnGuardar: Button
    private lateinit var tvPrinter: TextView

    /**
     * Holds the printer picked in the dialog until Save; its id 1 matches the fixed id used on
     * save, and Save reads title and description from the fields rather than from here.
     */
    private var currentConfig: Configuracion = Configuracion(1, "", "", null)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_config)
        cargarBannerAdMob()
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR

        // Iniciar DB y vistas
        dao = AppDatabase.getDatabase(this).configuracionDao()
        tituloEdit       = findViewById(R.id.editTitulo)
        descripcionEdit  = findViewById(R.id.editDescripcion)
        btnGuardar       = findViewById(R.id.btnGuardar)
        btnSeleccionar   = findViewById(R.id.btnSeleccionarPrinter)
        tvPrinter        = findViewById(R.id.tvPrinterActual)

// IME filter (solo ASCII)
        val ascii = AsciiInputFilter()
        // Both fields share one filter instance, and assigning the array replaces any filters set
        // earlier, for example from the layout.
        tituloEdit.filters      = arrayOf(ascii)
        descripcionEdit.filters = arrayOf(ascii)


        // Cargar datos existentes
        lifecycleScope.launch {
            // The fallback runs only when the DAO returns null, so a stored row always wins over
            // the preferences; the fallback values are not written back to Room here.
            val cfg = dao.obtener() ?: run {
                // Sin registro en la DB: leer desde SharedPreferences si existen
                val prefs = getSharedPreferences("config_boletos", Context.MODE_PRIVATE)
                // A stored null text becomes an empty string, while a missing printer stays null
                // so the label shows a dash.
                val t = prefs.getString("titulo_boletos", "") ?: ""
                val d = prefs.getString("descripcion_boletos", "") ?: ""
                val p = prefs.getString("printer_boletos", null)
                Configuracion(
                    id          = 1,
                    titulo      = t,
                    descripcion = d,
                    printerName = p
                )
            }
            currentConfig = cfg
            tituloEdit.setText(cfg.titulo)
            descripcionEdit.setText(cfg.descripcion)
            // For example, a null printerName gives "Impresora: —".
            tvPrinter.text = "Impresora: ${cfg.printerName ?: "—"}"
        }

        // Selector de impresora Bluetooth
        btnSeleccionar.setOnClickListener {
            // On Android 12 and later without BLUETOOTH_CONNECT, this asks for the permission and
            // returns, so the user must tap again once it is granted.
            if (!checkBluetoothPermission()) return@setOnClickListener
            val adapter: BluetoothAdapter? = BluetoothAdapter.getDefaultAdapter()
            // A missing adapter and an empty bonded set both give an empty list, which leads to
            // the toast.
            val devices = adapter?.bondedDevices?.toList().orEmpty()
            if (devices.isEmpty()) {
                Toast.makeText(this, "No hay impresoras emparejadas", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            // Only device names are listed, so what gets saved is the name chosen, not a device
            // address.
            val names = devices.map { it.name }.toTypedArray()
            AlertDialog.Builder(this)
                .setTitle("Selecciona impresora")
                .setItems(names) { _, idx ->
                    val selected = names[idx]
                    currentConfig = currentConfig.copy(printerName = selected)
                    tvPrinter.text = "Impresora: $selected"
                }
                .show()
        }

        // Guardar configuración en Room + SharedPreferences
        btnGuardar.setOnClickListener {
            val titulo = tituloEdit.text.toString().trim()
            val desc   = descripcionEdit.text.toString().trim()
            // The printer comes from currentConfig, so it is the loaded value unless changed in
            // the dialog.
            val printer= currentConfig.printerName

            // Validación básica
            if (titulo.isEmpty()) {
                tituloEdit.error = "Requerido"
                return@setOnClickListener
            }
            if (desc.isEmpty()) {
                descripcionEdit.error = "Requerido"
                return@setOnClickListener
            }
            if (printer.isNullOrBlank()) {
                Toast.makeText(this, "Debes seleccionar una impresora", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }

            // Guardar en base de datos y SharedPreferences
            lifecycleScope.launch {
                // An exception from either write is shown as a long toast, and the activity stays
                // open so the user can retry.
                try {
                    // 1) Guardar en Room
                    dao.guardar(
                        Configuracion(
                            id          = 1,          // usamos ID fijo
                            titulo      = titulo,
                            descripcion = desc,
                            printerName = printer
                        )
                    )

                    // 2) También en SharedPreferences
                    val prefs = getSharedPreferences("config_boletos", Context.MODE_PRIVATE)
                    // These are the keys the onCreate fallback reads, so after a successful save
                    // both stores hold the same values.
                    prefs.edit {
                        putString("titulo_boletos", titulo)
                        putString("descripcion_boletos", desc)
                        putString("printer_boletos", printer)
                    }

                    // 3) Volver al hilo principal y avisar
                    withContext(Dispatchers.Main) {
                        Toast.makeText(
                            this@ConfigActivity,
                            "Configuración guardada",
                            Toast.LENGTH_SHORT
                        ).show()
                        // This is reached only after both writes succeed.
                        finish()
                    }
                } catch (e: Exception) {
                    // Avisar del error
                    withContext(Dispatchers.Main) {
                        Toast.makeText(
                            this@ConfigActivity,
                            "Error al guardar: ${e.message}",
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }
            }
        }
    }

    private fun checkBluetoothPermission(): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S &&
            ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT)
            != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.BLUETOOTH_CONNECT),
                1
            )
            return false
        }
        return true
    }
    private var adView: AdView? = null
    /**
     * The container is cleared before the view is added, so it holds a single banner; adView is
     * kept so onDestroy can release it.
     */
    private fun cargarBannerAdMob() {
        val bannerContainer = findViewById<FrameLayout>(R.id.adMobBannerContainer)
        adView = AdView(this).apply {
            adUnitId = BANNER_AD_UNIT_ID
            setAdSize(AdSize.BANNER)
        }
        bannerContainer.removeAllViews()
        bannerContainer.addView(adView)
        adView?.loadAd(AdRequest.Builder().build())
    }

    override fun onDestroy() {
        // The ad view is destroyed and its reference cleared before the activity itself is torn
        // down.
        adView?.destroy()
        adView = null
        super.onDestroy()
    }

    companion object {
        private const val BANNER_AD_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"
    }
}
