package com.tortatia.publicidad

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.os.Looper
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.tortatia.publicidad.data.AppDatabase
import com.tortatia.publicidad.sync.InternetSyncManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBluetoothDevice
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu

/**
 * The seven day names, comma-separated, as stored in a Sorteo's dias column for one that runs
 * every day.
 */
internal const val TODOS_LOS_DIAS = "lunes,martes,miércoles,jueves,viernes,sábado,domingo"

/** Room's and the sync manager's singletons outlive Robolectric's per-test app; each test gets fresh ones. */
internal fun freshSingletons() {
    // The private static field names must match the real ones exactly; a rename fails every test
    // with NoSuchFieldException.
    val db = AppDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }
    (db.get(null) as AppDatabase?)?.close()
    db.set(null, null)
    InternetSyncManager::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
}

/**
 * Runs everything queued on the main looper; LiveData observers and UI updates posted from
 * background work only happen here.
 */
internal fun idle() = shadowOf(Looper.getMainLooper()).idle()

internal fun waitFor(cond: () -> Boolean) {
    // Polls for up to 5 s, idling the main looper each turn because background results are
    // delivered on it.
    val end = System.currentTimeMillis() + 5000
    while (System.currentTimeMillis() < end) {
        idle()
        if (cond()) return
        Thread.sleep(20)
    }
    // Checks once more at the deadline, so a condition that became true during the last sleep
    // still passes.
    assertTrue("condition not met in 5 s", cond())
}

/** Room refuses the main thread; the app runs these on Dispatchers.IO too. */
internal fun <T> io(block: suspend CoroutineScope.() -> T): T = runBlocking(Dispatchers.IO, block)

/**
 * Fails with a ClassCastException if no dialog was shown or the latest one is not an androidx
 * AlertDialog.
 */
internal fun dialogo() = ShadowDialog.getLatestDialog() as AlertDialog

internal fun pulsar(boton: Int) {
    dialogo().getButton(boton).performClick()
    idle()
}

/** Bottom nav "Más" > [itemId] on the main screen. */
internal fun MainActivity.elegirEnMas(itemId: Int) {
    findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.nav_mas
    val popup = ShadowPopupMenu.getLatestPopupMenu()
    // Calls the popup's listener directly, because the popup is not clicked on screen here.
    shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.findItem(itemId))
}

/** Main screen > bottom nav "Más" > [itemId], then builds the activity the menu started. */
internal fun <T : Activity> abrirDesdeMas(itemId: Int, cls: Class<T>): T {
    val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    idle()
    main.elegirEnMas(itemId)
    return main.iniciada(cls)
}

/** Builds the activity this one just started, checking it is a [cls]. */
internal fun <T : Activity> Activity.iniciada(cls: Class<T>): T {
    // Takes the started intent off the queue, so a second call sees the activity started after it.
    val intent = shadowOf(this).nextStartedActivity
    // Throws if the intent had no explicit component.
    assertEquals(cls.name, intent.component!!.className)
    // Built from the started intent, so its extras reach the new activity.
    return Robolectric.buildActivity(cls, intent).setup().get()
}

/** Opens the history from the bottom navigation and returns its window root. */
internal fun MainActivity.abrirHistorial(): View {
    findViewById<View>(R.id.nav_historial).performClick()
    idle()
    val fragment = supportFragmentManager.findFragmentByTag("HistorialDialog") as HistorialDialogFragment
    // Fails unless the fragment is showing as a dialog.
    return fragment.dialog!!.window!!.decorView
}

/** Types a sale line as the seller does: number, Enter, price, Enter. */
internal fun MainActivity.vender(numero: String, precio: String) {
    // IME_ACTION_DONE goes through the same editor-action listener as Enter on the keyboard.
    findViewById<EditText>(R.id.inputNumero).apply { setText(numero); onEditorAction(EditorInfo.IME_ACTION_DONE) }
    findViewById<EditText>(R.id.inputPrecio).apply { setText(precio); onEditorAction(EditorInfo.IME_ACTION_DONE) }
    idle()
}

internal fun emparejarImpresora(name: String): BluetoothDevice {
    val device = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55")
    shadowOf(device).setName(name)
    // This replaces the whole bonded set, so this printer is the only paired device.
    shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(setOf(device))
    return device
}
