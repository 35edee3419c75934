/*
 * Stores price-to-premio pairs in the PrecioConfigurado table and answers lookups by price. Three
 * adapters, built once in the constructor, insert, delete and update whole entities, each binding
 * fields in the order its SQL lists them. The query methods prepare, bind, read and close their
 * own statements. Writes run in a transaction and reads are read-only; every method suspends
 * except obtenerPorPrecio, which blocks the calling thread.
 */
package com.tortatia.publicidad.data;

import androidx.annotation.NonNull;
import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PrecioDao_Impl implements PrecioDao {
  private final RoomDatabase __db;

  private final EntityInsertAdapter<PrecioConfigurado> __insertAdapterOfPrecioConfigurado;

  private final EntityDeleteOrUpdateAdapter<PrecioConfigurado> __deleteAdapterOfPrecioConfigurado;

  private final EntityDeleteOrUpdateAdapter<PrecioConfigurado> __updateAdapterOfPrecioConfigurado;

  public PrecioDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfPrecioConfigurado = new EntityInsertAdapter<PrecioConfigurado>() {
      @Override
      protected String createQuery() {
        // An id of 0 becomes NULL through nullif, so SQLite assigns a new id for an integer
        // primary key; a non-zero id that already exists has its row replaced under OR REPLACE, so
        // insertar also overwrites when the id is known.
        return "INSERT OR REPLACE INTO `PrecioConfigurado` (`id`,`precio`,`premio`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final PrecioConfigurado entity) {
        statement.bindLong(1, entity.getId());
        // precio and premio are bound as integers, matching the int fields read back in
        // obtenerTodos and obtenerPorPrecio.
        statement.bindLong(2, entity.getPrecio());
        statement.bindLong(3, entity.getPremio());
      }
    };
    this.__deleteAdapterOfPrecioConfigurado = new EntityDeleteOrUpdateAdapter<PrecioConfigurado>() {
      @Override
      protected String createQuery() {
        // Only the id is bound, so a delete removes the row with that id whatever precio and
        // premio the passed entity holds.
        return "DELETE FROM `PrecioConfigurado` WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final PrecioConfigurado entity) {
        statement.bindLong(1, entity.getId());
      }
    };
    this.__updateAdapterOfPrecioConfigurado = new EntityDeleteOrUpdateAdapter<PrecioConfigurado>() {
      @Override
      protected String createQuery() {
        // The id is written back unchanged and repeated at position 4 for the WHERE clause; an
        // entity whose id matches no row changes nothing and raises no error, while OR ABORT fails
        // the statement on a constraint clash.
        return "UPDATE OR ABORT `PrecioConfigurado` SET `id` = ?,`precio` = ?,`premio` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final PrecioConfigurado entity) {
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getPrecio());
        statement.bindLong(3, entity.getPremio());
        statement.bindLong(4, entity.getId());
      }
    };
  }

  // Runs the shared insert adapter inside a write transaction and completes with Unit once the row
  // is written.
  @Override
  public Object insertar(final PrecioConfigurado precio,
      final Continuation<? super Unit> $completion) {
    final PrecioConfigurado _arg = precio;
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      __insertAdapterOfPrecioConfigurado.insert(_connection, _arg);
      return Unit.INSTANCE;
    }, $completion);
  }

  @Override
  public Object eliminar(final PrecioConfigurado precio,
      final Continuation<? super Unit> $completion) {
    final PrecioConfigurado _arg = precio;
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      // handle runs the DELETE for this one entity; the count of removed rows is not passed back
      // to the caller.
      __deleteAdapterOfPrecioConfigurado.handle(_connection, _arg);
      return Unit.INSTANCE;
    }, $completion);
  }

  @Override
  public Object actualizar(final PrecioConfigurado precio,
      final Continuation<? super Unit> $completion) {
    final PrecioConfigurado _arg = precio;
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      __updateAdapterOfPrecioConfigurado.handle(_connection, _arg);
      return Unit.INSTANCE;
    }, $completion);
  }

  @Override
  public Object obtenerTodos(
      final Continuation<? super List<PrecioConfigurado>> $completion) {
    // Rows that share a precio come back in no set order relative to each other.
    final String _sql = "SELECT * FROM PrecioConfigurado ORDER BY precio ASC";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfPrecio = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "precio");
        final int _columnIndexOfPremio = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "premio");
        final List<PrecioConfigurado> _result = new ArrayList<PrecioConfigurado>();
        while (_stmt.step()) {
          final PrecioConfigurado _item;
          final int _tmpId;
          _tmpId = (int) (_stmt.getLong(_columnIndexOfId));
          final int _tmpPrecio;
          _tmpPrecio = (int) (_stmt.getLong(_columnIndexOfPrecio));
          final int _tmpPremio;
          _tmpPremio = (int) (_stmt.getLong(_columnIndexOfPremio));
          _item = new PrecioConfigurado(_tmpId,_tmpPrecio,_tmpPremio);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  public Object premioParaPrecio(final int precio, final Continuation<? super Integer> $completion) {
    // If several rows share a precio, the newest one (highest id) gives the premio.
    final String _sql = "SELECT premio FROM PrecioConfigurado WHERE precio = ? ORDER BY id DESC LIMIT 1";
    // Example: rows (id 1, precio 10, premio 500) and (id 4, precio 10, premio 700) make a lookup
    // of 10 yield 700; a precio with no row yields null.
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, precio);
        final Integer _result;
        if (_stmt.step()) {
          final Integer _tmp;
          // A stored NULL premio also gives null, so a null result alone does not show that the
          // precio has no row.
          if (_stmt.isNull(0)) {
            _tmp = null;
          } else {
            _tmp = (int) (_stmt.getLong(0));
          }
          _result = _tmp;
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // Blocking lookup on the calling thread. It returns null when no row has the given precio, and
  // picks an unspecified row when several match.
  @Override
  public PrecioConfigurado obtenerPorPrecio(final int precio) {
    final String _sql = "SELECT * FROM PrecioConfigurado WHERE precio = ? LIMIT 1";
    // Read-only, outside an explicit transaction, and run on the caller's thread.
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, precio);
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfPrecio = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "precio");
        final int _columnIndexOfPremio = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "premio");
        final PrecioConfigurado _result;
        if (_stmt.step()) {
          final int _tmpId;
          // Each int field comes from a long column by cast, so values beyond int range lose their
          // high bits.
          _tmpId = (int) (_stmt.getLong(_columnIndexOfId));
          final int _tmpPrecio;
          _tmpPrecio = (int) (_stmt.getLong(_columnIndexOfPrecio));
          final int _tmpPremio;
          _tmpPremio = (int) (_stmt.getLong(_columnIndexOfPremio));
          _result = new PrecioConfigurado(_tmpId,_tmpPrecio,_tmpPremio);
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public Object eliminarTodos(final Continuation<? super Unit> $completion) {
    // Clears every configured price in one write transaction.
    final String _sql = "DELETE FROM PrecioConfigurado";
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
