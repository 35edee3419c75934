/*
 * Reads and writes DetalleVenta rows through Room, each row holding a codVenta link, a numero, a
 * premio and a precio. One insert adapter, built once in the constructor, serves insertDetalle.
 * Each query method prepares its own statement on the connection Room passes in, binds its
 * parameters, steps through the rows and closes the statement in a finally block. Blocking methods
 * run on the caller's thread, and the Continuation-taking ones suspend; both pass Room flags for
 * read-only work or a write transaction. Two queries join Venta to select detalles, or premio
 * totals per numero, for one sorteo and fecha, skipping soft-deleted ventas.
 */
package com.tortatia.publicidad.data;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import com.tortatia.publicidad.PremioPorNumero;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DetalleVentaDao_Impl implements DetalleVentaDao {
  private final RoomDatabase __db;

  // Built once and reused by every insertDetalle call; its createQuery and bind must list the five
  // columns in the same order.
  private final EntityInsertAdapter<DetalleVenta> __insertAdapterOfDetalleVenta;

  public DetalleVentaDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfDetalleVenta = new EntityInsertAdapter<DetalleVenta>() {
      @Override
      protected String createQuery() {
        // A codDt of 0 passes through nullif and reaches the table as NULL, so for an integer
        // primary key SQLite assigns the key; any other codDt is stored as given, and OR ABORT
        // makes a clash with an existing key fail the statement with an exception.
        return "INSERT OR ABORT INTO `DetalleVenta` (`codDt`,`codVenta`,`numero`,`premio`,`precio`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final DetalleVenta entity) {
        // Bind positions 1 to 5 follow the column list in createQuery: codDt, codVenta, numero,
        // premio, precio.
        statement.bindLong(1, entity.getCodDt());
        // A null string becomes SQL NULL; a non-null one is bound as text.
        if (entity.getCodVenta() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getCodVenta());
        }
        if (entity.getNumero() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getNumero());
        }
        // premio and precio are bound as doubles with no null branch, so a row written here never
        // holds NULL in those two columns.
        statement.bindDouble(4, entity.getPremio());
        statement.bindDouble(5, entity.getPrecio());
      }
    };
  }

  @Override
  public void insertDetalle(final DetalleVenta detalle) {
    DetalleVenta _arg = detalle;
    // Flags false, true: a write, run inside a transaction, so a failing insert is rolled back;
    // the caller's thread waits until it ends.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfDetalleVenta.insert(_connection, _arg);
      return null;
    });
  }

  // Blocking twin of getDetallesByVentaId with the same SQL. It returns every detalle whose
  // codVenta equals the argument, in no set order, or an empty list when none match; a null
  // codVenta binds NULL, and since = NULL is never true the list is then empty.
  @Override
  public List<DetalleVenta> getDetallesPorVenta(final String codVenta) {
    final String _sql = "SELECT * FROM DetalleVenta WHERE codVenta = ?";
    // Flags true, false: read-only and outside an explicit transaction.
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (codVenta == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, codVenta);
        }
        // Positions are looked up by name once before the loop, and getColumnIndexOrThrow fails if
        // the result lacks any of these columns.
        final int _columnIndexOfCodDt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "codDt");
        final int _columnIndexOfCodVenta = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "codVenta");
        final int _columnIndexOfNumero = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "numero");
        final int _columnIndexOfPremio = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "premio");
        final int _columnIndexOfPrecio = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "precio");
        final List<DetalleVenta> _result = new ArrayList<DetalleVenta>();
        while (_stmt.step()) {
          final DetalleVenta _item;
          final int _tmpCodDt;
          // The stored long is cast to int, so only its low 32 bits survive for values outside int
          // range.
          _tmpCodDt = (int) (_stmt.getLong(_columnIndexOfCodDt));
          final String _tmpCodVenta;
          if (_stmt.isNull(_columnIndexOfCodVenta)) {
            _tmpCodVenta = null;
          } else {
            _tmpCodVenta = _stmt.getText(_columnIndexOfCodVenta);
          }
          final String _tmpNumero;
          if (_stmt.isNull(_columnIndexOfNumero)) {
            _tmpNumero = null;
          } else {
            _tmpNumero = _stmt.getText(_columnIndexOfNumero);
          }
          final double _tmpPremio;
          // A NULL premio or precio reads back as 0.0 through getDouble.
          _tmpPremio = _stmt.getDouble(_columnIndexOfPremio);
          final double _tmpPrecio;
          _tmpPrecio = _stmt.getDouble(_columnIndexOfPrecio);
          _item = new DetalleVenta(_tmpCodDt,_tmpCodVenta,_tmpNumero,_tmpPremio,_tmpPrecio);
          _result.add(_item);
        }
        return _result;
      } finally {
        // Closing in finally keeps the statement from staying open when binding or reading throws.
        _stmt.close();
      }
    });
  }

  // Suspending form of getDetallesPorVenta: same query, same null handling and same row mapping,
  // but the work runs through performSuspending and the list reaches the caller through
  // $completion.
  @Override
  public Object getDetallesByVentaId(final String codVenta,
      final Continuation<? super List<DetalleVenta>> $completion) {
    final String _sql = "SELECT * FROM DetalleVenta WHERE codVenta = ?";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (codVenta == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, codVenta);
        }
        final int _columnIndexOfCodDt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "codDt");
        final int _columnIndexOfCodVenta = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "codVenta");
        final int _columnIndexOfNumero = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "numero");
        final int _columnIndexOfPremio = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "premio");
        final int _columnIndexOfPrecio = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "precio");
        final List<DetalleVenta> _result = new ArrayList<DetalleVenta>();
        while (_stmt.step()) {
          final DetalleVenta _item;
          final int _tmpCodDt;
          _tmpCodDt = (int) (_stmt.getLong(_columnIndexOfCodDt));
          final String _tmpCodVenta;
          if (_stmt.isNull(_columnIndexOfCodVenta)) {
            _tmpCodVenta = null;
          } else {
            _tmpCodVenta = _stmt.getText(_columnIndexOfCodVenta);
          }
          final String _tmpNumero;
          if (_stmt.isNull(_columnIndexOfNumero)) {
            _tmpNumero = null;
          } else {
            _tmpNumero = _stmt.getText(_columnIndexOfNumero);
          }
          final double _tmpPremio;
          _tmpPremio = _stmt.getDouble(_columnIndexOfPremio);
          final double _tmpPrecio;
          _tmpPrecio = _stmt.getDouble(_columnIndexOfPrecio);
          _item = new DetalleVenta(_tmpCodDt,_tmpCodVenta,_tmpNumero,_tmpPremio,_tmpPrecio);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // Sums premio per numero over detalles whose venta matches sorteo and fecha and is not deleted.
  // For example, two detalles on numero "07" with premio 100 and 50 give one PremioPorNumero("07",
  // 150.0); a numero with no detalle in that sorteo and fecha gets no entry.
  @Override
  public Object sumaPremiosPorNumero(final String sorteo, final String fecha,
      final Continuation<? super List<PremioPorNumero>> $completion) {
    // As in getDetallesPorSorteoYFecha, sorteo is matched exactly, with no TRIM or LOWER.
    final String _sql = "\n"
            + "    SELECT numero AS numero,\n"
            + "           SUM(premio) AS totalPremio\n"
            + "      FROM DetalleVenta \n"
            + "      JOIN Venta ON DetalleVenta.codVenta = Venta.codVenta \n"
            + "     WHERE Venta.sorteo = ?\n"
            + "       AND Venta.fecha  = ? AND Venta.deleted = 0\n"
            + "  GROUP BY numero\n"
            + "  ";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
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
        // Positions are fixed rather than looked up because the SELECT lists numero first and
        // totalPremio second; reordering the select list means changing these two values.
        final int _columnIndexOfNumero = 0;
        final int _columnIndexOfTotalPremio = 1;
        final List<PremioPorNumero> _result = new ArrayList<PremioPorNumero>();
        while (_stmt.step()) {
          final PremioPorNumero _item;
          final String _tmpNumero;
          if (_stmt.isNull(_columnIndexOfNumero)) {
            _tmpNumero = null;
          } else {
            _tmpNumero = _stmt.getText(_columnIndexOfNumero);
          }
          final double _tmpTotalPremio;
          // SUM gives NULL when every premio in a group is NULL, and getDouble reads that as 0.0.
          _tmpTotalPremio = _stmt.getDouble(_columnIndexOfTotalPremio);
          _item = new PremioPorNumero(_tmpNumero,_tmpTotalPremio);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // sorteo and fecha must match exactly, and soft-deleted ventas (deleted != 0) are left out.
  @Override
  public Object getDetallesPorSorteoYFecha(final String sorteo, final String fecha,
      final Continuation<? super List<DetalleVenta>> $completion) {
    // Selecting only DetalleVenta.* keeps Venta's columns, including its own codVenta, out of the
    // result, so each name looked up below matches a column of the detail table.
    final String _sql = "\n"
            + "    SELECT DetalleVenta.* FROM DetalleVenta \n"
            + "    JOIN Venta ON DetalleVenta.codVenta = Venta.codVenta \n"
            + "    WHERE Venta.sorteo = ? AND Venta.fecha = ? AND Venta.deleted = 0\n"
            + "";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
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
        final int _columnIndexOfCodDt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "codDt");
        final int _columnIndexOfCodVenta = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "codVenta");
        final int _columnIndexOfNumero = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "numero");
        final int _columnIndexOfPremio = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "premio");
        final int _columnIndexOfPrecio = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "precio");
        final List<DetalleVenta> _result = new ArrayList<DetalleVenta>();
        while (_stmt.step()) {
          final DetalleVenta _item;
          final int _tmpCodDt;
          _tmpCodDt = (int) (_stmt.getLong(_columnIndexOfCodDt));
          final String _tmpCodVenta;
          if (_stmt.isNull(_columnIndexOfCodVenta)) {
            _tmpCodVenta = null;
          } else {
            _tmpCodVenta = _stmt.getText(_columnIndexOfCodVenta);
          }
          final String _tmpNumero;
          if (_stmt.isNull(_columnIndexOfNumero)) {
            _tmpNumero = null;
          } else {
            _tmpNumero = _stmt.getText(_columnIndexOfNumero);
          }
          final double _tmpPremio;
          _tmpPremio = _stmt.getDouble(_columnIndexOfPremio);
          final double _tmpPrecio;
          _tmpPrecio = _stmt.getDouble(_columnIndexOfPrecio);
          _item = new DetalleVenta(_tmpCodDt,_tmpCodVenta,_tmpNumero,_tmpPremio,_tmpPrecio);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // Deletes every detalle of one venta in a write transaction, using the same SQL as
  // eliminarPorVenta; a null codVenta deletes nothing because = NULL matches no row.
  @Override
  public Object deleteDetallesPorVenta(final String codVenta,
      final Continuation<? super Unit> $completion) {
    final String _sql = "DELETE FROM DetalleVenta WHERE codVenta = ?";
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (codVenta == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, codVenta);
        }
        // A DELETE yields no rows, so one step runs it to completion and its return value is not
        // needed.
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // Same delete as deleteDetallesPorVenta under another name and parameter name, with the same
  // null behaviour.
  @Override
  public Object eliminarPorVenta(final String ventaId,
      final Continuation<? super Unit> $completion) {
    final String _sql = "DELETE FROM DetalleVenta WHERE codVenta = ?";
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (ventaId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, ventaId);
        }
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // Removes every DetalleVenta row, with no filter on codVenta or on the state of the venta.
  @Override
  public Object eliminarTodos(final Continuation<? super Unit> $completion) {
    final String _sql = "DELETE FROM DetalleVenta";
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

  // Returns no converter classes, since every field handled here is bound and read directly as
  // text, long or double.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
