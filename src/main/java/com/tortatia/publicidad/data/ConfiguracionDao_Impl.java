/*
 * Room DAO for the Configuracion table. guardar writes one row with INSERT OR REPLACE inside a
 * write transaction. obtener reads a single row back into a Configuracion, or returns null when
 * the table is empty. Both run as suspending calls on the shared RoomDatabase.
 */
package com.tortatia.publicidad.data;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ConfiguracionDao_Impl implements ConfiguracionDao {
  private final RoomDatabase __db;

  private final EntityInsertAdapter<Configuracion> __insertAdapterOfConfiguracion;

  public ConfiguracionDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // Built once per DAO and reused for every guardar; it holds the SQL and the binding of the
    // four columns.
    this.__insertAdapterOfConfiguracion = new EntityInsertAdapter<Configuracion>() {
      @Override
      protected String createQuery() {
        // OR REPLACE makes saving an existing id overwrite that row: saving id 1 twice leaves one
        // row holding the second values.
        return "INSERT OR REPLACE INTO `Configuracion` (`id`,`titulo`,`descripcion`,`printerName`) VALUES (?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final Configuracion entity) {
        // Parameters are 1-based and follow the column order of the query.
        statement.bindLong(1, entity.getId());
        if (entity.getTitulo() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getTitulo());
        }
        if (entity.getDescripcion() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getDescripcion());
        }
        // printerName is the only nullable column in the table, so a null here stores SQL NULL.
        if (entity.getPrinterName() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getPrinterName());
        }
      }
    };
  }

  @Override
  public Object guardar(final Configuracion configuracion,
      final Continuation<? super Unit> $completion) {
    // The call is not read-only and runs inside a transaction, so the write commits or rolls back
    // as a whole.
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      __insertAdapterOfConfiguracion.insert(_connection, configuracion);
      return Unit.INSTANCE;
    }, $completion);
  }

  @Override
  public Object obtener(final Continuation<? super Configuracion> $completion) {
    // There is no ORDER BY, so which row comes back is not fixed when the table holds more than
    // one.
    final String _sql = "SELECT * FROM Configuracion LIMIT 1";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Throws if a column is missing from the result, instead of reading a wrong index.
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfTitulo = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "titulo");
        final int _columnIndexOfDescripcion = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "descripcion");
        final int _columnIndexOfPrinterName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "printerName");
        final Configuracion _result;
        // step() returns false on an empty table, which yields null.
        if (_stmt.step()) {
          final int _tmpId;
          _tmpId = (int) (_stmt.getLong(_columnIndexOfId));
          final String _tmpTitulo;
          if (_stmt.isNull(_columnIndexOfTitulo)) {
            _tmpTitulo = null;
          } else {
            _tmpTitulo = _stmt.getText(_columnIndexOfTitulo);
          }
          final String _tmpDescripcion;
          if (_stmt.isNull(_columnIndexOfDescripcion)) {
            _tmpDescripcion = null;
          } else {
            _tmpDescripcion = _stmt.getText(_columnIndexOfDescripcion);
          }
          final String _tmpPrinterName;
          if (_stmt.isNull(_columnIndexOfPrinterName)) {
            _tmpPrinterName = null;
          } else {
            _tmpPrinterName = _stmt.getText(_columnIndexOfPrinterName);
          }
          _result = new Configuracion(_tmpId,_tmpTitulo,_tmpDescripcion,_tmpPrinterName);
        } else {
          _result = null;
        }
        return _result;
      } finally {
        // Closed in finally, so the statement is released even when a read throws.
        _stmt.close();
      }
    }, $completion);
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
