/*
 * Room's implementation of AppDatabase, with schema version 1 and the one table AddressDetail.
 * createOpenHelper builds an open callback and passes it to the configuration's helper factory. On
 * a new file the callback creates the table and the identity row. On every open it checks the
 * table on disk against the expected columns, then hands create, open and destructive-migration
 * events to any registered callbacks. The invalidation tracker watches AddressDetail, and
 * clearAllTables empties that table. taskDao builds a single TaskDao_Impl on first use.
 */
package com.example.livesatelliteview.database;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.RoomOpenHelper.Delegate;
import androidx.room.RoomOpenHelper.ValidationResult;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.room.util.TableInfo.Column;
import androidx.room.util.TableInfo.ForeignKey;
import androidx.room.util.TableInfo.Index;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.SupportSQLiteOpenHelper.Callback;
import androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration;

import java.lang.Class;
import java.lang.Override;
import java.lang.String;
import java.lang.SuppressWarnings;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room implementation of AppDatabase: schema version 1 with the single AddressDetail table.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // volatile so that the unlocked first check in taskDao sees a fully built instance published by
  // another thread.
  private volatile TaskDao _taskDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(1) carries schema version 1. The first string after the delegate must equal the
    // identity hash that createAllTables writes.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // These constraints must match onValidateSchema: id is a NOT NULL autoincrement primary
        // key, name and address may be null, and latitude and longitude are NOT NULL REAL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `AddressDetail` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `address` TEXT, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL)");
        // room_master_table keeps one row, id 42, holding the identity hash checked on later
        // opens.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The identity hash recorded here must equal the one handed to RoomOpenHelper below, or
        // the next open reports a changed schema.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '3c359b307597d9a6ec3fe3866bc9a90c')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only AddressDetail is dropped. Callbacks are then told so they can react to the lost
        // rows.
        _db.execSQL("DROP TABLE IF EXISTS `AddressDetail`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks is null-checked because it may be null when no callbacks were registered; the
        // same guard appears in dropAllTables and onOpen.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase and the invalidation tracker are set up before the callbacks run, so callbacks
        // see a ready database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // This runs before any migration step. The schema declares no FTS tables, so it has no
        // triggers of its own to drop.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Nothing needs rebuilding after a migration, because there are no FTS tables or views.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // The table found on disk must match the entity column for column (name, type, NOT NULL,
        // primary key position).
        final HashMap<String, TableInfo.Column> _columnsAddressDetail = new HashMap<String, TableInfo.Column>(5);
        // The boolean is NOT NULL and the int is the primary-key position: 1 for id, 0 for every
        // column outside the key.
        _columnsAddressDetail.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAddressDetail.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAddressDetail.put("address", new TableInfo.Column("address", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAddressDetail.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAddressDetail.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Both sets are empty, so a foreign key or index found on disk would make the tables
        // unequal and fail validation.
        final HashSet<TableInfo.ForeignKey> _foreignKeysAddressDetail = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAddressDetail = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAddressDetail = new TableInfo("AddressDetail", _columnsAddressDetail, _foreignKeysAddressDetail, _indicesAddressDetail);
        // Reads the table as it exists in the file. If, for example, latitude had become nullable,
        // the check fails with both descriptions in the message.
        final TableInfo _existingAddressDetail = TableInfo.read(_db, "AddressDetail");
        if (! _infoAddressDetail.equals(_existingAddressDetail)) {
          return new RoomOpenHelper.ValidationResult(false, "AddressDetail(com.example.livesatelliteview.models.AddressDetail).\n"
                  + " Expected:\n" + _infoAddressDetail + "\n"
                  + " Found:\n" + _existingAddressDetail);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "3c359b307597d9a6ec3fe3866bc9a90c", "dd5e495bfdc5f8c2bb4c8237f372c004");
    // The file name comes from the configuration; a null name gives an in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // There are no FTS shadow tables and no views, so both maps are empty and only AddressDetail
    // is tracked.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "AddressDetail");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The delete runs inside a transaction so that it commits all at once.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `AddressDetail`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // This runs in finally, so it follows even a failed delete. The WAL checkpoint comes first,
      // and VACUUM runs only outside a transaction because SQLite rejects VACUUM inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // TaskDao uses no type converters.
    _typeConvertersMap.put(TaskDao.class, Collections.<Class<?>>emptyList());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      @NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    // No auto-migrations, so the list is empty whatever specs are passed in.
    return Arrays.asList();
  }

  @Override
  public TaskDao taskDao() {
    // Created once, on first use, and shared by every caller.
    if (_taskDao != null) {
      return _taskDao;
    } else {
      // Double-checked locking: the second null test inside the lock stops two threads that both
      // saw null from building two DAOs.
      synchronized(this) {
        if(_taskDao == null) {
          _taskDao = new TaskDao_Impl(this);
        }
        return _taskDao;
      }
    }
  }
}
