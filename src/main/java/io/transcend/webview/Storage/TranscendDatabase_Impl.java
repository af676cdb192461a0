/*
 * Builds and manages the SQLite store behind the database class. It creates, drops and checks the
 * schema of two tables: a cache keyed by text that holds a stored response and a millisecond
 * timestamp, and an auto-numbered list of telemetry request payloads. createOpenHelper gives Room
 * a delegate whose callbacks run when the file is created, opened, migrated or validated, and the
 * open callback records the connection and starts invalidation tracking. clearAllTables empties
 * both tables in one transaction. Each DAO accessor lazily builds one instance bound to this
 * database and returns it on every later call.
 */
package io.transcend.webview.Storage;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class TranscendDatabase_Impl extends TranscendDatabase {
  // Volatile so that the unsynchronized first read in sdkPurposeMapDao sees an instance fully
  // built by another thread; the telemetry field below relies on this in the same way.
  private volatile SDKPurposeMapDao _sDKPurposeMapDao;

  private volatile TelemetryRequestDao _telemetryRequestDao;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // Schema version 1 delegate; the two strings after it are the identity hash and legacy hash
    // that Room checks against room_master_table, and the first must equal the value written in
    // createAllTables.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // These column definitions must stay identical to the TableInfo built in onValidateSchema,
        // or opening an existing file fails validation.
        db.execSQL("CREATE TABLE IF NOT EXISTS `sdk_purpose_map_table` (`cache_key` TEXT NOT NULL, `cached_api_response` TEXT, `cache_timestamp_millis` INTEGER NOT NULL, PRIMARY KEY(`cache_key`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `telemetry_requests` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `telemetry_request_data` TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row id 42 holds the schema hash that Room reads back on each open; INSERT OR REPLACE
        // keeps a single row even if creation runs again.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'dd830701de922d30b1ff642a6019b1c5')");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Runs during a destructive migration: it drops only the two entity tables, then tells
        // each registered callback so it can react to the lost data.
        db.execSQL("DROP TABLE IF EXISTS `sdk_purpose_map_table`");
        db.execSQL("DROP TABLE IF EXISTS `telemetry_requests`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // The connection and invalidation tracker are set up before user callbacks run, so a
        // callback that queries or observes tables works against a ready database.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        // Removes full-text-search sync triggers before migrating; no FTS tables are declared
        // here, so none of them are created by this schema.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(
          @NonNull final SupportSQLiteDatabase db) {
        // Expected layout of the cache table: each Column gives name, SQL type, not-null flag and
        // primary-key position (1 for cache_key, 0 for columns outside the key).
        final HashMap<String, TableInfo.Column> _columnsSdkPurposeMapTable = new HashMap<String, TableInfo.Column>(3);
        _columnsSdkPurposeMapTable.put("cache_key", new TableInfo.Column("cache_key", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSdkPurposeMapTable.put("cached_api_response", new TableInfo.Column("cached_api_response", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSdkPurposeMapTable.put("cache_timestamp_millis", new TableInfo.Column("cache_timestamp_millis", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSdkPurposeMapTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSdkPurposeMapTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSdkPurposeMapTable = new TableInfo("sdk_purpose_map_table", _columnsSdkPurposeMapTable, _foreignKeysSdkPurposeMapTable, _indicesSdkPurposeMapTable);
        // Reads the live table's layout from the file; any difference in columns, keys or indices
        // makes equals false, and validation fails with both layouts in the message.
        final TableInfo _existingSdkPurposeMapTable = TableInfo.read(db, "sdk_purpose_map_table");
        if (!_infoSdkPurposeMapTable.equals(_existingSdkPurposeMapTable)) {
          return new RoomOpenHelper.ValidationResult(false, "sdk_purpose_map_table(io.transcend.webview.Storage.SDKPurposeMapEntity).\n"
                  + " Expected:\n" + _infoSdkPurposeMapTable + "\n"
                  + " Found:\n" + _existingSdkPurposeMapTable);
        }
        final HashMap<String, TableInfo.Column> _columnsTelemetryRequests = new HashMap<String, TableInfo.Column>(2);
        _columnsTelemetryRequests.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTelemetryRequests.put("telemetry_request_data", new TableInfo.Column("telemetry_request_data", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTelemetryRequests = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTelemetryRequests = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTelemetryRequests = new TableInfo("telemetry_requests", _columnsTelemetryRequests, _foreignKeysTelemetryRequests, _indicesTelemetryRequests);
        final TableInfo _existingTelemetryRequests = TableInfo.read(db, "telemetry_requests");
        if (!_infoTelemetryRequests.equals(_existingTelemetryRequests)) {
          return new RoomOpenHelper.ValidationResult(false, "telemetry_requests(io.transcend.webview.Storage.TelemetryRequestEntity).\n"
                  + " Expected:\n" + _infoTelemetryRequests + "\n"
                  + " Found:\n" + _existingTelemetryRequests);
        }
        // Both tables matched, so Room accepts the file and goes on to open it.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "dd830701de922d30b1ff642a6019b1c5", "e0616e248c455e4850c927275fb80b91");
    // Wraps the Room callback in an open helper named after the configured database file, built by
    // whichever helper factory the configuration supplies.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // No shadow tables or views exist, so the tracker watches only the two real tables listed, and
    // writes to them notify observers.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "sdk_purpose_map_table","telemetry_requests");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, keeping the deletes, checkpoint and VACUUM below off
    // it.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes share one transaction, so a failure in the second also undoes the first.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `sdk_purpose_map_table`");
      _db.execSQL("DELETE FROM `telemetry_requests`");
      super.setTransactionSuccessful();
    } finally {
      // Ends the transaction either way; if setTransactionSuccessful was not reached, the deletes
      // roll back.
      super.endTransaction();
      // A full WAL checkpoint moves logged pages into the main file before VACUUM. SQLite refuses
      // VACUUM inside a transaction, so it is skipped when this call runs within an outer
      // transaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps each DAO type to the converter classes its implementation declares; Room checks these
    // against the converters supplied when the database is built.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(SDKPurposeMapDao.class, SDKPurposeMapDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(TelemetryRequestDao.class, TelemetryRequestDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    // Empty because no automatic migrations are declared, matching the empty spec set above.
    return Arrays.asList();
  }

  @Override
  public SDKPurposeMapDao sdkPurposeMapDao() {
    // Double-checked locking: once the field is set, the fast path skips the lock, and the
    // repeated null check inside the lock leaves two racing threads with a single instance.
    if (_sDKPurposeMapDao != null) {
      return _sDKPurposeMapDao;
    } else {
      synchronized(this) {
        if(_sDKPurposeMapDao == null) {
          _sDKPurposeMapDao = new SDKPurposeMapDao_Impl(this);
        }
        return _sDKPurposeMapDao;
      }
    }
  }

  @Override
  public TelemetryRequestDao telemetryRequestDao() {
    // Same lazy single-instance scheme as sdkPurposeMapDao, applied to the telemetry DAO.
    if (_telemetryRequestDao != null) {
      return _telemetryRequestDao;
    } else {
      synchronized(this) {
        if(_telemetryRequestDao == null) {
          _telemetryRequestDao = new TelemetryRequestDao_Impl(this);
        }
        return _telemetryRequestDao;
      }
    }
  }
}
