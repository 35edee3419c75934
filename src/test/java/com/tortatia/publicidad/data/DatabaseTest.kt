/*
 * Checks the app's database through its DAOs on a Robolectric application, and each test starts
 * from the state `freshSingletons` leaves. The tests cover per-draw and per-date sale queries and
 * tombstoned sales, observers that emit again after inserts, and inserts that replace settings
 * rows. They also cover a hand-built version-10 file read through the current DAOs and the
 * single-row configuration.
 */
package com.tortatia.publicidad.data

import android.database.sqlite.SQLiteDatabase
import com.tortatia.publicidad.TODOS_LOS_DIAS
import com.tortatia.publicidad.freshSingletons
import com.tortatia.publicidad.io
import com.tortatia.publicidad.waitFor
import java.util.Collections
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DatabaseTest {
    /**
     * A getter rather than a stored value, so every use asks `getDatabase` again instead of
     * keeping one instance for the life of the test object.
     */
    private val db get() = AppDatabase.getDatabase(RuntimeEnvironment.getApplication())
    /**
     * Every sale in these tests carries this date, which the per-date queries filter on.
     */
    private val fecha = "2026-03-04"

    @Before
    fun vaciar() = freshSingletons()

    /**
     * Inserts the `Venta` header and then one `DetalleVenta` per (numero, premio) pair, each
     * priced 10. The header total is 10 per line, so two lines give 20.0.
     */
    private fun venta(id: String, sorteo: String, vararg lineas: Pair<String, Double>) = io {
        db.ventaDao().insertVenta(Venta(id, fecha, "09:00:00", sorteo, 10.0 * lineas.size))
        lineas.forEach { (numero, premio) ->
            db.detalleVentaDao().insertDetalle(DetalleVenta(codVenta = id, numero = numero, premio = premio, precio = 10.0))
        }
    }

    @Test
    fun tombstonesHideSalesAndPrizesAddUpPerNumber() {
        // V1 and V2 are in Tarde and V3 in Noche. The Tarde sums are "05" = 700 + 700 = 1400 and
        // "07" = 350, and V3's line does not count.
        venta("V1", "Tarde", "05" to 700.0, "07" to 350.0)
        venta("V2", "Tarde", "05" to 700.0)
        venta("V3", "Noche", "05" to 700.0)

        val sumas = io { db.detalleVentaDao().sumaPremiosPorNumero("Tarde", fecha) }
            .associate { it.numero to it.totalPremio }
        assertEquals(mapOf("05" to 1400.0, "07" to 350.0), sumas)
        // V1 adds two Tarde rows and V2 adds one.
        assertEquals(3, io { db.detalleVentaDao().getDetallesPorSorteoYFecha("Tarde", fecha) }.size)
        // A leading space and lower case match nothing, so the draw name must match exactly.
        assertEquals(0, io { db.detalleVentaDao().getDetallesPorSorteoYFecha(" tarde", fecha) }.size)

        // Once V2 is tombstoned, it must drop out of both the per-date list and the full list.
        io { db.ventaDao().tombstone("V2", 2L, 1L, "op-1") }
        assertEquals(setOf("V1", "V3"), io { db.ventaDao().getVentasPorFecha(fecha) }.map { it.codVenta }.toSet())
        // Sorted, so only which sales are left is compared, not the order the query returns them
        // in.
        assertEquals(listOf("V1", "V3"), io { db.ventaDao().getAllVentas() }.map { it.codVenta }.sorted())
    }

    @Test
    fun observersEmitAgainAfterInsert() {
        // Synchronized, because the LiveData callback and the IO collector add to these lists
        // while the test thread reads them.
        val sorteos = Collections.synchronizedList(mutableListOf<Int>())
        db.sorteoDao().getAll().observeForever { sorteos.add(it.size) }
        val ventas = Collections.synchronizedList(mutableListOf<Int>())
        // A scope of its own, so the endless `collect` below can be cancelled when the test ends.
        val scope = CoroutineScope(Dispatchers.IO)
        scope.launch { db.ventaDao().observeVentasPorFecha(fecha).collect { ventas.add(it.size) } }
        // Both sources must first report their initial empty result, so that a later size of 1
        // proves a new emission after the inserts.
        waitFor { sorteos.contains(0) && ventas.contains(0) }

        io { db.sorteoDao().insertar(Sorteo(nombre = "Tarde", horaCierre = "15:00", dias = "lunes")) }
        venta("V1", "Tarde", "05" to 700.0)
        waitFor { sorteos.contains(1) && ventas.contains(1) }
        // Without this the collector would keep running after the test.
        scope.cancel()
    }

    @Test
    fun settingsInsertReplacesAndTheNewestPremioWins() {
        io {
            db.sorteoDao().insertar(Sorteo(nombre = "Tarde", horaCierre = "15:00", dias = "lunes"))
            db.sorteoDao().insertar(Sorteo(1, "Tarde", "16:00", "martes"))
            db.restringidoDao().insertar(Restringido("05", 500.0))
            db.restringidoDao().insertar(Restringido("05", 800.0))
            db.precioDao().insertar(PrecioConfigurado(precio = 10, premio = 700))
            db.precioDao().insertar(PrecioConfigurado(precio = 10, premio = 800))
        }
        assertEquals(listOf(Sorteo(1, "Tarde", "16:00", "martes")), io { db.sorteoDao().obtenerTodos() })
        assertEquals(listOf(Restringido("05", 800.0)), io { db.restringidoDao().obtenerTodos() })
        assertEquals(800, io { db.precioDao().premioParaPrecio(10) })
    }

    @Test
    fun version10FileMigratesAndItsSettingsStillRead() {
        val app = RuntimeEnvironment.getApplication()
        // The parent directory is created first, because `openOrCreateDatabase` cannot create the
        // file inside a missing databases folder. The file must exist under the app's database
        // name before `db` is first used below, so that opening it starts from version 10.
        app.getDatabasePath("rifas_database").apply { parentFile?.mkdirs() }.let { SQLiteDatabase.openOrCreateDatabase(it, null) }.use {
            listOf(
                "CREATE TABLE Venta (codVenta TEXT NOT NULL, fecha TEXT NOT NULL, hora TEXT NOT NULL, sorteo TEXT NOT NULL, total REAL NOT NULL, PRIMARY KEY(codVenta))",
                "CREATE TABLE DetalleVenta (codDt INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, codVenta TEXT NOT NULL, numero TEXT NOT NULL, premio REAL NOT NULL, precio REAL NOT NULL)",
                "CREATE TABLE Restringido (numero TEXT NOT NULL, limite REAL NOT NULL, PRIMARY KEY(numero))",
                "CREATE TABLE Sorteo (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, nombre TEXT NOT NULL, horaCierre TEXT NOT NULL, dias TEXT NOT NULL)",
                "CREATE TABLE PrecioConfigurado (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, precio INTEGER NOT NULL, premio INTEGER NOT NULL)",
                "INSERT INTO Venta VALUES ('V1', '$fecha', '09:00:00', 'Vespertina', 5.0)",
                "INSERT INTO Restringido VALUES ('07', 2000.0)",
                "INSERT INTO Sorteo (nombre, horaCierre, dias) VALUES ('Vespertina', '23:59', '$TODOS_LOS_DIAS')",
                "INSERT INTO PrecioConfigurado (precio, premio) VALUES (5, 350)"
            ).forEach(it::execSQL)
            // Sets SQLite's `user_version`, which is the schema version the app's database reads
            // when it opens the file. `use` then closes the file so the app can open it.
            it.version = 10
        }
        // The old Venta table has only five columns, yet V1 must still come back by date. The old
        // settings rows must also read back unchanged.
        assertEquals(listOf("V1"), io { db.ventaDao().getVentasPorFecha(fecha) }.map { it.codVenta })
        assertEquals(Restringido("07", 2000.0), io { db.restringidoDao().obtenerPorNumero("07") })
        assertEquals(listOf("Vespertina"), io { db.sorteoDao().obtenerTodos() }.map { it.nombre })
        assertEquals(350, io { db.precioDao().premioParaPrecio(5) })
    }

    @Test
    fun configuracionSavedReadsBackAsOneRow() {
        io { db.configuracionDao().guardar(Configuracion(titulo = "RIFAS", descripcion = "Gracias", printerName = "PT-210")) }
        io { db.configuracionDao().guardar(Configuracion(titulo = "RIFAS 2", descripcion = "Suerte", printerName = "PT-210")) }
        assertEquals(
            Configuracion(1, "RIFAS 2", "Suerte", "PT-210"),
            io { db.configuracionDao().obtener() }
        )
    }
}
