/*
 * Implements the Sorteo data-access interface on top of a Room database. The constructor builds
 * three statement adapters once: one each for insert, delete-by-id and update-by-id. Each bind
 * call copies a Sorteo's fields into the SQL parameters, and the suspending write methods run
 * these adapters through DBUtil.performSuspending in a writable transaction. Two read paths run
 * the same SELECT ordered by horaCierre and map each row to a new Sorteo. obtenerTodos returns
 * that list once through a continuation, while getAll returns LiveData that is re-queried whenever
 * the Sorteo table changes.
 */
package com.tortatia.publicidad.data;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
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
public final class SorteoDao_Impl implements SorteoDao {
  // Shared by every method; the adapters never hold it and instead receive a connection on each
  // call.
  private final RoomDatabase __db;

  private final EntityInsertAdapter<Sorteo> __insertAdapterOfSorteo;

  private final EntityDeleteOrUpdateAdapter<Sorteo> __deleteAdapterOfSorteo;

  private final EntityDeleteOrUpdateAdapter<Sorteo> __updateAdapterOfSorteo;

  public SorteoDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfSorteo = new EntityInsertAdapter<Sorteo>() {
      @Override
      protected String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns the next rowid; any nonzero
        // id is inserted as given and an existing one is overwritten under OR REPLACE.
        return "INSERT OR REPLACE INTO `Sorteo` (`id`,`nombre`,`horaCierre`,`dias`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement, @NonNull final Sorteo entity) {
        statement.bindLong(1, entity.getId());
        // Null strings are bound with bindNull so the column stores SQL NULL, which the read paths
        // map back to a null field.
        if (entity.getNombre() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getNombre());
        }
        if (entity.getHoraCierre() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getHoraCierre());
        }
        if (entity.getDias() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getDias());
        }
      }
    };
    this.__deleteAdapterOfSorteo = new EntityDeleteOrUpdateAdapter<Sorteo>() {
      @Override
      protected String createQuery() {
        // Matches on id alone, so the other fields of the passed Sorteo are ignored; if no row has
        // that id, nothing is deleted and no error is raised.
        return "DELETE FROM `Sorteo` WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement, @NonNull final Sorteo entity) {
        statement.bindLong(1, entity.getId());
      }
    };
    this.__updateAdapterOfSorteo = new EntityDeleteOrUpdateAdapter<Sorteo>() {
      @Override
      protected String createQuery() {
        // OR ABORT makes a constraint violation abort the statement and surface as an exception. A
        // Sorteo whose id is not in the table updates zero rows.
        return "UPDATE OR ABORT `Sorteo` SET `id` = ?,`nombre` = ?,`horaCierre` = ?,`dias` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement, @NonNull final Sorteo entity) {
        statement.bindLong(1, entity.getId());
        if (entity.getNombre() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getNombre());
        }
        if (entity.getHoraCierre() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getHoraCierre());
        }
        if (entity.getDias() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getDias());
        }
        // Parameter 5 is the WHERE id and gets the same value as parameter 1, so an update can
        // change every column except which row it targets.
        statement.bindLong(5, entity.getId());
      }
    };
  }

  @Override
  public Object insertar(final Sorteo sorteo, final Continuation<? super Unit> $completion) {
    // The flags mean a writable connection (isReadOnly false) inside a transaction (true); the
    // block returns Unit because the suspend function has no result.
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      __insertAdapterOfSorteo.insert(_connection, sorteo);
      return Unit.INSTANCE;
    }, $completion);
  }

  @Override
  public Object eliminar(final Sorteo sorteo, final Continuation<? super Unit> $completion) {
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      // handle reports how many rows were affected, but that count is discarded here, so a missing
      // row goes unnoticed by the caller.
      __deleteAdapterOfSorteo.handle(_connection, sorteo);
      return Unit.INSTANCE;
    }, $completion);
  }

  @Override
  public Object actualizar(final Sorteo sorteo, final Continuation<? super Unit> $completion) {
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      __updateAdapterOfSorteo.handle(_connection, sorteo);
      return Unit.INSTANCE;
    }, $completion);
  }

  @Override
  public Object obtenerTodos(final Continuation<? super List<Sorteo>> $completion) {
    // horaCierre is stored as text, so rows sort character by character: "09:30" comes before
    // "10:00", while "9:30" comes after it.
    final String _sql = "SELECT * FROM Sorteo ORDER BY horaCierre asc";
    // Read-only connection and no transaction, the reverse of the flags used by the write methods.
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Indexes are resolved by column name once, before the loop; a missing column throws
        // instead of reading the wrong position.
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfNombre = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "nombre");
        final int _columnIndexOfHoraCierre = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "horaCierre");
        final int _columnIndexOfDias = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "dias");
        final List<Sorteo> _result = new ArrayList<Sorteo>();
        while (_stmt.step()) {
          final Sorteo _item;
          final int _tmpId;
          // The column is read as a long and narrowed to int, which keeps only the low 32 bits of
          // a larger stored value.
          _tmpId = (int) (_stmt.getLong(_columnIndexOfId));
          final String _tmpNombre;
          if (_stmt.isNull(_columnIndexOfNombre)) {
            _tmpNombre = null;
          } else {
            _tmpNombre = _stmt.getText(_columnIndexOfNombre);
          }
          final String _tmpHoraCierre;
          if (_stmt.isNull(_columnIndexOfHoraCierre)) {
            _tmpHoraCierre = null;
          } else {
            _tmpHoraCierre = _stmt.getText(_columnIndexOfHoraCierre);
          }
          final String _tmpDias;
          if (_stmt.isNull(_columnIndexOfDias)) {
            _tmpDias = null;
          } else {
            _tmpDias = _stmt.getText(_columnIndexOfDias);
          }
          _item = new Sorteo(_tmpId,_tmpNombre,_tmpHoraCierre,_tmpDias);
          _result.add(_item);
        }
        // An empty table yields an empty list, never null.
        return _result;
      } finally {
        // The finally block closes the statement even when mapping a row throws.
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  public LiveData<List<Sorteo>> getAll() {
    final String _sql = "SELECT * FROM Sorteo ORDER BY horaCierre asc";
    // The tracker watches the "Sorteo" table and reruns this query after any write to it, so
    // observers receive a fresh list. The false argument means the query is not wrapped in a
    // transaction.
    return __db.getInvalidationTracker().createLiveData(new String[] {"Sorteo"}, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfNombre = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "nombre");
        final int _columnIndexOfHoraCierre = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "horaCierre");
        final int _columnIndexOfDias = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "dias");
        final List<Sorteo> _result = new ArrayList<Sorteo>();
        while (_stmt.step()) {
          final Sorteo _item;
          final int _tmpId;
          _tmpId = (int) (_stmt.getLong(_columnIndexOfId));
          final String _tmpNombre;
          if (_stmt.isNull(_columnIndexOfNombre)) {
            _tmpNombre = null;
          } else {
            _tmpNombre = _stmt.getText(_columnIndexOfNombre);
          }
          final String _tmpHoraCierre;
          if (_stmt.isNull(_columnIndexOfHoraCierre)) {
            _tmpHoraCierre = null;
          } else {
            _tmpHoraCierre = _stmt.getText(_columnIndexOfHoraCierre);
          }
          final String _tmpDias;
          if (_stmt.isNull(_columnIndexOfDias)) {
            _tmpDias = null;
          } else {
            _tmpDias = _stmt.getText(_columnIndexOfDias);
          }
          _item = new Sorteo(_tmpId,_tmpNombre,_tmpHoraCierre,_tmpDias);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // An empty list means no type converters are needed, because every column maps directly to an
    // int or a String.
    return Collections.emptyList();
  }
}
