/*
 * Lets the user keep a list of price-to-prize pairs in Room, shown in a RecyclerView where tapping
 * a row deletes it. Every add or delete re-reads the whole table, writes it as a JSON array into
 * SharedPreferences, then hands the list to the adapter on the main thread. On load, an empty
 * table is first filled from that same JSON preference. The companion lookup reads only the JSON
 * copy, so it stays current only because every change goes through the sync. A banner ad is also
 * created here and released in onDestroy.
 */
package com.tortatia.publicidad

import android.content.Context
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.tortatia.publicidad.data.AppDatabase
import com.tortatia.publicidad.data.PrecioConfigurado
import com.tortatia.publicidad.data.PrecioDao
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

class ConfigPreciosActivity : AppCompatActivity() {

    private var adView: AdView? = null

    /**
     * Assigned in onCreate before any coroutine is launched; every database call in this class
     * goes through it.
     */
    lateinit var dao: PrecioDao
    /**
     * Must be set before the initial load coroutine starts, because recargarYSincronizar calls
     * adapter.actualizar.
     */
    private lateinit var adapter: PrecioAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_config_precios)

        cargarBannerAdMob()

        // Iconos oscuros en la barra de estado
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR

        // 1. Inicializar Base de Datos Room
        dao = AppDatabase.getDatabase(this).precioDao()

        // 2. Enlace con Vistas Gráficas de la Interfaz
        val etPrecio = findViewById<EditText>(R.id.etPrecio)
        val etPremio = findViewById<EditText>(R.id.etPremio)
        val btnAgregar = findViewById<Button>(R.id.btnAgregar)
        val rvPrecios = findViewById<RecyclerView>(R.id.rvPrecios)

        // 3. Configurar el Adaptador (al pulsar un elemento se elimina)
        adapter = PrecioAdapter(mutableListOf()) { precioConfig ->
            lifecycleScope.launch(Dispatchers.IO) {
                // Delete and reload run in one coroutine, so the reloaded list no longer contains
                // the removed row.
                dao.eliminar(precioConfig)
                recargarYSincronizar()
            }
        }

        // 4. Layout Manager Lineal Vertical
        rvPrecios.layoutManager = LinearLayoutManager(this)
        rvPrecios.adapter = adapter

        // 5. Manejador de Acción "Siguiente" en el Teclado
        etPrecio.setOnEditorActionListener { _, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_NEXT ||
                (event?.keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN)) {
                etPremio.requestFocus()
                true
            } else false
        }

        // 6. Manejador de Acción "Hecho" en el Teclado de la segunda caja
        etPremio.setOnEditorActionListener { _, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE ||
                (event?.keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN)) {
                agregarPrecio(etPrecio, etPremio)
                true
            } else false
        }

        // 7. Evento Clic del Botón Agregar
        btnAgregar.setOnClickListener {
            agregarPrecio(etPrecio, etPremio)
        }

        // 8. Cargar lista desde Room en segundo plano
        lifecycleScope.launch(Dispatchers.IO) {
            var listaGuardada = dao.obtenerTodos()

            // Si la base de datos está vacía, intentar migrar del SharedPreferences antiguo
            if (listaGuardada.isEmpty()) {
                val prefs = getSharedPreferences("precios_prefs", MODE_PRIVATE)
                val jsonStr = prefs.getString("lista_precios", null)

                // Migration runs only when Room has no rows and the preference holds a non-empty
                // string. For example, [{"precio":10,"premio":50},{"premio":5}] inserts only
                // 10→50, because the second object falls back to precio -1 and is skipped.
                if (!jsonStr.isNullOrEmpty()) {
                    try {
                        val jsonArray = JSONArray(jsonStr)
                        val migrated = mutableListOf<PrecioConfigurado>()
                        // getJSONObject throws if an element is not an object. The inserts happen
                        // only after this loop finishes, so one bad element means nothing is
                        // migrated.
                        for (i in 0 until jsonArray.length()) {
                            val obj = jsonArray.getJSONObject(i)
                            val p = obj.optInt("precio", -1)
                            val pr = obj.optInt("premio", -1)
                            if (p >= 0 && pr >= 0) {
                                val nuevo = PrecioConfigurado(precio = p, premio = pr)
                                migrated.add(nuevo)
                            }
                        }
                        // Guardar los datos migrados en Room
                        for (m in migrated) {
                            dao.insertar(m)
                        }
                    } catch (_: Exception) {}
                }
            }

            // Actualizar la interfaz de usuario con los datos definitivos
            recargarYSincronizar()
        }
    }

    private fun agregarPrecio(etPrecio: EditText, etPremio: EditText) {
        // toIntOrNull gives null for blank text, non-digits or values beyond Int range, which
        // leads to the "Datos inválidos" toast.
        val valorPrecio = etPrecio.text.toString().toIntOrNull()
        val valorPremio = etPremio.text.toString().toIntOrNull()

        if (valorPrecio != null && valorPremio != null) {
            // Ejecutar inserción en hilo secundario
            lifecycleScope.launch(Dispatchers.IO) {
                // Validar si ya existe el price
                val existente = dao.obtenerPorPrecio(valorPrecio)
                // Duplicates are judged by precio alone. The stored row keeps its old premio even
                // if a different one was typed.
                if (existente != null) {
                    withContext(Dispatchers.Main) {
                        Toast.makeText(this@ConfigPreciosActivity, "Ese precio ya está registrado", Toast.LENGTH_SHORT).show()
                    }
                } else {
                    val nuevo = PrecioConfigurado(0, valorPrecio, valorPremio)
                    dao.insertar(nuevo)
                    recargarYSincronizar()

                    // The fields are cleared only after the insert and sync have finished. This is
                    // done on the main thread because the views may only be touched there.
                    withContext(Dispatchers.Main) {
                        etPrecio.text.clear()
                        etPremio.text.clear()
                        etPrecio.requestFocus()
                    }
                }
            }
        } else {
            Toast.makeText(this, "Datos inválidos", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Called from IO coroutines, so the database read and preference write run off the main
     * thread. Only the adapter update switches to Main.
     */
    suspend fun recargarYSincronizar() {
        val lista = dao.obtenerTodos()
        syncToSharedPrefs(lista)

        withContext(Dispatchers.Main) {
            adapter.actualizar(lista)
        }
    }

    /**
     * Rebuilds the full array each time, replacing whatever was stored before. An empty list
     * therefore stores "[]".
     */
    private fun syncToSharedPrefs(lista: List<PrecioConfigurado>) {
        val jsonArray = JSONArray()
        for (item in lista) {
            val obj = JSONObject().apply {
                put("precio", item.precio)
                put("premio", item.premio)
            }
            jsonArray.put(obj)
        }
        val jsonString = jsonArray.toString()
        // Same file and key that the migration in onCreate and obtenerPremioPorPrecio read.
        // apply() writes asynchronously, so the call does not block.
        getSharedPreferences("precios_prefs", MODE_PRIVATE)
            .edit()
            .putString("lista_precios", jsonString)
            .apply()
    }

    private fun cargarBannerAdMob() {
        val adContainer = findViewById<FrameLayout>(R.id.adMobBannerContainer)
        val newAdView = AdView(this).apply {
            adUnitId = BANNER_AD_UNIT_ID
            setAdSize(AdSize.BANNER)
        }
        adView = newAdView
        // Clears any earlier view so the container holds only this banner.
        adContainer.removeAllViews()
        adContainer.addView(newAdView)
        val adRequest = AdRequest.Builder().build()
        newAdView.loadAd(adRequest)
    }

    override fun onDestroy() {
        // The ad is destroyed before super.onDestroy, and the reference is dropped afterwards.
        adView?.destroy()
        adView = null
        super.onDestroy()
    }

    companion object {
        private const val BANNER_AD_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"

        fun obtenerPremioPorPrecio(context: Context, precioBuscado: Int): Int? {
            val prefs = context.getSharedPreferences("precios_prefs", Context.MODE_PRIVATE)
            // Returns null when nothing has been synced yet.
            val jsonStr = prefs.getString("lista_precios", null) ?: return null
            val jsonArray = try {
                JSONArray(jsonStr)
            } catch (_: Exception) {
                return null
            }
            for (i in 0 until jsonArray.length()) {
                val obj = jsonArray.optJSONObject(i) ?: continue
                // optInt defaults to 0, so an object without "precio" matches a search for 0. The
                // first match wins. With [{"precio":10,"premio":50}], a lookup of 10 gives 50 and
                // a lookup of 20 falls through to null.
                if (obj.optInt("precio") == precioBuscado) {
                    return obj.optInt("premio")
                }
            }
            return null
        }
    }
}
