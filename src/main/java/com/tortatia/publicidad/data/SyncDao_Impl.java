/*
 * Stores sync operations and group members in a Room SQLite database and reads them back as
 * SyncOperation and SyncMember objects. Every DAO method hands a lambda to
 * DBUtil.performSuspending. That call runs the lambda on a database connection and resumes the
 * Kotlin continuation with whatever the lambda returns. Readers pass the flags (true, false),
 * meaning read-only with no transaction. Writers pass (false, true), meaning writable and inside a
 * transaction. Each lambda prepares a statement, binds arguments starting at index 1, steps
 * through the result rows mapping columns by name, and closes the statement in a finally block.
 * Operations go from pending to uploaded through markUploaded; members drop out of members and
 * authorizedMember once revoke clears their authorized flag.
 */
package com.tortatia.publicidad.data;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Implements SyncDao on top of one RoomDatabase. It holds two insert adapters built once in the
 * constructor and reused by every insertOperation and upsertMember call, while each query method
 * prepares and closes its own statement per call.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class SyncDao_Impl implements SyncDao {
  // Database that supplies the connections for every method; it is passed to performSuspending on
  // each call.
  private final RoomDatabase __db;

  // Writes SyncOperation rows with INSERT OR IGNORE, so a row rejected by a table constraint is
  // skipped rather than raising an error, and any row already stored stays as it was.
  private final EntityInsertAdapter<SyncOperation> __insertAdapterOfSyncOperation;

  // Writes SyncMember rows with INSERT OR REPLACE, so a conflicting row is deleted and the new one
  // written whole, overwriting authorized and lastSeenAt as well as the other columns.
  private final EntityInsertAdapter<SyncMember> __insertAdapterOfSyncMember;

  public SyncDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfSyncOperation = new EntityInsertAdapter<SyncOperation>() {
      @Override
      protected @NonNull String createQuery() {
        // The column list order fixes the parameter indices used in bind below: operationId is 1
        // and uploaded is 9, so adding a column means changing both places together.
        return "INSERT OR IGNORE INTO `SyncOperation` (`operationId`,`ventaId`,`groupId`,`originDeviceId`,`version`,`updatedAt`,`type`,`payload`,`uploaded`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final SyncOperation entity) {
        // Each text column binds SQL NULL when its getter returns null, and the text value
        // otherwise.
        if (entity.getOperationId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getOperationId());
        }
        if (entity.getVentaId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getVentaId());
        }
        if (entity.getGroupId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getGroupId());
        }
        if (entity.getOriginDeviceId() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getOriginDeviceId());
        }
        // version and updatedAt are primitive longs, so they are bound directly with no null
        // branch.
        statement.bindLong(5, entity.getVersion());
        statement.bindLong(6, entity.getUpdatedAt());
        if (entity.getType() == null) {
          statement.bindNull(7);
        } else {
          statement.bindText(7, entity.getType());
        }
        if (entity.getPayload() == null) {
          statement.bindNull(8);
        } else {
          statement.bindText(8, entity.getPayload());
        }
        // SQLite has no boolean type, so uploaded is stored as 1 or 0. The readers below turn any
        // nonzero value back into true.
        final int _tmp = entity.getUploaded() ? 1 : 0;
        statement.bindLong(9, _tmp);
      }
    };
    this.__insertAdapterOfSyncMember = new EntityInsertAdapter<SyncMember>() {
      @Override
      protected @NonNull String createQuery() {
        // Parameters 1 to 6 follow this column order: deviceId, groupId, sellerId, displayName,
        // authorized, lastSeenAt.
        return "INSERT OR REPLACE INTO `SyncMember` (`deviceId`,`groupId`,`sellerId`,`displayName`,`authorized`,`lastSeenAt`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final SyncMember entity) {
        if (entity.getDeviceId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getDeviceId());
        }
        if (entity.getGroupId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getGroupId());
        }
        if (entity.getSellerId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getSellerId());
        }
        if (entity.getDisplayName() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getDisplayName());
        }
        // authorized is stored as 1 or 0. members and authorizedMember match only rows where it
        // equals exactly 1.
        final int _tmp = entity.getAuthorized() ? 1 : 0;
        statement.bindLong(5, _tmp);
        statement.bindLong(6, entity.getLastSeenAt());
      }
    };
  }

  // Inserts one operation through the ignore-on-conflict adapter and resumes the continuation with
  // the row id returned by insertAndReturnId.
  @Override
  public Object insertOperation(final SyncOperation operation,
      final Continuation<? super Long> $completion) {
    // The write flags run the insert on a writable connection inside a transaction.
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      return __insertAdapterOfSyncOperation.insertAndReturnId(_connection, operation);
    }, $completion);
  }

  // Inserts or fully replaces one member row and resumes with Unit. This is also the way to set
  // authorized back to true after revoke.
  @Override
  public Object upsertMember(final SyncMember member, final Continuation<? super Unit> $completion) {
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      __insertAdapterOfSyncMember.insert(_connection, member);
      return Unit.INSTANCE;
    }, $completion);
  }

  // Returns every operation of one group, whether uploaded or not. Rows are sorted by updatedAt,
  // and operationId breaks ties, so two operations with the same timestamp always come back in the
  // same order.
  @Override
  public Object operations(final String groupId,
      final Continuation<? super List<SyncOperation>> $completion) {
    // In SQL, groupId = NULL is never true, so a null groupId yields an empty list rather than the
    // rows with a null group.
    final String _sql = "SELECT * FROM SyncOperation WHERE groupId = ? ORDER BY updatedAt, operationId";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (groupId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, groupId);
        }
        // Column positions are resolved by name once before the row loop. getColumnIndexOrThrow
        // throws if the result set lacks a column, so a renamed column fails here instead of
        // reading the wrong value.
        final int _columnIndexOfOperationId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "operationId");
        final int _columnIndexOfVentaId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ventaId");
        final int _columnIndexOfGroupId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "groupId");
        final int _columnIndexOfOriginDeviceId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "originDeviceId");
        final int _columnIndexOfVersion = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "version");
        final int _columnIndexOfUpdatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updatedAt");
        final int _columnIndexOfType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "type");
        final int _columnIndexOfPayload = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "payload");
        final int _columnIndexOfUploaded = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "uploaded");
        final List<SyncOperation> _result = new ArrayList<SyncOperation>();
        // step() advances one row and returns false after the last one. A query with no matches
        // therefore returns an empty list, never null.
        while (_stmt.step()) {
          final SyncOperation _item;
          final String _tmpOperationId;
          if (_stmt.isNull(_columnIndexOfOperationId)) {
            _tmpOperationId = null;
          } else {
            _tmpOperationId = _stmt.getText(_columnIndexOfOperationId);
          }
          final String _tmpVentaId;
          if (_stmt.isNull(_columnIndexOfVentaId)) {
            _tmpVentaId = null;
          } else {
            _tmpVentaId = _stmt.getText(_columnIndexOfVentaId);
          }
          final String _tmpGroupId;
          if (_stmt.isNull(_columnIndexOfGroupId)) {
            _tmpGroupId = null;
          } else {
            _tmpGroupId = _stmt.getText(_columnIndexOfGroupId);
          }
          final String _tmpOriginDeviceId;
          if (_stmt.isNull(_columnIndexOfOriginDeviceId)) {
            _tmpOriginDeviceId = null;
          } else {
            _tmpOriginDeviceId = _stmt.getText(_columnIndexOfOriginDeviceId);
          }
          final long _tmpVersion;
          _tmpVersion = _stmt.getLong(_columnIndexOfVersion);
          final long _tmpUpdatedAt;
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt);
          final String _tmpType;
          if (_stmt.isNull(_columnIndexOfType)) {
            _tmpType = null;
          } else {
            _tmpType = _stmt.getText(_columnIndexOfType);
          }
          final String _tmpPayload;
          if (_stmt.isNull(_columnIndexOfPayload)) {
            _tmpPayload = null;
          } else {
            _tmpPayload = _stmt.getText(_columnIndexOfPayload);
          }
          final boolean _tmpUploaded;
          final int _tmp;
          // uploaded is read as a long and narrowed to int, then any nonzero value counts as
          // uploaded.
          _tmp = (int) (_stmt.getLong(_columnIndexOfUploaded));
          _tmpUploaded = _tmp != 0;
          // The constructor arguments follow the same order as the entity's columns, with the two
          // longs in fifth and sixth place.
          _item = new SyncOperation(_tmpOperationId,_tmpVentaId,_tmpGroupId,_tmpOriginDeviceId,_tmpVersion,_tmpUpdatedAt,_tmpType,_tmpPayload,_tmpUploaded);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // Returns one batch of this device's own operations that are not yet uploaded, oldest first. For
  // example, with limit 50 and 120 pending rows the first call returns the 50 oldest. After those
  // are marked uploaded, the next call returns the following 50.
  @Override
  public Object pendingOperations(final String groupId, final String deviceId,
      final int limit, final Continuation<? super List<SyncOperation>> $completion) {
    final String _sql = "SELECT * FROM SyncOperation WHERE groupId = ? AND originDeviceId = ? AND uploaded = 0 ORDER BY updatedAt, operationId LIMIT ?";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (groupId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, groupId);
        }
        _argIndex = 2;
        if (deviceId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, deviceId);
        }
        _argIndex = 3;
        // limit is bound as a long for the LIMIT placeholder. SQLite treats a negative LIMIT as no
        // limit at all.
        _stmt.bindLong(_argIndex, limit);
        final int _columnIndexOfOperationId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "operationId");
        final int _columnIndexOfVentaId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ventaId");
        final int _columnIndexOfGroupId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "groupId");
        final int _columnIndexOfOriginDeviceId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "originDeviceId");
        final int _columnIndexOfVersion = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "version");
        final int _columnIndexOfUpdatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updatedAt");
        final int _columnIndexOfType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "type");
        final int _columnIndexOfPayload = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "payload");
        final int _columnIndexOfUploaded = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "uploaded");
        final List<SyncOperation> _result = new ArrayList<SyncOperation>();
        while (_stmt.step()) {
          final SyncOperation _item;
          final String _tmpOperationId;
          if (_stmt.isNull(_columnIndexOfOperationId)) {
            _tmpOperationId = null;
          } else {
            _tmpOperationId = _stmt.getText(_columnIndexOfOperationId);
          }
          final String _tmpVentaId;
          if (_stmt.isNull(_columnIndexOfVentaId)) {
            _tmpVentaId = null;
          } else {
            _tmpVentaId = _stmt.getText(_columnIndexOfVentaId);
          }
          final String _tmpGroupId;
          if (_stmt.isNull(_columnIndexOfGroupId)) {
            _tmpGroupId = null;
          } else {
            _tmpGroupId = _stmt.getText(_columnIndexOfGroupId);
          }
          final String _tmpOriginDeviceId;
          if (_stmt.isNull(_columnIndexOfOriginDeviceId)) {
            _tmpOriginDeviceId = null;
          } else {
            _tmpOriginDeviceId = _stmt.getText(_columnIndexOfOriginDeviceId);
          }
          final long _tmpVersion;
          _tmpVersion = _stmt.getLong(_columnIndexOfVersion);
          final long _tmpUpdatedAt;
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt);
          final String _tmpType;
          if (_stmt.isNull(_columnIndexOfType)) {
            _tmpType = null;
          } else {
            _tmpType = _stmt.getText(_columnIndexOfType);
          }
          final String _tmpPayload;
          if (_stmt.isNull(_columnIndexOfPayload)) {
            _tmpPayload = null;
          } else {
            _tmpPayload = _stmt.getText(_columnIndexOfPayload);
          }
          final boolean _tmpUploaded;
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfUploaded));
          _tmpUploaded = _tmp != 0;
          _item = new SyncOperation(_tmpOperationId,_tmpVentaId,_tmpGroupId,_tmpOriginDeviceId,_tmpVersion,_tmpUpdatedAt,_tmpType,_tmpPayload,_tmpUploaded);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // Counts the same rows pendingOperations would return, but without a limit. With three
  // unuploaded rows for this group and device it resumes with 3.
  @Override
  public Object pendingCount(final String groupId, final String deviceId,
      final Continuation<? super Integer> $completion) {
    final String _sql = "SELECT COUNT(*) FROM SyncOperation WHERE groupId = ? AND originDeviceId = ? AND uploaded = 0";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (groupId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, groupId);
        }
        _argIndex = 2;
        if (deviceId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, deviceId);
        }
        final Integer _result;
        // COUNT(*) always produces exactly one row, holding 0 when nothing matches, so this branch
        // normally runs.
        if (_stmt.step()) {
          final Integer _tmp;
          if (_stmt.isNull(0)) {
            _tmp = null;
          } else {
            final long _tmp_1;
            _tmp_1 = _stmt.getLong(0);
            // The long count is narrowed to int to fit the Integer result type.
            _tmp = (int) _tmp_1;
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

  // Resumes with the number of operations that have this operationId rather than a boolean. 0
  // means none is stored; with a unique operationId the result is at most 1.
  @Override
  public Object hasOperation(final String operationId,
      final Continuation<? super Integer> $completion) {
    final String _sql = "SELECT COUNT(*) FROM SyncOperation WHERE operationId = ?";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (operationId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, operationId);
        }
        final Integer _result;
        if (_stmt.step()) {
          final Integer _tmp;
          if (_stmt.isNull(0)) {
            _tmp = null;
          } else {
            final long _tmp_1;
            _tmp_1 = _stmt.getLong(0);
            _tmp = (int) _tmp_1;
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

  // Lists a group's authorized members sorted by displayName, leaving revoked rows out. SQLite
  // places NULL display names first in ascending order.
  @Override
  public Object members(final String groupId,
      final Continuation<? super List<SyncMember>> $completion) {
    final String _sql = "SELECT * FROM SyncMember WHERE groupId = ? AND authorized = 1 ORDER BY displayName";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (groupId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, groupId);
        }
        // Member columns are resolved by name once, exactly as the operation readers do.
        final int _columnIndexOfDeviceId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "deviceId");
        final int _columnIndexOfGroupId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "groupId");
        final int _columnIndexOfSellerId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sellerId");
        final int _columnIndexOfDisplayName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "displayName");
        final int _columnIndexOfAuthorized = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "authorized");
        final int _columnIndexOfLastSeenAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lastSeenAt");
        final List<SyncMember> _result = new ArrayList<SyncMember>();
        while (_stmt.step()) {
          final SyncMember _item;
          final String _tmpDeviceId;
          if (_stmt.isNull(_columnIndexOfDeviceId)) {
            _tmpDeviceId = null;
          } else {
            _tmpDeviceId = _stmt.getText(_columnIndexOfDeviceId);
          }
          final String _tmpGroupId;
          if (_stmt.isNull(_columnIndexOfGroupId)) {
            _tmpGroupId = null;
          } else {
            _tmpGroupId = _stmt.getText(_columnIndexOfGroupId);
          }
          final String _tmpSellerId;
          if (_stmt.isNull(_columnIndexOfSellerId)) {
            _tmpSellerId = null;
          } else {
            _tmpSellerId = _stmt.getText(_columnIndexOfSellerId);
          }
          final String _tmpDisplayName;
          if (_stmt.isNull(_columnIndexOfDisplayName)) {
            _tmpDisplayName = null;
          } else {
            _tmpDisplayName = _stmt.getText(_columnIndexOfDisplayName);
          }
          final boolean _tmpAuthorized;
          final int _tmp;
          // authorized comes back as a long and any nonzero value maps to true. Because of the
          // WHERE clause, every row here has the value 1.
          _tmp = (int) (_stmt.getLong(_columnIndexOfAuthorized));
          _tmpAuthorized = _tmp != 0;
          final long _tmpLastSeenAt;
          _tmpLastSeenAt = _stmt.getLong(_columnIndexOfLastSeenAt);
          _item = new SyncMember(_tmpDeviceId,_tmpGroupId,_tmpSellerId,_tmpDisplayName,_tmpAuthorized,_tmpLastSeenAt);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // Looks up the authorized member row for one device, whatever its group, and resumes with null
  // if none exists. With no ORDER BY, SQLite decides which row comes back when several groups
  // match.
  @Override
  public Object authorizedMember(final String deviceId,
      final Continuation<? super SyncMember> $completion) {
    final String _sql = "SELECT * FROM SyncMember WHERE deviceId = ? AND authorized = 1 LIMIT 1";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (deviceId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, deviceId);
        }
        final int _columnIndexOfDeviceId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "deviceId");
        final int _columnIndexOfGroupId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "groupId");
        final int _columnIndexOfSellerId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sellerId");
        final int _columnIndexOfDisplayName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "displayName");
        final int _columnIndexOfAuthorized = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "authorized");
        final int _columnIndexOfLastSeenAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lastSeenAt");
        final SyncMember _result;
        // Only the first row is read because of LIMIT 1. An empty result leaves the result null
        // instead of throwing.
        if (_stmt.step()) {
          final String _tmpDeviceId;
          if (_stmt.isNull(_columnIndexOfDeviceId)) {
            _tmpDeviceId = null;
          } else {
            _tmpDeviceId = _stmt.getText(_columnIndexOfDeviceId);
          }
          final String _tmpGroupId;
          if (_stmt.isNull(_columnIndexOfGroupId)) {
            _tmpGroupId = null;
          } else {
            _tmpGroupId = _stmt.getText(_columnIndexOfGroupId);
          }
          final String _tmpSellerId;
          if (_stmt.isNull(_columnIndexOfSellerId)) {
            _tmpSellerId = null;
          } else {
            _tmpSellerId = _stmt.getText(_columnIndexOfSellerId);
          }
          final String _tmpDisplayName;
          if (_stmt.isNull(_columnIndexOfDisplayName)) {
            _tmpDisplayName = null;
          } else {
            _tmpDisplayName = _stmt.getText(_columnIndexOfDisplayName);
          }
          final boolean _tmpAuthorized;
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfAuthorized));
          _tmpAuthorized = _tmp != 0;
          final long _tmpLastSeenAt;
          _tmpLastSeenAt = _stmt.getLong(_columnIndexOfLastSeenAt);
          _result = new SyncMember(_tmpDeviceId,_tmpGroupId,_tmpSellerId,_tmpDisplayName,_tmpAuthorized,_tmpLastSeenAt);
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // Marks the given operations as uploaded in one UPDATE. The SQL is built before the lambda, with
  // one placeholder per id: three ids give "IN (?,?,?)".
  @Override
  public Object markUploaded(final List<String> operationIds,
      final Continuation<? super Unit> $completion) {
    final StringBuilder _stringBuilder = new StringBuilder();
    _stringBuilder.append("UPDATE SyncOperation SET uploaded = 1 WHERE operationId IN (");
    // The number of placeholders must equal operationIds.size(), because the loop below binds
    // exactly one value per list element.
    StringUtil.appendPlaceholders(_stringBuilder, operationIds.size());
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // Ids are bound in list order, starting at parameter 1. An id that matches no row simply
        // changes nothing.
        for (String _item : operationIds) {
          if (_item == null) {
            _stmt.bindNull(_argIndex);
          } else {
            _stmt.bindText(_argIndex, _item);
          }
          _argIndex++;
        }
        // A single step() executes the UPDATE, since it produces no result rows to iterate.
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // Clears authorized for every row with this deviceId, across all groups. The rows stay in the
  // table, so a later upsertMember can authorize the device again.
  @Override
  public Object revoke(final String deviceId, final Continuation<? super Unit> $completion) {
    final String _sql = "UPDATE SyncMember SET authorized = 0 WHERE deviceId = ?";
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (deviceId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, deviceId);
        }
        // One step() runs the UPDATE. No count of changed rows is returned to the caller.
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // Returns an empty list because every column here is mapped with the built-in text, long and
  // boolean bindings, so no type converters are needed.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
