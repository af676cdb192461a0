/*
 * Runs the TelemetryRequestDao operations against telemetry_requests, whose columns are id and
 * telemetry_request_data. TelemetryManager inserts each new request, reads the whole table with
 * getRequests to send pending rows, and deletes a row by id after the server accepts it.
 * Single-row and list deletes differ in setup. deleteRequest reuses one shared prepared statement.
 * deleteRequests builds and compiles its SQL on each call because the number of placeholders
 * follows the list size. All writes run inside a transaction that rolls back if the statement
 * throws.
 */
package io.transcend.webview.Storage;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.EntityInsertionAdapter;
import androidx.room.SharedSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class TelemetryRequestDao_Impl implements TelemetryRequestDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<TelemetryRequestEntity> __insertionAdapterOfTelemetryRequestEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteRequest;

  public TelemetryRequestDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTelemetryRequestEntity = new EntityInsertionAdapter<TelemetryRequestEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an unset id of 0 into NULL, which lets SQLite assign a fresh id on an
        // integer primary key. A nonzero id is inserted as given. On a clashing id, OR ABORT makes
        // the insert throw, and the surrounding transaction rolls back.
        return "INSERT OR ABORT INTO `telemetry_requests` (`id`,`telemetry_request_data`) VALUES (nullif(?, 0),?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, TelemetryRequestEntity value) {
        // A new entity with id 0 therefore takes the NULL branch of nullif above.
        statement.bindLong(1, value.id);
        if (value.requestData == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.requestData);
        }
      }
    };
    this.__preparedStmtOfDeleteRequest = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM telemetry_requests WHERE id = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(final TelemetryRequestEntity telemetry) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfTelemetryRequestEntity.insert(telemetry);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteRequest(final int id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteRequest.acquire();
    int _argIndex = 1;
    // The int id is widened to long for binding.
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteRequest.release(_stmt);
    }
  }

  @Override
  public void deleteRequests(final List<Integer> ids) {
    __db.assertNotSuspendingTransaction();
    // For ids [3, 7], this builds "DELETE FROM telemetry_requests WHERE id IN (?,?)" and binds 3
    // to the first placeholder and 7 to the second.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM telemetry_requests WHERE id IN (");
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (Integer _item : ids) {
      // A null element binds NULL, and `id IN (NULL)` matches no row, so null entries delete
      // nothing.
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    // The statement is fully bound before the transaction opens, so only the delete itself runs
    // inside it.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<TelemetryRequestEntity> getRequests() {
    final String _sql = "SELECT * FROM telemetry_requests";
    // The query takes no arguments, so the pooled query is borrowed with zero bind slots.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfRequestData = CursorUtil.getColumnIndexOrThrow(_cursor, "telemetry_request_data");
      // Sized from the cursor's row count so the list does not grow while rows are added.
      final List<TelemetryRequestEntity> _result = new ArrayList<TelemetryRequestEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TelemetryRequestEntity _item;
        _item = new TelemetryRequestEntity();
        // Read as int to match the int id that deleteRequest and TelemetryManager's pending set
        // use.
        _item.id = _cursor.getInt(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfRequestData)) {
          _item.requestData = null;
        } else {
          _item.requestData = _cursor.getString(_cursorIndexOfRequestData);
        }
        _result.add(_item);
      }
      // An empty table gives an empty list, never null, so callers can iterate without checking.
      return _result;
    } finally {
      _cursor.close();
      // The pooled query is handed back after the cursor closes, even if reading a row throws.
      _statement.release();
    }
  }

  /**
   * The entities need no type converters.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
