/*
 * Keeps a list of two-character numbers, each paired with a numeric limit, stored through the DAO
 * of AppDatabase and shown in a RecyclerView under a banner ad. onCreate has to run first, because
 * it sets up db, the views and the adapter that every other method uses. Saving and deleting write
 * on Dispatchers.IO and then call cargarRestringidos. That method reads every row and, on the main
 * thread, replaces the contents of lista before notifying the adapter. Enter in the number field
 * moves focus to the limit field, and Enter there saves.
 */
package com.tortatia.publicidad

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.tortatia.publicidad.data.AppDatabase
import com.tortatia.publicidad.data.Restringido
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RestringidosActivity : AppCompatActivity() {

    lateinit var adapter: RestringidosAdapter
    private lateinit var db: AppDatabase
    private lateinit var inputNumero: EditText
    private lateinit var inputLimite: EditText
    private lateinit var btnGuardar: Button
    private lateinit var recyclerRestringidos: RecyclerView
    private var adView: AdView? = null

    /**
     * The adapter is built on this same list object. Only cargarRestringidos changes it, and only
     * on the main thread, so the adapter always sees the current rows.
     */
    val lista = mutableListOf<Restringido>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_restringidos)

        // AdMob
        cargarBannerAdMob()

        // Iconos oscuros en la barra de estado
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR

        db = AppDatabase.getDatabase(this)

        inputNumero = findViewById(R.id.inputNumero)
        inputLimite = findViewById(R.id.inputLimite)
        btnGuardar = findViewById(R.id.btnGuardar)
        recyclerRestringidos = findViewById(R.id.recyclerRestringidos)

        // The lambda deletes whichever Restringido the adapter passes back.
        adapter = RestringidosAdapter(lista) { eliminarRestringido(it) }
        recyclerRestringidos.layoutManager = LinearLayoutManager(this)
        recyclerRestringidos.adapter = adapter

        // Navegación con Enter
        inputNumero.setOnEditorActionListener { _, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_NEXT || (event?.keyCode == KeyEvent.KEYCODE_ENTER)) {
                inputLimite.requestFocus()
                true
            } else false
        }

        inputLimite.setOnEditorActionListener { _, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE || (event?.keyCode == KeyEvent.KEYCODE_ENTER)) {
                guardarNumero()
                true
            } else false
        }

        btnGuardar.setOnClickListener { guardarNumero() }

        cargarRestringidos()
    }

    private fun guardarNumero() {
        // Left-pads to at least two characters: "5" becomes "05", while "123" stays three long and
        // is rejected below, as is a blank number field.
        val numeroStr = inputNumero.text.toString().padStart(2, '0')
        val limite = inputLimite.text.toString().toDoubleOrNull()

        // Past the blank check only the length counts, so non-digit text such as "ab" passes. The
        // limit accepts any text that parses as a Double, including negatives.
        if (inputNumero.text.isBlank() || numeroStr.length != 2 || limite == null) {
            Toast.makeText(this, "Número o límite inválido", Toast.LENGTH_SHORT).show()
            return
        }

        // Validation and the reads of numeroStr and limite happen on the main thread before the
        // launch. The coroutine keeps these values, so clearing the fields below does not change
        // what gets written.
        CoroutineScope(Dispatchers.IO).launch {
            val existente = db.restringidoDao().obtenerPorNumero(numeroStr)
            // Saving a number that already exists updates its row instead of inserting. Saving
            // "05" with 10 and then with 20 leaves one row with limit 20.
            if (existente != null) {
                db.restringidoDao().actualizar(Restringido(numeroStr, limite))
            } else {
                db.restringidoDao().insertar(Restringido(numeroStr, limite))
            }
            // This starts a separate reload coroutine once the write has finished.
            cargarRestringidos()
        }

        // The fields are cleared at once, before the background write completes.
        inputNumero.text.clear()
        inputLimite.text.clear()
        inputNumero.requestFocus()
    }

    private fun eliminarRestringido(restringido: Restringido) {
        CoroutineScope(Dispatchers.IO).launch {
            db.restringidoDao().eliminarPorNumero(restringido.numero)
            cargarRestringidos()
            // The toast must be shown on the main thread. Because the reload runs in its own
            // coroutine, the toast may appear before the list refreshes.
            withContext(Dispatchers.Main) {
                Toast.makeText(this@RestringidosActivity, "Número ${restringido.numero} eliminado", Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun cargarRestringidos() {
        CoroutineScope(Dispatchers.IO).launch {
            val datos = db.restringidoDao().obtenerTodos()
            withContext(Dispatchers.Main) {
                // The list is cleared and refilled on the main thread, so the RecyclerView never
                // reads it while it is half updated.
                lista.clear()
                lista.addAll(datos)
                adapter.notifyDataSetChanged()
            }
        }
    }

    private fun cargarBannerAdMob() {
        val container = findViewById<FrameLayout>(R.id.adMobBannerContainer)
        val adView = AdView(this)
        adView.adUnitId = BANNER_AD_UNIT_ID
        adView.setAdSize(AdSize.BANNER)
        this.adView = adView
        // Any view already in the container is removed first, so only this banner stays.
        container.removeAllViews()
        container.addView(adView)
        val adRequest = AdRequest.Builder().build()
        adView.loadAd(adRequest)
    }

    override fun onDestroy() {
        // Destroying and clearing the AdView before super.onDestroy releases the banner along with
        // the activity.
        adView?.destroy()
        adView = null
        super.onDestroy()
    }

    companion object {
        private const val BANNER_AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000"
    }
}
