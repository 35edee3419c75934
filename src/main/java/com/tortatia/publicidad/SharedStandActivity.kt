/*
 * Screen where a seller saves their name, creates, joins or leaves a shared stand, and sees its
 * members. It reads and writes the seller and stand fields of DeviceIdentity, sends stand actions
 * to the shared InternetSyncManager instance, and reads members from SyncRepository. Every state
 * the manager emits updates the status text and reloads the member list. The callbacks of create
 * and join only show a code, a toast or an error.
 */
package com.tortatia.publicidad

import android.os.Bundle
import android.text.InputType
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.tortatia.publicidad.databinding.ActivitySharedStandBinding
import com.tortatia.publicidad.sync.DeviceIdentity
import com.tortatia.publicidad.sync.InternetSyncManager
import com.tortatia.publicidad.sync.SyncRepository
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * Puesto compartido: nombre del vendedor, crear o unirse a un puesto, miembros y salir.
 */
class SharedStandActivity : AppCompatActivity() {

    private lateinit var binding: ActivitySharedStandBinding
    private lateinit var identity: DeviceIdentity
    private lateinit var syncManager: InternetSyncManager
    private lateinit var repository: SyncRepository

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySharedStandBinding.inflate(layoutInflater)
        setContentView(binding.root)
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR

        identity = DeviceIdentity(this)
        syncManager = InternetSyncManager.get(this)
        repository = SyncRepository(this)

        binding.etSellerName.setText(identity.sellerName)
        binding.btnSaveName.setOnClickListener {
            identity.sellerName = binding.etSellerName.text.toString()
            // Shows back the value DeviceIdentity now holds, so the field matches what was stored.
            binding.etSellerName.setText(identity.sellerName)
            Toast.makeText(this, "Nombre guardado", Toast.LENGTH_SHORT).show()
        }
        binding.btnAddSeller.setOnClickListener { agregarVendedor() }
        binding.btnJoinStand.setOnClickListener { pedirCodigo() }
        binding.btnLeaveStand.setOnClickListener { salirDelPuesto() }

        // Estado de sincronización; cada cambio también recarga la lista de miembros
        lifecycleScope.launch {
            // collectLatest drops the work for an older state when a newer one arrives. The member
            // load runs in its own job, which cargarMiembros cancels.
            syncManager.state.collectLatest { state ->
                binding.tvSyncState.text = state.message
                cargarMiembros()
            }
        }
    }

    private fun agregarVendedor() {
        // Ya en un puesto: se muestra el código guardado en vez de crear otro
        val codigo = identity.standCode
        // Both the group id and the code must be present; with a group id but no stored code, a
        // new stand is created.
        if (identity.groupId != null && codigo != null) {
            mostrarCodigo(codigo)
            return
        }
        // Stays disabled until the callback returns, so repeated taps don't start several
        // creations.
        binding.btnAddSeller.isEnabled = false
        syncManager.createStand { result ->
            if (isDestroyed) return@createStand
            // Re-enabled on success and on failure alike, after the destroyed check, so the views
            // of a destroyed activity are never touched.
            binding.btnAddSeller.isEnabled = true
            result.onSuccess { mostrarCodigo(it) }
                .onFailure { mostrarError(it, "No se pudo crear el puesto") }
        }
    }

    private fun mostrarCodigo(codigo: String) {
        AlertDialog.Builder(this)
            .setTitle("Código del puesto")
            .setMessage("El siguiente vendedor debe escribir este código en \"Unirse a un puesto\":\n\n$codigo")
            .setPositiveButton("Aceptar", null)
            .show()
    }

    private fun pedirCodigo() {
        val input = EditText(this).apply {
            hint = "Código"
            // Asks the keyboard for capital letters; the typed text is only trimmed, not
            // upper-cased, before it is sent.
            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS
        }
        AlertDialog.Builder(this)
            .setTitle("Unirse a un puesto")
            .setView(input)
            .setPositiveButton("Unirse") { _, _ ->
                val codigo = input.text.toString().trim()
                // An empty code shows a toast, and the dialog still closes, so the user has to
                // open it again.
                if (codigo.isEmpty()) {
                    Toast.makeText(this, "Escribe el código del puesto", Toast.LENGTH_SHORT).show()
                    return@setPositiveButton
                }
                syncManager.joinStand(codigo) { result ->
                    if (isDestroyed) return@joinStand
                    result.onSuccess {
                        Toast.makeText(this, "Conectado al puesto", Toast.LENGTH_SHORT).show()
                    }.onFailure { mostrarError(it, "No se pudo unir al puesto") }
                }
            }
            .setNegativeButton("Cancelar", null)
            .show()
    }

    private fun salirDelPuesto() {
        // Without a group id there is nothing to leave, so no dialog is shown.
        if (identity.groupId == null) {
            Toast.makeText(this, "Este celular no está en un puesto", Toast.LENGTH_SHORT).show()
            return
        }
        AlertDialog.Builder(this)
            .setTitle("Salir del puesto")
            .setMessage("¿Deseas salir del puesto compartido? Las ventas guardadas en este celular se conservan.")
            .setPositiveButton("Sí") { _, _ -> syncManager.leaveGroup() }
            .setNegativeButton("Cancelar", null)
            .show()
    }

    /**
     * Job of the latest member load, kept so that a new load can cancel it.
     */
    private var cargaMiembros: Job? = null

    private fun cargarMiembros() {
        // Una carga anterior aún en curso no debe pintar una lista vieja encima de la nueva
        cargaMiembros?.cancel()
        cargaMiembros = lifecycleScope.launch {
            val miembros = repository.members()
            val container = binding.membersContainer
            // The container is cleared and rebuilt from scratch on each load.
            container.removeAllViews()
            if (miembros.isEmpty()) {
                container.addView(TextView(this@SharedStandActivity).apply { text = "Sin vendedores en el puesto" })
                return@launch
            }
            for (miembro in miembros) {
                // The name view gets zero width with weight 1, so it fills the row and the
                // optional button sits at the right end.
                val fila = LinearLayout(this@SharedStandActivity).apply { orientation = LinearLayout.HORIZONTAL }
                val propio = miembro.deviceId == identity.deviceId
                fila.addView(TextView(this@SharedStandActivity).apply {
                    // The own device wins over the withdrawn mark: this phone shows " (este
                    // celular)" even when it is not authorized.
                    text = miembro.displayName + when {
                        propio -> " (este celular)"
                        !miembro.authorized -> " (retirado)"
                        else -> ""
                    }
                }, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
                // Solo se puede retirar a otros celulares que sigan autorizados
                if (!propio && miembro.authorized) {
                    fila.addView(Button(this@SharedStandActivity).apply {
                        text = "Retirar"
                        setOnClickListener { confirmarRetiro(miembro.deviceId, miembro.displayName) }
                    })
                }
                container.addView(fila)
            }
        }
    }

    /**
     * Only asks for confirmation; the removal itself is done by syncManager.removeMember with the
     * device id.
     */
    private fun confirmarRetiro(deviceId: String, nombre: String) {
        AlertDialog.Builder(this)
            .setTitle("Retirar vendedor")
            .setMessage("¿Retirar a $nombre del puesto? Su celular dejará de sincronizar.")
            .setPositiveButton("Sí") { _, _ -> syncManager.removeMember(deviceId) }
            .setNegativeButton("Cancelar", null)
            .show()
    }

    /**
     * Shows the text after the first ": ". A message "X: Código no válido" shows "Código no
     * válido", a message without ": " is shown whole, and a null message falls back to porDefecto.
     */
    private fun mostrarError(error: Throwable, porDefecto: String) {
        // Quita el prefijo "código: " que agrega InternetSyncManager
        val mensaje = error.message?.substringAfter(": ") ?: porDefecto
        Toast.makeText(this, mensaje, Toast.LENGTH_LONG).show()
    }
}
