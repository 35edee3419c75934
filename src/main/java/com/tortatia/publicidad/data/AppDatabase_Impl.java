/*
 * Room database at schema version 12 with eight tables: Venta, DetalleVenta, Restringido, Sorteo,
 * Configuracion, PrecioConfigurado, SyncOperation and SyncMember. On a fresh install the open
 * delegate creates every table and stores the schema hash in room_master_table. On open it starts
 * the invalidation tracker, which watches the same eight tables. Each DAO accessor builds its
 * implementation on the first call and returns that same instance afterwards, and all of them
 * share this database.
 */
package com.tortatia.publicidad.data;

import androidx.annotation.NonNull;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.reflect.KClass;

@SuppressWarnings({"unchecked", "deprecation", "removal"})
public final class AppDatabase_Impl extends AppDatabase {
  // kotlin.lazy defaults to synchronized initialization, so concurrent first calls still create a
  // single VentaDao_Impl.
  private final Lazy<VentaDao> _ventaDao = LazyKt.lazy(() -> {
    return new VentaDao_Impl(this);
  });

  private final Lazy<DetalleVentaDao> _detalleVentaDao = LazyKt.lazy(() -> {
    return new DetalleVentaDao_Impl(this);
  });

  private final Lazy<RestringidoDao> _restringidoDao = LazyKt.lazy(() -> {
    return new RestringidoDao_Impl(this);
  });

  private final Lazy<SorteoDao> _sorteoDao = LazyKt.lazy(() -> {
    return new SorteoDao_Impl(this);
  });

  private final Lazy<ConfiguracionDao> _configuracionDao = LazyKt.lazy(() -> {
    return new ConfiguracionDao_Impl(this);
  });

  private final Lazy<PrecioDao> _precioDao = LazyKt.lazy(() -> {
    return new PrecioDao_Impl(this);
  });

  private final Lazy<SyncDao> _syncDao = LazyKt.lazy(() -> {
    return new SyncDao_Impl(this);
  });

  @Override
  @NonNull
  protected RoomOpenDelegate createOpenDelegate() {
    // Version 12 is compared with the version on disk to choose migrations. The same hash string
    // is passed as both identity hashes and matches the value that createAllTables writes to
    // room_master_table.
    final RoomOpenDelegate _openDelegate = new RoomOpenDelegate(12, "a036a0f6e6b0c36cc4acd18b16485b19", "a036a0f6e6b0c36cc4acd18b16485b19") {
      @Override
      public void createAllTables(@NonNull final SQLiteConnection connection) {
        // A sale is keyed by the text codVenta. The sync fields updatedAt, version, deleted and
        // lastOperationId are all NOT NULL, so every insert must supply them.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `Venta` (`codVenta` TEXT NOT NULL, `fecha` TEXT NOT NULL, `hora` TEXT NOT NULL, `sorteo` TEXT NOT NULL, `total` REAL NOT NULL, `vendedorId` TEXT NOT NULL, `vendedorNombre` TEXT NOT NULL, `dispositivoId` TEXT NOT NULL, `updatedAt` INTEGER NOT NULL, `version` INTEGER NOT NULL, `deleted` INTEGER NOT NULL, `lastOperationId` TEXT NOT NULL, PRIMARY KEY(`codVenta`))");
        // Lines point at their sale only through codVenta. There is no foreign key, so SQLite does
        // not remove the lines when their Venta row is deleted.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `DetalleVenta` (`codDt` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `codVenta` TEXT NOT NULL, `numero` TEXT NOT NULL, `premio` REAL NOT NULL, `precio` REAL NOT NULL)");
        // numero is the primary key, so each number has at most one limit row.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `Restringido` (`numero` TEXT NOT NULL, `limite` REAL NOT NULL, PRIMARY KEY(`numero`))");
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `Sorteo` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `nombre` TEXT NOT NULL, `horaCierre` TEXT NOT NULL, `dias` TEXT NOT NULL)");
        // id is a plain primary key without autoincrement; with ConfiguracionDao's INSERT OR
        // REPLACE, saving the same id overwrites the row.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `Configuracion` (`id` INTEGER NOT NULL, `titulo` TEXT NOT NULL, `descripcion` TEXT NOT NULL, `printerName` TEXT, PRIMARY KEY(`id`))");
        // Prices and prizes here are INTEGER, unlike the REAL precio and premio of DetalleVenta.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `PrecioConfigurado` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `precio` INTEGER NOT NULL, `premio` INTEGER NOT NULL)");
        // SyncOperation and SyncMember as MIGRATION_10_11 and MIGRATION_11_12 leave them.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `SyncOperation` (`operationId` TEXT NOT NULL, `ventaId` TEXT NOT NULL, `groupId` TEXT NOT NULL, `originDeviceId` TEXT NOT NULL, `version` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, `type` TEXT NOT NULL, `payload` TEXT NOT NULL, `uploaded` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`operationId`))");
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `SyncMember` (`deviceId` TEXT NOT NULL, `groupId` TEXT NOT NULL, `sellerId` TEXT NOT NULL, `displayName` TEXT NOT NULL, `authorized` INTEGER NOT NULL DEFAULT 1, `lastSeenAt` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`deviceId`))");
        // Room reads the stored hash from row 42 of this table on later opens; INSERT OR REPLACE
        // keeps a single row there.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        SQLite.execSQL(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a036a0f6e6b0c36cc4acd18b16485b19')");
      }

      @Override
      public void dropAllTables(@NonNull final SQLiteConnection connection) {
        // Drops run on a destructive fallback; IF EXISTS lets them succeed even when a table was
        // never created.
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `Venta`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `DetalleVenta`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `Restringido`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `Sorteo`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `Configuracion`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `PrecioConfigurado`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `SyncOperation`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `SyncMember`");
      }

      // Nothing extra runs after the first creation.
      @Override
      public void onCreate(@NonNull final SQLiteConnection connection) {
      }

      @Override
      public void onOpen(@NonNull final SQLiteConnection connection) {
        // Sets up the invalidation tracker on this connection, so observers of the eight tables
        // hear about writes.
        internalInitInvalidationTracker(connection);
      }

      @Override
      public void onPreMigrate(@NonNull final SQLiteConnection connection) {
        // Room removes its FTS sync triggers before migrating; none of the tables created here is
        // an FTS table.
        DBUtil.dropFtsSyncTriggers(connection);
      }

      @Override
      public void onPostMigrate(@NonNull final SQLiteConnection connection) {
      }

      @Override
      @NonNull
      public RoomOpenDelegate.ValidationResult onValidateSchema(
          @NonNull final SQLiteConnection connection) {
        return new RoomOpenDelegate.ValidationResult(true, null);
      }
    };
    return _openDelegate;
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // There are no shadow tables and no views, so both maps are empty and the tracker watches the
    // listed tables directly.
    final Map<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final Map<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Venta", "DetalleVenta", "Restringido", "Sorteo", "Configuracion", "PrecioConfigurado", "SyncOperation", "SyncMember");
  }

  @Override
  public void clearAllTables() {
    // false because no table here declares a foreign key, so the clear does not toggle foreign key
    // checks.
    super.performClear(false, "Venta", "DetalleVenta", "Restringido", "Sorteo", "Configuracion", "PrecioConfigurado", "SyncOperation", "SyncMember");
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps each DAO to the type converters it needs; each getRequiredConverters call supplies that
    // list.
    final Map<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(VentaDao.class, VentaDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(DetalleVentaDao.class, DetalleVentaDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(RestringidoDao.class, RestringidoDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(SorteoDao.class, SorteoDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ConfiguracionDao.class, ConfiguracionDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(PrecioDao.class, PrecioDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(SyncDao.class, SyncDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<KClass<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecClasses() {
    // No auto-migrations are declared, so both this set and the list built in createAutoMigrations
    // are empty.
    final Set<KClass<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<KClass<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  public List<Migration> createAutoMigrations(
      @NonNull final Map<KClass<? extends AutoMigrationSpec>, ? extends AutoMigrationSpec> autoMigrationSpecs) {
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  @Override
  public VentaDao ventaDao() {
    // Returns the cached DAO; every call after the first gives back the same object.
    return _ventaDao.getValue();
  }

  @Override
  public DetalleVentaDao detalleVentaDao() {
    return _detalleVentaDao.getValue();
  }

  @Override
  public RestringidoDao restringidoDao() {
    return _restringidoDao.getValue();
  }

  @Override
  public SorteoDao sorteoDao() {
    return _sorteoDao.getValue();
  }

  @Override
  public ConfiguracionDao configuracionDao() {
    return _configuracionDao.getValue();
  }

  @Override
  public PrecioDao precioDao() {
    return _precioDao.getValue();
  }

  @Override
  public SyncDao syncDao() {
    return _syncDao.getValue();
  }
}
