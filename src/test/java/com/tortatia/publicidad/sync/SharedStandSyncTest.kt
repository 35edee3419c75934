/*
 * Runs the real shared-stand screens under Robolectric against an in-process `SyncServer`, while a
 * second seller's phone is played by raw HTTP posts carrying its own token. Before each test,
 * singletons are reset, a server starts on a free port and its URL goes into the `sync.url`
 * property. After each test, a phone still in a group leaves, the server stops and the property is
 * cleared. The long test walks one stand from creation through two-way sales, deletes, an outage,
 * removing a member and leaving. The short ones cover create failing with no server, and joining
 * by code then being removed by the host.
 */
package com.tortatia.publicidad.sync

import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.tortatia.publicidad.Detalle
import com.tortatia.publicidad.MainActivity
import com.tortatia.publicidad.R
import com.tortatia.publicidad.SharedStandActivity
import com.tortatia.publicidad.iniciada
import com.tortatia.publicidad.elegirEnMas
import com.tortatia.publicidad.dialogo
import com.tortatia.publicidad.freshSingletons
import com.tortatia.publicidad.idle
import com.tortatia.publicidad.io
import com.tortatia.publicidad.pulsar
import com.tortatia.publicidad.waitFor
import com.tortatia.publicidad.data.AppDatabase
import com.tortatia.publicidad.data.DetalleVenta
import com.tortatia.publicidad.data.SyncOperation
import com.tortatia.publicidad.data.Venta
import java.net.HttpURLConnection
import java.net.URL
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import syncserver.SyncServer

@RunWith(RobolectricTestRunner::class)
class SharedStandSyncTest {

    private val app: Context get() = RuntimeEnvironment.getApplication()
    private val gson = Gson()
    private val fecha = "2025-03-14"
    private lateinit var server: SyncServer

    @Before
    fun freshStand() {
        freshSingletons()
        // Port 0 lets the server pick a free port, so test runs do not collide.
        server = SyncServer.start(0)
        // Later switches of this property to a stopped server's URL make the app report "Sin
        // internet", so this is where the app finds the server.
        System.setProperty("sync.url", server.url())
    }

    @After
    fun stopServer() {
        // The normal leave path stops this test's sync loop.
        if (DeviceIdentity(app).groupId != null) InternetSyncManager.get(app).leaveGroup()
        server.stop()
        System.clearProperty("sync.url")
    }

    private fun estado(act: SharedStandActivity) = act.findViewById<TextView>(R.id.tvSyncState).text.toString()

    /** Each row of membersContainer: its name text, and its "Retirar" button if any. */
    private fun miembros(act: SharedStandActivity): Map<String, Button?> {
        // A row is either a LinearLayout holding the name text and a remove button, or a bare
        // TextView such as the empty-stand placeholder. Keys are display texts, so two rows with
        // the same text would merge.
        val c = act.findViewById<LinearLayout>(R.id.membersContainer)
        return (0 until c.childCount).map { c.getChildAt(it) }.associate { fila ->
            if (fila is LinearLayout) (fila.getChildAt(0) as TextView).text.toString() to fila.getChildAt(1) as Button?
            else (fila as TextView).text.toString() to null
        }
    }

    /**
     * Depth-first search of the view tree that returns the first EditText found, used to reach a
     * dialog's input field.
     */
    private fun editText(v: View): EditText? = v as? EditText
        ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { editText(g.getChildAt(it)) } }

    /** The other seller's phone: a plain HTTP client of the server. */
    private fun post(body: Map<String, Any?>, token: String? = null): Pair<Int, JsonObject> {
        // Uses the current server's URL, not `sync.url`, so Beto keeps talking to the live server
        // even while the app is pointed elsewhere.
        val c = URL(server.url()).openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.setRequestProperty("Content-Type", "application/json")
        token?.let { c.setRequestProperty("Authorization", "Bearer $it") }
        c.outputStream.use { it.write(gson.toJson(body).toByteArray()) }
        val status = c.responseCode
        // Error statuses are read from the error stream, since `HttpURLConnection` throws when
        // reading the input stream of a failed response. Both bodies are JSON.
        val text = (if (status < 300) c.inputStream else c.errorStream).bufferedReader().use { it.readText() }
        return status to gson.fromJson(text, JsonObject::class.java)
    }

    /**
     * The device id also serves as the seller id. The code is null for "create" and only the reply
     * body is returned.
     */
    private fun entrar(action: String, device: String, name: String, code: String? = null) =
        post(mapOf("action" to action, "deviceId" to device, "sellerId" to device, "sellerName" to name, "code" to code)).second

    /**
     * Cursor 0 asks for every operation the group holds, not just new ones.
     */
    private fun sync(token: String, ops: List<SyncOperation> = emptyList()) =
        post(mapOf("action" to "sync", "operations" to ops, "cursor" to 0), token)

    /** (ventaId, type, originDeviceId) of every operation the server holds, as seen by [token]. */
    private fun opsVistas(token: String) = sync(token).second.getAsJsonArray("operations").map {
        val o = it.asJsonObject
        Triple(o["ventaId"].asString, o["type"].asString, o["originDeviceId"].asString)
    }

    /**
     * The payload is a serialized `SaleSnapshot`. A deleted sale carries no lines, and any other
     * sale carries one fixed line "07" with premio 700 and precio 10.
     */
    private fun operacion(group: String, device: String, venta: Venta, type: String, opId: String) = SyncOperation(
        operationId = opId, ventaId = venta.codVenta, groupId = group, originDeviceId = device,
        version = venta.version, updatedAt = venta.updatedAt, type = type,
        payload = gson.toJson(SaleSnapshot(venta, if (venta.deleted) emptyList()
            else listOf(DetalleVenta(codVenta = venta.codVenta, numero = "07", premio = 700.0, precio = 10.0)), "k"))
    )

    private fun ventasDelDia() = io { AppDatabase.getDatabase(app).ventaDao().getVentasPorFecha(fecha) }

    @Test
    fun creaPuestoSincronizaVentasBorradosRetiroSinInternetYSalida() {
        // Más > Puesto compartido starts the shared stand screen.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        // Opens the shared-stand screen from the More menu, the way a user would.
        main.elegirEnMas(R.id.menu_puesto_compartido)
        val act = main.iniciada(SharedStandActivity::class.java)
        idle()
        val lineaVenta = main.findViewById<TextView>(R.id.textSyncStatus)
        // In individual mode the sale screen hides its sync line.
        assertEquals(View.GONE, lineaVenta.visibility)
        val identity = DeviceIdentity(app)
        val sync = InternetSyncManager.get(app)
        val repo = SyncRepository(app)
        assertEquals("Modo individual", estado(act))

        // The name is saved trimmed: "  Ana " becomes "Ana".
        act.findViewById<EditText>(R.id.etSellerName).setText("  Ana ")
        act.findViewById<Button>(R.id.btnSaveName).performClick()
        assertEquals("Ana", identity.sellerName)
        assertEquals("Nombre guardado", ShadowToast.getTextOfLatestToast())

        // Create: the code is shown and the stand reaches the synced state.
        act.findViewById<Button>(R.id.btnAddSeller).performClick()
        // Creating goes over the network, so the test waits for both the synced state text and the
        // dialog that shows the code.
        waitFor { estado(act) == "Puesto sincronizado · código ${identity.standCode}" && ShadowDialog.getLatestDialog() != null }
        val code = identity.standCode!!
        // The sale screen's status line follows the same state.
        waitFor { lineaVenta.visibility == View.VISIBLE && lineaVenta.text == "✓ Al día · 1" }
        assertTrue(dialogo().findViewById<TextView>(android.R.id.message)!!.text.contains(code))

        // A second seller joins with the code; both appear in the members list.
        val beto = entrar("join", "beto-device", "Beto", code)
        // Beto's token authenticates all his later syncs.
        val token = beto["token"].asString
        val group = beto["groupId"].asString
        assertEquals(identity.groupId, group)
        // Called before each wait that depends on what Beto sent, so the app syncs again and picks
        // it up.
        sync.broadcastPending()
        waitFor { miembros(act).keys == setOf("Ana (este celular)", "Beto") }
        // This phone's own row has no remove button.
        assertNull(miembros(act)["Ana (este celular)"])

        // A sale saved here reaches Beto's phone.
        val ventaAna = io { repo.saveLocal(null, fecha, "10:00", "Tarde", 10.0, listOf(Detalle("07", 10.0, 700.0))) }
        // The sale reaches the server as an UPSERT from this device, visible to Beto.
        waitFor { Triple(ventaAna.codVenta, "UPSERT", identity.deviceId) in opsVistas(token) }

        // Beto's sale arrives here under his name, lines included.
        val ventaBeto = Venta("20250314_beto1", fecha, "10:05", "Tarde", 10.0, "beto-device", "Beto", "beto-device",
            updatedAt = 1000L, version = 1L)
        assertEquals(200, sync(token, listOf(operacion(group, "beto-device", ventaBeto, "UPSERT", "b1"))).first)
        sync.broadcastPending()
        waitFor { ventasDelDia().any { it.codVenta == ventaBeto.codVenta && it.vendedorNombre == "Beto" } }
        // The single line from the payload was stored with the sale.
        assertEquals(1, io { AppDatabase.getDatabase(app).detalleVentaDao().getDetallesPorVenta(ventaBeto.codVenta) }.size)

        // Deletes: only the owner's applies, here and there.
        assertFalse(io { repo.deleteLocal(ventaBeto.codVenta) })
        // Beto's DELETE of Ana's sale has version 9, higher than hers, yet it must not apply. Only
        // his DELETE of his own sale, version 2, removes anything, so ownership decides deletes
        // rather than version.
        val borraAjena = operacion(group, "beto-device", ventaAna.copy(version = 9L, deleted = true), "DELETE", "b2")
        val borraPropia = operacion(group, "beto-device", ventaBeto.copy(version = 2L, deleted = true), "DELETE", "b3")
        sync(token, listOf(borraAjena, borraPropia))
        sync.broadcastPending()
        waitFor { ventasDelDia().none { it.codVenta == ventaBeto.codVenta } }
        assertTrue(ventasDelDia().any { it.codVenta == ventaAna.codVenta })
        assertTrue(io { repo.deleteLocal(ventaAna.codVenta) })
        waitFor { Triple(ventaAna.codVenta, "DELETE", identity.deviceId) in opsVistas(token) }
        // The tombstoned sale no longer shows for the day.
        assertTrue(ventasDelDia().isEmpty())

        // Server unreachable: the sale stays pending, then goes up once the server answers again.
        val caido = SyncServer.start(0)
        System.setProperty("sync.url", caido.url())
        caido.stop()
        val pendiente = io { repo.saveLocal(null, fecha, "11:00", "Tarde", 5.0, listOf(Detalle("12", 5.0, 350.0))) }
        waitFor { estado(act) == "Sin internet · las ventas quedan pendientes" }
        // The sale made while the server was unreachable waits as one pending operation.
        assertEquals(1, io { repo.pendingCount() })
        System.setProperty("sync.url", server.url())
        sync.broadcastPending()
        // Once the URL is live again, the pending sale goes up and the count returns to 0.
        waitFor { estado(act) == "Puesto sincronizado · código $code" }
        assertEquals(0, io { repo.pendingCount() })
        assertTrue(Triple(pendiente.codVenta, "UPSERT", identity.deviceId) in opsVistas(token))

        // Removing Beto: his next sync is refused and he is no longer a member here.
        miembros(act)["Beto"]!!.performClick()
        pulsar(DialogInterface.BUTTON_POSITIVE)
        // Beto's token is refused with 401 from now on.
        waitFor { sync(token).first == 401 }
        waitFor { io { repo.members() }.map { it.displayName } == listOf("Ana") }
        // The list and the counts drop him too.
        waitFor { miembros(act).keys == setOf("Ana (este celular)") && lineaVenta.text == "✓ Al día · 1" }

        // Leaving clears the stand on this phone and revokes its token on the server.
        val tokenAna = identity.accessToken!!
        act.findViewById<Button>(R.id.btnLeaveStand).performClick()
        pulsar(DialogInterface.BUTTON_POSITIVE)
        // These are asserted without waiting, so leaving clears the identity as soon as it is
        // confirmed.
        assertNull(identity.groupId)
        assertNull(identity.standCode)
        waitFor { estado(act) == "Modo individual" && miembros(act).keys == setOf("Sin vendedores en el puesto") }
        waitFor { sync(tokenAna).first == 401 }
        // Leaving again, when not in a stand, only shows a toast.
        act.findViewById<Button>(R.id.btnLeaveStand).performClick()
        assertEquals("Este celular no está en un puesto", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun crearSinServidorMuestraElErrorYDejaDeConectar() {
        val caido = SyncServer.start(0)
        System.setProperty("sync.url", caido.url())
        caido.stop()
        val act = Robolectric.buildActivity(SharedStandActivity::class.java).setup().get()
        act.findViewById<Button>(R.id.btnAddSeller).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        // The state line shows the same error text as the toast.
        assertEquals(ShadowToast.getTextOfLatestToast(), estado(act))
        // A failed create must not leave the manager stuck in a connecting state.
        assertFalse(InternetSyncManager.get(app).state.value.connecting)
    }

    @Test
    fun seUnePorCodigoYAlSerRetiradoSaleDelPuesto() {
        val act = Robolectric.buildActivity(SharedStandActivity::class.java).setup().get()
        idle()
        val identity = DeviceIdentity(app)
        // Carla creates the stand over HTTP, so this phone is the one that joins.
        val carla = entrar("create", "carla-device", "Carla")
        val code = carla["code"].asString

        // An unknown code is refused with the server's message.
        act.findViewById<Button>(R.id.btnJoinStand).performClick()
        // "nada-99" is unknown, so the server's 404 message appears as a toast and this phone
        // stays out of any group.
        editText(dialogo().window!!.decorView)!!.setText("nada-99")
        pulsar(DialogInterface.BUTTON_POSITIVE)
        waitFor { ShadowToast.getTextOfLatestToast() == "Código de puesto no encontrado" }
        assertNull(identity.groupId)

        // The code typed in lower case with a dash still joins.
        act.findViewById<Button>(R.id.btnJoinStand).performClick()
        // For example, a code "ABC234" is typed as "abc-234". The server only upper-cases the code
        // before lookup, so this join succeeds only because the dash is dropped before sending.
        editText(dialogo().window!!.decorView)!!.setText(code.lowercase().chunked(3).joinToString("-"))
        pulsar(DialogInterface.BUTTON_POSITIVE)
        waitFor { ShadowToast.getTextOfLatestToast() == "Conectado al puesto" }
        waitFor { estado(act) == "Puesto sincronizado · código $code" }
        assertEquals(DeviceIdentity.ROLE_MEMBER, identity.connectionRole)
        // With no name saved, this phone appears under its default name.
        waitFor { miembros(act).keys == setOf("Carla", "Vendedor 1 (este celular)") }

        // The host removes this phone: its next sync leaves the stand.
        assertEquals(200, post(mapOf("action" to "remove", "deviceId" to identity.deviceId), carla["token"].asString).first)
        InternetSyncManager.get(app).broadcastPending()
        // Removal takes effect on this phone's next sync: the refused sync makes it leave,
        // clearing its group and token.
        waitFor { estado(act) == "Este celular fue retirado del puesto" }
        assertNull(identity.groupId)
        assertNull(identity.accessToken)
    }
}
