/*
 * Keeps per-numero limits in the Restringido table, where numero identifies the row and limite is
 * a double. An insert adapter that overwrites existing numeros and an update adapter keyed on
 * numero are built once in the constructor and shared by insertar and actualizar. The query
 * methods prepare, bind, read and close their own statements. Every method suspends, with writes
 * in a transaction and reads read-only.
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
public final class RestringidoDao_Impl implements RestringidoDao {
  private final RoomDatabase __db;

  private final EntityInsertAdapter<Restringido> __insertAdapterOfRestringido;

  private final EntityDeleteOrUpdateAdapter<Restringido> __updateAdapterOfRestringido;

  public RestringidoDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfRestringido = new EntityInsertAdapter<Restringido>() {
      @Override
      protected String createQuery() {
        // OR REPLACE: inserting a numero that already exists overwrites its stored limite.
        return "INSERT OR REPLACE INTO `Restringido` (`numero`,`limite`) VALUES (?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final Restringido entity) {
        // A null numero is bound as NULL; because the lookup and delete below compare with =, such
        // a row cannot be found or removed by numero.
        if (entity.getNumero() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getNumero());
        }
        statement.bindDouble(2, entity.getLimite());
      }
    };
    this.__updateAdapterOfRestringido = new EntityDeleteOrUpdateAdapter<Restringido>() {
      @Override
      protected String createQuery() {
        // numero is both set and matched, and position 3 repeats it, so this update can change
        // limite only, never rename a numero; if no row has that numero nothing changes.
        return "UPDATE OR ABORT `Restringido` SET `numero` = ?,`limite` = ? WHERE `numero` = ?";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final Restringido entity) {
        if (entity.getNumero() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getNumero());
        }
        statement.bindDouble(2, entity.getLimite());
        if (entity.getNumero() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getNumero());
        }
      }
    };
  }

  @Override
  public Object insertar(final Restringido restringido,
      final Continuation<? super Unit> $completion) {
    final Restringido _arg = restringido;
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      __insertAdapterOfRestringido.insert(_connection, _arg);
      return Unit.INSTANCE;
    }, $completion);
  }

  @Override
  public Object actualizar(final Restringido restringido,
      final Continuation<? super Unit> $completion) {
    final Restringido _arg = restringido;
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      __updateAdapterOfRestringido.handle(_connection, _arg);
      return Unit.INSTANCE;
    }, $completion);
  }

  @Override
  public Object obtenerTodos(final Continuation<? super List<Restringido>> $completion) {
    // The lowercase table name refers to the same table as `Restringido`, since SQLite table names
    // ignore case. numero is bound as text, so when stored as text the sort follows characters,
    // putting "10" before "9".
    final String _sql = "SELECT * FROM restringido ORDER BY numero";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final int _columnIndexOfNumero = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "numero");
        final int _columnIndexOfLimite = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "limite");
        final List<Restringido> _result = new ArrayList<Restringido>();
        while (_stmt.step()) {
          final Restringido _item;
          final String _tmpNumero;
          if (_stmt.isNull(_columnIndexOfNumero)) {
            _tmpNumero = null;
          } else {
            _tmpNumero = _stmt.getText(_columnIndexOfNumero);
          }
          final double _tmpLimite;
          _tmpLimite = _stmt.getDouble(_columnIndexOfLimite);
          _item = new Restringido(_tmpNumero,_tmpLimite);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  public Object obtenerPorNumero(final String numero,
      final Continuation<? super Restringido> $completion) {
    // LIMIT 1 stops after the first match; with no match the result is null.
    final String _sql = "SELECT * FROM restringido WHERE numero = ? LIMIT 1";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (numero == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, numero);
        }
        final int _columnIndexOfNumero = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "numero");
        final int _columnIndexOfLimite = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "limite");
        final Restringido _result;
        if (_stmt.step()) {
          final String _tmpNumero;
          if (_stmt.isNull(_columnIndexOfNumero)) {
            _tmpNumero = null;
          } else {
            _tmpNumero = _stmt.getText(_columnIndexOfNumero);
          }
          final double _tmpLimite;
          // A NULL limite reads back as 0.0 through getDouble.
          _tmpLimite = _stmt.getDouble(_columnIndexOfLimite);
          _result = new Restringido(_tmpNumero,_tmpLimite);
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  public Object eliminarPorNumero(final String numero,
      final Continuation<? super Unit> $completion) {
    // Removes the limit for one numero in a write transaction; a null argument removes nothing
    // because = NULL is never true.
    final String _sql = "DELETE FROM restringido WHERE numero = ?";
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (numero == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, numero);
        }
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // Returns no converter classes, since numero and limite are bound and read directly as text and
  // double.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
