/*
 * Room database over eight entities at schema version 12, exposing one DAO per area and a single
 * shared instance. getDatabase builds it under a lock the first time and returns the cached one
 * afterwards. Upgrades from 10 to 11 and from 11 to 12 run explicit migrations that keep the data.
 * Any other version change has no migration path and falls back to destructive migration, which
 * drops and recreates the tables.
 */
package com.tortatia.publicidad.data

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

@Database(
    entities = [Venta::class, DetalleVenta::class, Restringido::class, Sorteo::class, Configuracion::class, PrecioConfigurado::class,
        SyncOperation::class, SyncMember::class],
    version = 12,
    exportSchema = false
)
abstract class AppDatabase : RoomDatabase() {
    abstract fun ventaDao(): VentaDao
    abstract fun detalleVentaDao(): DetalleVentaDao
    abstract fun restringidoDao(): RestringidoDao
    abstract fun sorteoDao(): SorteoDao
    abstract fun configuracionDao(): ConfiguracionDao
    abstract fun precioDao(): PrecioDao
    abstract fun syncDao(): SyncDao

    companion object {
        /**
         * Volatile so a thread reading INSTANCE outside the lock sees the reference another thread
         * published.
         */
        @Volatile
        private var INSTANCE: AppDatabase? = null

        /**
         * Adds the sync columns to Venta with defaults so existing rows satisfy NOT NULL; an old
         * sale gets version 1, deleted 0 and blank ids. The new tables must match the
         * SyncOperation and SyncMember entities exactly, or Room's schema check fails on open.
         */
        private val MIGRATION_10_11 = object : Migration(10, 11) {
            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL("ALTER TABLE Venta ADD COLUMN vendedorId TEXT NOT NULL DEFAULT ''")
                db.execSQL("ALTER TABLE Venta ADD COLUMN vendedorNombre TEXT NOT NULL DEFAULT ''")
                db.execSQL("ALTER TABLE Venta ADD COLUMN dispositivoId TEXT NOT NULL DEFAULT ''")
                db.execSQL("ALTER TABLE Venta ADD COLUMN updatedAt INTEGER NOT NULL DEFAULT 0")
                db.execSQL("ALTER TABLE Venta ADD COLUMN version INTEGER NOT NULL DEFAULT 1")
                db.execSQL("ALTER TABLE Venta ADD COLUMN deleted INTEGER NOT NULL DEFAULT 0")
                db.execSQL("ALTER TABLE Venta ADD COLUMN lastOperationId TEXT NOT NULL DEFAULT ''")

                db.execSQL(
                    "CREATE TABLE IF NOT EXISTS SyncOperation (" +
                        "operationId TEXT NOT NULL, ventaId TEXT NOT NULL, groupId TEXT NOT NULL, originDeviceId TEXT NOT NULL, " +
                        "version INTEGER NOT NULL, updatedAt INTEGER NOT NULL, type TEXT NOT NULL, payload TEXT NOT NULL, " +
                        "PRIMARY KEY(operationId))"
                )
                db.execSQL(
                    "CREATE TABLE IF NOT EXISTS SyncMember (" +
                        "deviceId TEXT NOT NULL, groupId TEXT NOT NULL, sellerId TEXT NOT NULL, displayName TEXT NOT NULL, " +
                        "authorized INTEGER NOT NULL DEFAULT 1, lastSeenAt INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(deviceId))"
                )
            }
        }

        /**
         * Every operation that existed before the upgrade gets uploaded = 0.
         */
        private val MIGRATION_11_12 = object : Migration(11, 12) {
            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL("ALTER TABLE SyncOperation ADD COLUMN uploaded INTEGER NOT NULL DEFAULT 0")
            }
        }

        /**
         * applicationContext keeps the process-wide instance from holding on to an Activity.
         */
        fun getDatabase(context: Context): AppDatabase {
            return INSTANCE ?: synchronized(this) {
                val instance = Room.databaseBuilder(
                    context.applicationContext,
                    AppDatabase::class.java,
                    "rifas_database"
                )
                .addMigrations(MIGRATION_10_11, MIGRATION_11_12)
                .fallbackToDestructiveMigration()
                .build()
                INSTANCE = instance
                instance
            }
        }
    }
}
