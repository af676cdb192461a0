/*
 * Runs the SDKPurposeMapDao operations against sdk_purpose_map_table, whose columns are cache_key,
 * cached_api_response and cache_timestamp_millis. The insert binds entity fields by position into
 * a reusable insert statement and runs inside a transaction. The delete borrows one shared
 * prepared statement and returns it on every call. The read binds the key into a pooled query and
 * maps at most the first matching row into an SDKPurposeMapEntity. Every method checks it is not
 * inside a suspending transaction before touching the database.
 */
package io.transcend.webview.Storage;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.EntityInsertionAdapter;
import androidx.room.SharedSQLiteStatement;

import java.util.Collections;
import java.util.List;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class SDKPurposeMapDao_Impl implements SDKPurposeMapDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<SDKPurposeMapEntity> __insertionAdapterOfSDKPurposeMapEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteExpiredCache;

  public SDKPurposeMapDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSDKPurposeMapEntity = new EntityInsertionAdapter<SDKPurposeMapEntity>(__db) {
      @Override
      public String createQuery() {
        // If the new row would break a uniqueness constraint, such as one on cache_key, SQLite
        // removes the conflicting row and inserts this one instead of failing.
        return "INSERT OR REPLACE INTO `sdk_purpose_map_table` (`cache_key`,`cached_api_response`,`cache_timestamp_millis`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, SDKPurposeMapEntity value) {
        // Positions 1 to 3 follow the column order in the INSERT. Nulls are bound explicitly
        // because bindString does not accept null.
        if (value.cacheKey == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.cacheKey);
        }
        if (value.cachedApiResponse == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.cachedApiResponse);
        }
        // A primitive long that is never null, so an unset timestamp is stored as 0.
        statement.bindLong(3, value.cacheTimestampMillis);
      }
    };
    // Compiled once and lent out per call, so each acquire() must be paired with a release().
    this.__preparedStmtOfDeleteExpiredCache = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Matches on the key alone; the stored timestamp plays no part in which row is removed.
        final String _query = "DELETE FROM sdk_purpose_map_table WHERE cache_key = ?";
        return _query;
      }
    };
  }

  @Override
  public void cacheApiResponse(final SDKPurposeMapEntity response) {
    __db.assertNotSuspendingTransaction();
    // If the insert throws, endTransaction runs without setTransactionSuccessful and the write
    // rolls back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfSDKPurposeMapEntity.insert(response);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteExpiredCache(final String cacheKey) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteExpiredCache.acquire();
    int _argIndex = 1;
    // A null key binds NULL, and `cache_key = NULL` is never true in SQL, so nothing is deleted.
    if (cacheKey == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, cacheKey);
    }
    __db.beginTransaction();
    try {
      // The count of deleted rows is ignored.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released in finally so the shared statement is returned even when the delete throws.
      __preparedStmtOfDeleteExpiredCache.release(_stmt);
    }
  }

  @Override
  public SDKPurposeMapEntity getCachedApiResponse(final String cacheKey) {
    final String _sql = "SELECT * FROM sdk_purpose_map_table WHERE cache_key = ?";
    // Borrowed from a pool with room for one argument, and handed back at the end of the finally
    // block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // As in the delete, a null key matches no row, so the method returns null.
    if (cacheKey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, cacheKey);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are looked up by name, so a schema missing any of them throws
      // IllegalArgumentException here.
      final int _cursorIndexOfCacheKey = CursorUtil.getColumnIndexOrThrow(_cursor, "cache_key");
      final int _cursorIndexOfCachedApiResponse = CursorUtil.getColumnIndexOrThrow(_cursor, "cached_api_response");
      final int _cursorIndexOfCacheTimestampMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "cache_timestamp_millis");
      final SDKPurposeMapEntity _result;
      // Only the first row is read, so with a unique key the result is the single match.
      if (_cursor.moveToFirst()) {
        _result = new SDKPurposeMapEntity();
        if (_cursor.isNull(_cursorIndexOfCacheKey)) {
          _result.cacheKey = null;
        } else {
          _result.cacheKey = _cursor.getString(_cursorIndexOfCacheKey);
        }
        if (_cursor.isNull(_cursorIndexOfCachedApiResponse)) {
          _result.cachedApiResponse = null;
        } else {
          _result.cachedApiResponse = _cursor.getString(_cursorIndexOfCachedApiResponse);
        }
        _result.cacheTimestampMillis = _cursor.getLong(_cursorIndexOfCacheTimestampMillis);
      } else {
        // No matching row gives null, which CacheManager treats as a cache miss.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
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
