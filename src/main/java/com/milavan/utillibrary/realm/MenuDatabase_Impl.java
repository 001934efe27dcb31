/*
 * Implements the abstract menu database on Room's open-helper layer for one table, UsualMenu.
 * createOpenHelper wires a RoomOpenHelper delegate that creates or drops the table, forwards
 * create and open events to registered callbacks, and after a migration compares the live schema
 * with the expected one. The configuration's helper factory then builds the real SQLite helper.
 * clearAllTables empties the table and compacts the file, and getMenuDao lazily builds one DAO
 * that every later caller shares.
 */
package com.milavan.utillibrary.realm;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import java.util.HashMap;
import java.util.HashSet;

public class MenuDatabase_Impl extends MenuDatabase {
  private volatile MenuDao _menuDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate's version 1 and the identity hash passed last are what RoomOpenHelper compares
    // against the hash stored in room_master_table when the file is opened.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `UsualMenu` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `whichGroup` TEXT, `menu` TEXT, `url` TEXT, `count` INTEGER NOT NULL, `user` TEXT, `wareHouse` TEXT, `timestamp` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // OR REPLACE keeps a single hash row in room_master_table even if table creation runs
        // again.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"c4654712b8e5099fc9f81b1ee2d1238e\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `UsualMenu`");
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
        // Stores the opened handle as this database's current connection before the invalidation
        // tracker and user callbacks run.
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
        // Expected schema: the fourth Column argument is the primary-key position (1 only for id,
        // 0 elsewhere) and the third marks NOT NULL, so id, count and timestamp are the required
        // columns, matching the CREATE statement above.
        final HashMap<String, TableInfo.Column> _columnsUsualMenu = new HashMap<String, TableInfo.Column>(8);
        _columnsUsualMenu.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsUsualMenu.put("whichGroup", new TableInfo.Column("whichGroup", "TEXT", false, 0));
        _columnsUsualMenu.put("menu", new TableInfo.Column("menu", "TEXT", false, 0));
        _columnsUsualMenu.put("url", new TableInfo.Column("url", "TEXT", false, 0));
        _columnsUsualMenu.put("count", new TableInfo.Column("count", "INTEGER", true, 0));
        _columnsUsualMenu.put("user", new TableInfo.Column("user", "TEXT", false, 0));
        _columnsUsualMenu.put("wareHouse", new TableInfo.Column("wareHouse", "TEXT", false, 0));
        _columnsUsualMenu.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUsualMenu = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUsualMenu = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUsualMenu = new TableInfo("UsualMenu", _columnsUsualMenu, _foreignKeysUsualMenu, _indicesUsualMenu);
        final TableInfo _existingUsualMenu = TableInfo.read(_db, "UsualMenu");
        // Any difference in columns, types, nullability, keys or indices fails the open, with both
        // layouts in the message, so no DAO runs against a mismatched table.
        if (! _infoUsualMenu.equals(_existingUsualMenu)) {
          throw new IllegalStateException("Migration didn't properly handle UsualMenu(com.milavan.utillibrary.UsualMenu).\n"
                  + " Expected:\n" + _infoUsualMenu + "\n"
                  + " Found:\n" + _existingUsualMenu);
        }
      }
    }, "c4654712b8e5099fc9f81b1ee2d1238e");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public void clearAllTables() {
    // Room throws if this runs on the main thread, since the delete and VACUUM below can block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `UsualMenu`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction. If the caller holds an outer transaction,
      // endTransaction above only closes the nested level, so the vacuum is skipped.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, "UsualMenu");
  }

  @Override
  public MenuDao getMenuDao() {
    // Double-checked locking: the volatile field lets later calls skip the lock, and the second
    // null check inside the lock stops two threads from each building a DAO.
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
