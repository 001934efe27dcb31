/*
 * Provides the open helper, table reset, invalidation tracking and DAO for MenuDatabase.
 * createOpenHelper wraps a RoomOpenHelper delegate at schema version 1. The delegate creates the
 * InterfaceItem and room_master_table tables, drops InterfaceItem, runs the registered callbacks,
 * and after a migration checks the table on disk against the expected columns. The identity hash
 * passed to RoomOpenHelper is the same one written into room_master_table, which Room compares on
 * open to detect a schema mismatch. getMenuDao builds one MenuDao_Impl per database, on first use.
 */
package com.milavan.base.database;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import java.util.HashMap;
import java.util.HashSet;

public class MenuDatabase_Impl extends MenuDatabase {
  private volatile MenuDao _menuDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Version 1 must equal the version in the @Database annotation on MenuDatabase.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // These column types and this nullability must agree with validateMigration below, or a
        // migrated database fails that check.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `InterfaceItem` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `version` TEXT, `timeStamp` TEXT, `traceid` TEXT, `interfaceName` TEXT, `user` TEXT, `wareHouse` TEXT, `header` TEXT, `cost` TEXT, `channel` TEXT, `msg` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"fbc84598827b1019a5f54fc609f56568\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops only InterfaceItem; room_master_table is kept and rewritten by createAllTables.
        _db.execSQL("DROP TABLE IF EXISTS `InterfaceItem`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stores the open database before the invalidation tracker and the callbacks use it.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Expected shape: id is a non-null INTEGER primary key at position 1, and the ten TEXT
        // columns are nullable and outside the key. The table has no foreign keys or indices.
        final HashMap<String, TableInfo.Column> _columnsInterfaceItem = new HashMap<String, TableInfo.Column>(11);
        _columnsInterfaceItem.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsInterfaceItem.put("version", new TableInfo.Column("version", "TEXT", false, 0));
        _columnsInterfaceItem.put("timeStamp", new TableInfo.Column("timeStamp", "TEXT", false, 0));
        _columnsInterfaceItem.put("traceid", new TableInfo.Column("traceid", "TEXT", false, 0));
        _columnsInterfaceItem.put("interfaceName", new TableInfo.Column("interfaceName", "TEXT", false, 0));
        _columnsInterfaceItem.put("user", new TableInfo.Column("user", "TEXT", false, 0));
        _columnsInterfaceItem.put("wareHouse", new TableInfo.Column("wareHouse", "TEXT", false, 0));
        _columnsInterfaceItem.put("header", new TableInfo.Column("header", "TEXT", false, 0));
        _columnsInterfaceItem.put("cost", new TableInfo.Column("cost", "TEXT", false, 0));
        _columnsInterfaceItem.put("channel", new TableInfo.Column("channel", "TEXT", false, 0));
        _columnsInterfaceItem.put("msg", new TableInfo.Column("msg", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysInterfaceItem = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesInterfaceItem = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoInterfaceItem = new TableInfo("InterfaceItem", _columnsInterfaceItem, _foreignKeysInterfaceItem, _indicesInterfaceItem);
        final TableInfo _existingInterfaceItem = TableInfo.read(_db, "InterfaceItem");
        // Any difference from the table read off disk throws, printing both descriptions for
        // comparison.
        if (! _infoInterfaceItem.equals(_existingInterfaceItem)) {
          throw new IllegalStateException("Migration didn't properly handle InterfaceItem(com.milavan.base.database.entity.InterfaceItem).\n"
                  + " Expected:\n" + _infoInterfaceItem + "\n"
                  + " Found:\n" + _existingInterfaceItem);
        }
      }
    }, "fbc84598827b1019a5f54fc609f56568");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory from the configuration decides the concrete helper; the name and callback set
    // above travel with it.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, because the work below blocks.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `InterfaceItem`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the delete commits or rolls back, a full WAL checkpoint is forced. VACUUM runs only
      // when no outer transaction is open, because SQLite refuses VACUUM inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Watches InterfaceItem so that observers hear about changes to it.
    return new InvalidationTracker(this, "InterfaceItem");
  }

  @Override
  public MenuDao getMenuDao() {
    // Double-checked locking on the volatile field: the fast path skips the lock, and the second
    // check inside the lock stops two threads from each creating a DAO.
    if (_menuDao != null) {
      return _menuDao;
    } else {
      synchronized(this) {
        if(_menuDao == null) {
          _menuDao = new MenuDao_Impl(this);
        }
        return _menuDao;
      }
    }
  }
}
