/*
 * Stores and reads Venta records in a SQLite table through Room's connection helpers. The
 * constructor builds one insert adapter that binds all twelve entity fields into an INSERT OR
 * REPLACE. Each query prepares a statement on a connection lent by DBUtil or FlowUtil, binds its
 * parameters, steps through the rows, builds Venta objects or a single scalar, and closes the
 * statement in a finally block. Every read except getVentaPorId filters on deleted = 0, so rows
 * marked by tombstone stay stored but vanish from those results. Blocking, suspending and Flow
 * variants all go through the same __db, and the Flow queries re-run when the Venta table changes.
 */
package com.tortatia.publicidad.data;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.coroutines.FlowUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

@SuppressWarnings({"unchecked", "deprecation"})
public final class VentaDao_Impl implements VentaDao {
  // Database every call runs through. DBUtil and FlowUtil take it to obtain a connection and, for
  // writes, to open a transaction around the lambda.
  private final RoomDatabase __db;

  // Built once in the constructor and reused by each insertVenta call. It pairs the SQL text from
  // createQuery with the bind logic below.
  private final EntityInsertAdapter<Venta> __insertAdapterOfVenta;

  public VentaDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfVenta = new EntityInsertAdapter<Venta>() {
      @Override
      @NonNull
      protected String createQuery() {
        // Column order here fixes the parameter indexes used in bind: codVenta is 1 and
        // lastOperationId is 12, so adding or reordering a column means renumbering every bind
        // call. OR REPLACE makes SQLite delete any existing row that clashes on a unique
        // constraint and insert this one. Re-inserting a Venta with the same key therefore
        // overwrites all its columns, including the deleted flag.
        return "INSERT OR REPLACE INTO `Venta` (`codVenta`,`fecha`,`hora`,`sorteo`,`total`,`vendedorId`,`vendedorNombre`,`dispositivoId`,`updatedAt`,`version`,`deleted`,`lastOperationId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final Venta entity) {
        // Nullable text fields get an explicit bindNull instead of passing null to bindText, so a
        // missing value is stored as SQL NULL.
        if (entity.getCodVenta() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getCodVenta());
        }
        if (entity.getFecha() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getFecha());
        }
        if (entity.getHora() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getHora());
        }
        if (entity.getSorteo() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getSorteo());
        }
        // total, updatedAt and version come from primitive getters, so they are bound directly
        // with no null branch.
        statement.bindDouble(5, entity.getTotal());
        if (entity.getVendedorId() == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.getVendedorId());
        }
        if (entity.getVendedorNombre() == null) {
          statement.bindNull(7);
        } else {
          statement.bindText(7, entity.getVendedorNombre());
        }
        if (entity.getDispositivoId() == null) {
          statement.bindNull(8);
        } else {
          statement.bindText(8, entity.getDispositivoId());
        }
        statement.bindLong(9, entity.getUpdatedAt());
        statement.bindLong(10, entity.getVersion());
        // SQLite has no boolean type, so deleted is stored as 1 or 0. The readers below turn any
        // nonzero value back into true.
        final int _tmp = entity.getDeleted() ? 1 : 0;
        statement.bindLong(11, _tmp);
        if (entity.getLastOperationId() == null) {
          statement.bindNull(12);
        } else {
          statement.bindText(12, entity.getLastOperationId());
        }
      }
    };
  }

  // Writes one Venta and returns the rowid SQLite assigns to the inserted row. With OR REPLACE,
  // that is the rowid of the new row even when an old row was replaced. The call blocks the
  // calling thread until the write commits.
  @Override
  public long insertVenta(@NonNull final Venta venta) {
    // Rejects null before any connection is taken, so nothing is written in that case.
    if (venta == null) throw new NullPointerException();
    // The arguments are false for read-only and true for in-transaction, so the insert runs inside
    // a write transaction.
    return DBUtil.performBlocking(this.__db, false, true, (_connection) -> {
      return __insertAdapterOfVenta.insertAndReturnId(_connection, venta);
    });
  }

  // Returns every non-deleted sale, blocking the caller. An empty table gives an empty list, never
  // null.
  @Override
  @NonNull
  public List<Venta> getAllVentas() {
    // Ordering is by codVenta, highest first, using SQLite's comparison for that column's stored
    // type.
    final String _sql = "SELECT * FROM Venta WHERE deleted = 0 ORDER BY codVenta DESC";
    // Read-only and without a transaction. The lambda's return value becomes the method's result.
    return DBUtil.performBlocking(this.__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Each column index is looked up once by name before the row loop, and the lookup throws
        // if a column is missing. The loop then reads by index, which keeps working if SELECT *
        // returns the columns in another order.
        final int _columnIndexOfCodVenta = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "codVenta");
        final int _columnIndexOfFecha = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fecha");
        final int _columnIndexOfHora = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "hora");
        final int _columnIndexOfSorteo = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sorteo");
        final int _columnIndexOfTotal = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "total");
        final int _columnIndexOfVendedorId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "vendedorId");
        final int _columnIndexOfVendedorNombre = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "vendedorNombre");
        final int _columnIndexOfDispositivoId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "dispositivoId");
        final int _columnIndexOfUpdatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updatedAt");
        final int _columnIndexOfVersion = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "version");
        final int _columnIndexOfDeleted = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "deleted");
        final int _columnIndexOfLastOperationId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lastOperationId");
        final List<Venta> _result = new ArrayList<Venta>();
        // step advances one row per call and returns false after the last one, which ends the
        // loop.
        while (_stmt.step()) {
          final Venta _item;
          final String _tmpCodVenta;
          if (_stmt.isNull(_columnIndexOfCodVenta)) {
            _tmpCodVenta = null;
          } else {
            _tmpCodVenta = _stmt.getText(_columnIndexOfCodVenta);
          }
          final String _tmpFecha;
          if (_stmt.isNull(_columnIndexOfFecha)) {
            _tmpFecha = null;
          } else {
            _tmpFecha = _stmt.getText(_columnIndexOfFecha);
          }
          final String _tmpHora;
          if (_stmt.isNull(_columnIndexOfHora)) {
            _tmpHora = null;
          } else {
            _tmpHora = _stmt.getText(_columnIndexOfHora);
          }
          final String _tmpSorteo;
          if (_stmt.isNull(_columnIndexOfSorteo)) {
            _tmpSorteo = null;
          } else {
            _tmpSorteo = _stmt.getText(_columnIndexOfSorteo);
          }
          final double _tmpTotal;
          // No null check for total: SQLite returns 0.0 when getDouble reads a NULL column, so a
          // NULL total becomes 0.0 here.
          _tmpTotal = _stmt.getDouble(_columnIndexOfTotal);
          final String _tmpVendedorId;
          if (_stmt.isNull(_columnIndexOfVendedorId)) {
            _tmpVendedorId = null;
          } else {
            _tmpVendedorId = _stmt.getText(_columnIndexOfVendedorId);
          }
          final String _tmpVendedorNombre;
          if (_stmt.isNull(_columnIndexOfVendedorNombre)) {
            _tmpVendedorNombre = null;
          } else {
            _tmpVendedorNombre = _stmt.getText(_columnIndexOfVendedorNombre);
          }
          final String _tmpDispositivoId;
          if (_stmt.isNull(_columnIndexOfDispositivoId)) {
            _tmpDispositivoId = null;
          } else {
            _tmpDispositivoId = _stmt.getText(_columnIndexOfDispositivoId);
          }
          final long _tmpUpdatedAt;
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt);
          final long _tmpVersion;
          _tmpVersion = _stmt.getLong(_columnIndexOfVersion);
          final boolean _tmpDeleted;
          final int _tmp;
          // The WHERE clause already keeps only deleted = 0, so in this method _tmpDeleted is
          // always false.
          _tmp = (int) (_stmt.getLong(_columnIndexOfDeleted));
          _tmpDeleted = _tmp != 0;
          final String _tmpLastOperationId;
          if (_stmt.isNull(_columnIndexOfLastOperationId)) {
            _tmpLastOperationId = null;
          } else {
            _tmpLastOperationId = _stmt.getText(_columnIndexOfLastOperationId);
          }
          // Constructor arguments follow the same twelve-column order as the insert. A change to
          // Venta's constructor must be matched here and in the other three row mappers.
          _item = new Venta(_tmpCodVenta,_tmpFecha,_tmpHora,_tmpSorteo,_tmpTotal,_tmpVendedorId,_tmpVendedorNombre,_tmpDispositivoId,_tmpUpdatedAt,_tmpVersion,_tmpDeleted,_tmpLastOperationId);
          _result.add(_item);
        }
        return _result;
      } finally {
        // Closing in finally frees the statement even if a column lookup or read throws partway
        // through.
        _stmt.close();
      }
    });
  }

  // Suspending read of one day's non-deleted sales. performSuspending either returns the list or
  // suspends and later resumes $completion with it, which is why the declared return type is
  // Object. There is no ORDER BY, so row order is whatever SQLite produces.
  @Override
  @Nullable
  public Object getVentasPorFecha(@NonNull final String fecha,
      @NonNull final Continuation<? super List<Venta>> $completion) {
    // SQLite table names are case-insensitive, so "venta" names the same table as "Venta" in the
    // other queries.
    final String _sql = "SELECT * FROM venta WHERE fecha = ? AND deleted = 0";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // If fecha were null, the comparison fecha = NULL is never true in SQL, so the result
        // would be an empty list rather than the rows with a NULL date.
        if (fecha == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, fecha);
        }
        // Column lookup and row mapping repeat getAllVentas exactly; only the bound date filter
        // and the missing ORDER BY differ.
        final int _columnIndexOfCodVenta = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "codVenta");
        final int _columnIndexOfFecha = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fecha");
        final int _columnIndexOfHora = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "hora");
        final int _columnIndexOfSorteo = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sorteo");
        final int _columnIndexOfTotal = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "total");
        final int _columnIndexOfVendedorId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "vendedorId");
        final int _columnIndexOfVendedorNombre = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "vendedorNombre");
        final int _columnIndexOfDispositivoId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "dispositivoId");
        final int _columnIndexOfUpdatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updatedAt");
        final int _columnIndexOfVersion = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "version");
        final int _columnIndexOfDeleted = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "deleted");
        final int _columnIndexOfLastOperationId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lastOperationId");
        final List<Venta> _result = new ArrayList<Venta>();
        while (_stmt.step()) {
          final Venta _item;
          final String _tmpCodVenta;
          if (_stmt.isNull(_columnIndexOfCodVenta)) {
            _tmpCodVenta = null;
          } else {
            _tmpCodVenta = _stmt.getText(_columnIndexOfCodVenta);
          }
          final String _tmpFecha;
          if (_stmt.isNull(_columnIndexOfFecha)) {
            _tmpFecha = null;
          } else {
            _tmpFecha = _stmt.getText(_columnIndexOfFecha);
          }
          final String _tmpHora;
          if (_stmt.isNull(_columnIndexOfHora)) {
            _tmpHora = null;
          } else {
            _tmpHora = _stmt.getText(_columnIndexOfHora);
          }
          final String _tmpSorteo;
          if (_stmt.isNull(_columnIndexOfSorteo)) {
            _tmpSorteo = null;
          } else {
            _tmpSorteo = _stmt.getText(_columnIndexOfSorteo);
          }
          final double _tmpTotal;
          _tmpTotal = _stmt.getDouble(_columnIndexOfTotal);
          final String _tmpVendedorId;
          if (_stmt.isNull(_columnIndexOfVendedorId)) {
            _tmpVendedorId = null;
          } else {
            _tmpVendedorId = _stmt.getText(_columnIndexOfVendedorId);
          }
          final String _tmpVendedorNombre;
          if (_stmt.isNull(_columnIndexOfVendedorNombre)) {
            _tmpVendedorNombre = null;
          } else {
            _tmpVendedorNombre = _stmt.getText(_columnIndexOfVendedorNombre);
          }
          final String _tmpDispositivoId;
          if (_stmt.isNull(_columnIndexOfDispositivoId)) {
            _tmpDispositivoId = null;
          } else {
            _tmpDispositivoId = _stmt.getText(_columnIndexOfDispositivoId);
          }
          final long _tmpUpdatedAt;
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt);
          final long _tmpVersion;
          _tmpVersion = _stmt.getLong(_columnIndexOfVersion);
          final boolean _tmpDeleted;
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfDeleted));
          _tmpDeleted = _tmp != 0;
          final String _tmpLastOperationId;
          if (_stmt.isNull(_columnIndexOfLastOperationId)) {
            _tmpLastOperationId = null;
          } else {
            _tmpLastOperationId = _stmt.getText(_columnIndexOfLastOperationId);
          }
          _item = new Venta(_tmpCodVenta,_tmpFecha,_tmpHora,_tmpSorteo,_tmpTotal,_tmpVendedorId,_tmpVendedorNombre,_tmpDispositivoId,_tmpUpdatedAt,_tmpVersion,_tmpDeleted,_tmpLastOperationId);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // Returns a Flow that runs the query on collection and again whenever the Venta table is written
  // through this database, each time emitting a fresh list. Rows come newest hora first, using
  // SQLite's comparison for that column's stored type.
  @Override
  @NonNull
  public Flow<List<Venta>> observeVentasPorFecha(@NonNull final String fecha) {
    final String _sql = "SELECT * FROM Venta WHERE fecha = ? AND deleted = 0 ORDER BY hora DESC";
    // The array lists the tables being watched. A write to any other table does not trigger a new
    // emission. The false argument means the query does not run inside a transaction.
    return FlowUtil.createFlow(__db, false, new String[] {"Venta"}, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // The date is bound inside the lambda, so every re-run binds the same fecha captured when
        // the Flow was created.
        int _argIndex = 1;
        if (fecha == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, fecha);
        }
        // Same mapping as the other list queries; each emission is a new list built from a new
        // statement.
        final int _columnIndexOfCodVenta = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "codVenta");
        final int _columnIndexOfFecha = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fecha");
        final int _columnIndexOfHora = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "hora");
        final int _columnIndexOfSorteo = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sorteo");
        final int _columnIndexOfTotal = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "total");
        final int _columnIndexOfVendedorId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "vendedorId");
        final int _columnIndexOfVendedorNombre = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "vendedorNombre");
        final int _columnIndexOfDispositivoId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "dispositivoId");
        final int _columnIndexOfUpdatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updatedAt");
        final int _columnIndexOfVersion = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "version");
        final int _columnIndexOfDeleted = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "deleted");
        final int _columnIndexOfLastOperationId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lastOperationId");
        final List<Venta> _result = new ArrayList<Venta>();
        while (_stmt.step()) {
          final Venta _item;
          final String _tmpCodVenta;
          if (_stmt.isNull(_columnIndexOfCodVenta)) {
            _tmpCodVenta = null;
          } else {
            _tmpCodVenta = _stmt.getText(_columnIndexOfCodVenta);
          }
          final String _tmpFecha;
          if (_stmt.isNull(_columnIndexOfFecha)) {
            _tmpFecha = null;
          } else {
            _tmpFecha = _stmt.getText(_columnIndexOfFecha);
          }
          final String _tmpHora;
          if (_stmt.isNull(_columnIndexOfHora)) {
            _tmpHora = null;
          } else {
            _tmpHora = _stmt.getText(_columnIndexOfHora);
          }
          final String _tmpSorteo;
          if (_stmt.isNull(_columnIndexOfSorteo)) {
            _tmpSorteo = null;
          } else {
            _tmpSorteo = _stmt.getText(_columnIndexOfSorteo);
          }
          final double _tmpTotal;
          _tmpTotal = _stmt.getDouble(_columnIndexOfTotal);
          final String _tmpVendedorId;
          if (_stmt.isNull(_columnIndexOfVendedorId)) {
            _tmpVendedorId = null;
          } else {
            _tmpVendedorId = _stmt.getText(_columnIndexOfVendedorId);
          }
          final String _tmpVendedorNombre;
          if (_stmt.isNull(_columnIndexOfVendedorNombre)) {
            _tmpVendedorNombre = null;
          } else {
            _tmpVendedorNombre = _stmt.getText(_columnIndexOfVendedorNombre);
          }
          final String _tmpDispositivoId;
          if (_stmt.isNull(_columnIndexOfDispositivoId)) {
            _tmpDispositivoId = null;
          } else {
            _tmpDispositivoId = _stmt.getText(_columnIndexOfDispositivoId);
          }
          final long _tmpUpdatedAt;
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt);
          final long _tmpVersion;
          _tmpVersion = _stmt.getLong(_columnIndexOfVersion);
          final boolean _tmpDeleted;
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfDeleted));
          _tmpDeleted = _tmp != 0;
          final String _tmpLastOperationId;
          if (_stmt.isNull(_columnIndexOfLastOperationId)) {
            _tmpLastOperationId = null;
          } else {
            _tmpLastOperationId = _stmt.getText(_columnIndexOfLastOperationId);
          }
          _item = new Venta(_tmpCodVenta,_tmpFecha,_tmpHora,_tmpSorteo,_tmpTotal,_tmpVendedorId,_tmpVendedorNombre,_tmpDispositivoId,_tmpUpdatedAt,_tmpVersion,_tmpDeleted,_tmpLastOperationId);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Blocking sum of total for one draw on one date, skipping deleted rows. For example, two
  // matching sales of 10.5 and 4.5 return 15.0. When no row matches, SQL SUM yields NULL, so the
  // method returns null rather than 0.0.
  @Override
  @Nullable
  public Double totalPorSorteoYFecha(@NonNull final String sorteo, @NonNull final String fecha) {
    final String _sql = "SELECT SUM(total) FROM Venta WHERE sorteo = ? AND fecha = ? AND deleted = 0";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Parameters bind by position: sorteo to the first placeholder, fecha to the second,
        // matching their order in the WHERE clause.
        int _argIndex = 1;
        if (sorteo == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, sorteo);
        }
        _argIndex = 2;
        if (fecha == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, fecha);
        }
        final Double _result;
        // An aggregate without GROUP BY yields one row, and its single value is in column 0.
        if (_stmt.step()) {
          final Double _tmp;
          // This NULL check carries the no-match case through as a null result.
          if (_stmt.isNull(0)) {
            _tmp = null;
          } else {
            _tmp = (double) (_stmt.getDouble(0));
          }
          _result = _tmp;
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Suspending count of non-deleted sales on one date. COUNT(*) returns 0, not NULL, when nothing
  // matches, so callers get 0 for an empty day.
  @Override
  @Nullable
  public Object contarVentasDelDia(@NonNull final String fecha,
      @NonNull final Continuation<? super Integer> $completion) {
    final String _sql = "SELECT COUNT(*) FROM Venta WHERE fecha = ? AND deleted = 0";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (fecha == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, fecha);
        }
        final Integer _result;
        if (_stmt.step()) {
          final Integer _tmp;
          if (_stmt.isNull(0)) {
            _tmp = null;
          } else {
            // The count comes back as a SQLite integer and is narrowed from long to int.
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

  // Suspending lookup of the largest codVenta among the given day's non-deleted sales. LIMIT 1
  // after the descending sort keeps only the top value, and the result is null when that day has
  // no sales.
  @Override
  @Nullable
  public Object obtenerUltimoCodVentaDelDia(@NonNull final String fechaHoy,
      @NonNull final Continuation<? super String> $completion) {
    final String _sql = "SELECT codVenta FROM Venta WHERE fecha = ? AND deleted = 0 ORDER BY codVenta DESC LIMIT 1";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (fechaHoy == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, fechaHoy);
        }
        final String _result;
        // No row means no sale matched, so the result stays null. A row whose codVenta is NULL
        // also gives null.
        if (_stmt.step()) {
          final String _tmp;
          if (_stmt.isNull(0)) {
            _tmp = null;
          } else {
            _tmp = _stmt.getText(0);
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

  // Flow of the number of non-deleted sales across all dates. It re-emits after any write to
  // Venta, including inserts, tombstones and eliminarTodas, so observers see the count change
  // without polling.
  @Override
  @NonNull
  public Flow<Integer> observeActiveCount() {
    final String _sql = "SELECT COUNT(*) FROM Venta WHERE deleted = 0";
    return FlowUtil.createFlow(__db, false, new String[] {"Venta"}, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final Integer _result;
        if (_stmt.step()) {
          final Integer _tmp;
          if (_stmt.isNull(0)) {
            _tmp = null;
          } else {
            // COUNT(*) always returns a value, so in practice this branch is the one that sets the
            // emitted number.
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
    });
  }

  // Suspending list of the distinct sorteo values sold on one date among non-deleted rows, in
  // ascending order. Repeated draws collapse to one entry. If some rows have a NULL sorteo, one
  // null element appears first, because SQLite sorts NULL before other values in ascending order.
  @Override
  @Nullable
  public Object distinctDrawNames(@NonNull final String fecha,
      @NonNull final Continuation<? super List<String>> $completion) {
    final String _sql = "SELECT DISTINCT sorteo FROM Venta WHERE fecha = ? AND deleted = 0 ORDER BY sorteo";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (fecha == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, fecha);
        }
        // A date with no sales gives an empty list, not null.
        final List<String> _result = new ArrayList<String>();
        while (_stmt.step()) {
          final String _item;
          if (_stmt.isNull(0)) {
            _item = null;
          } else {
            _item = _stmt.getText(0);
          }
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // Suspending fetch of a single sale by codVenta. Unlike the other reads, it does not filter on
  // deleted, so a tombstoned row is still returned, with getDeleted() true. Only the first
  // matching row is read, and null means no row has that code.
  @Override
  @Nullable
  public Object getVentaPorId(@NonNull final String id,
      @NonNull final Continuation<? super Venta> $completion) {
    final String _sql = "SELECT * FROM Venta WHERE codVenta = ?";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (id == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, id);
        }
        final int _columnIndexOfCodVenta = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "codVenta");
        final int _columnIndexOfFecha = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fecha");
        final int _columnIndexOfHora = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "hora");
        final int _columnIndexOfSorteo = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sorteo");
        final int _columnIndexOfTotal = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "total");
        final int _columnIndexOfVendedorId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "vendedorId");
        final int _columnIndexOfVendedorNombre = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "vendedorNombre");
        final int _columnIndexOfDispositivoId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "dispositivoId");
        final int _columnIndexOfUpdatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updatedAt");
        final int _columnIndexOfVersion = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "version");
        final int _columnIndexOfDeleted = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "deleted");
        final int _columnIndexOfLastOperationId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lastOperationId");
        final Venta _result;
        // A single step is taken instead of a loop, so any later rows with the same code are
        // ignored.
        if (_stmt.step()) {
          final String _tmpCodVenta;
          if (_stmt.isNull(_columnIndexOfCodVenta)) {
            _tmpCodVenta = null;
          } else {
            _tmpCodVenta = _stmt.getText(_columnIndexOfCodVenta);
          }
          final String _tmpFecha;
          if (_stmt.isNull(_columnIndexOfFecha)) {
            _tmpFecha = null;
          } else {
            _tmpFecha = _stmt.getText(_columnIndexOfFecha);
          }
          final String _tmpHora;
          if (_stmt.isNull(_columnIndexOfHora)) {
            _tmpHora = null;
          } else {
            _tmpHora = _stmt.getText(_columnIndexOfHora);
          }
          final String _tmpSorteo;
          if (_stmt.isNull(_columnIndexOfSorteo)) {
            _tmpSorteo = null;
          } else {
            _tmpSorteo = _stmt.getText(_columnIndexOfSorteo);
          }
          final double _tmpTotal;
          _tmpTotal = _stmt.getDouble(_columnIndexOfTotal);
          final String _tmpVendedorId;
          if (_stmt.isNull(_columnIndexOfVendedorId)) {
            _tmpVendedorId = null;
          } else {
            _tmpVendedorId = _stmt.getText(_columnIndexOfVendedorId);
          }
          final String _tmpVendedorNombre;
          if (_stmt.isNull(_columnIndexOfVendedorNombre)) {
            _tmpVendedorNombre = null;
          } else {
            _tmpVendedorNombre = _stmt.getText(_columnIndexOfVendedorNombre);
          }
          final String _tmpDispositivoId;
          if (_stmt.isNull(_columnIndexOfDispositivoId)) {
            _tmpDispositivoId = null;
          } else {
            _tmpDispositivoId = _stmt.getText(_columnIndexOfDispositivoId);
          }
          final long _tmpUpdatedAt;
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt);
          final long _tmpVersion;
          _tmpVersion = _stmt.getLong(_columnIndexOfVersion);
          final boolean _tmpDeleted;
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfDeleted));
          _tmpDeleted = _tmp != 0;
          final String _tmpLastOperationId;
          if (_stmt.isNull(_columnIndexOfLastOperationId)) {
            _tmpLastOperationId = null;
          } else {
            _tmpLastOperationId = _stmt.getText(_columnIndexOfLastOperationId);
          }
          // Same column-to-constructor mapping as the list queries, applied to one row.
          _result = new Venta(_tmpCodVenta,_tmpFecha,_tmpHora,_tmpSorteo,_tmpTotal,_tmpVendedorId,_tmpVendedorNombre,_tmpDispositivoId,_tmpUpdatedAt,_tmpVersion,_tmpDeleted,_tmpLastOperationId);
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // Marks a sale as deleted instead of removing it, and stamps the version, updatedAt and
  // operationId values the caller passes in. The SQL does not increment version itself, so the
  // caller supplies the new value. A code that matches no row changes nothing and raises no error.
  // Afterwards the row disappears from every filtered read but can still be fetched with
  // getVentaPorId.
  @Override
  @Nullable
  public Object tombstone(@NonNull final String id, final long version, final long updatedAt,
      @NonNull final String operationId, @NonNull final Continuation<? super Unit> $completion) {
    final String _sql = "UPDATE Venta SET deleted = 1, version = ?, updatedAt = ?, lastOperationId = ? WHERE codVenta = ?";
    // false and true select a writable connection inside a transaction, so the update commits as a
    // unit. The write also triggers the Venta Flows above to re-emit.
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Bind order follows the placeholders in the SQL: version, then updatedAt, then
        // lastOperationId, with the codVenta key last.
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, version);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, updatedAt);
        _argIndex = 3;
        if (operationId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, operationId);
        }
        _argIndex = 4;
        if (id == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, id);
        }
        // For an UPDATE, one step executes the statement, and no result row is read.
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // Removes every row from Venta, including tombstoned ones, in a write transaction. Unlike
  // tombstone, it leaves no deleted marker, so nothing of the old rows remains afterwards.
  @Override
  @Nullable
  public Object eliminarTodas(@NonNull final Continuation<? super Unit> $completion) {
    final String _sql = "DELETE FROM Venta";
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

  // Returns an empty list because every Venta field is bound with bindText, bindDouble or bindLong
  // directly, with deleted mapped by hand to 1 or 0, so no type converter is needed.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
