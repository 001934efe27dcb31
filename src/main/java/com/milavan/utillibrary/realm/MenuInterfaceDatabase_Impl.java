/*
 * Implements MenuInterfaceDatabase on Room's open-helper layer for the single InterfaceItem table.
 * createOpenHelper supplies a RoomOpenHelper delegate that creates or drops the table, forwards
 * create and open events to registered callbacks, and after a migration checks the live schema
 * against the expected one. clearAllTables empties the table and compacts the file, and
 * createInvalidationTracker watches InterfaceItem for changes. getMenuDao lazily creates one
 * MenuInterfaceDao_Impl that all callers share.
 */
package com.milavan.utillibrary.realm;

import com.milavan.base.database.entity.InterfaceItem;
import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import java.util.HashMap;
import java.util.HashSet;

public class MenuInterfaceDatabase_Impl extends MenuInterfaceDatabase {
  private volatile MenuInterfaceDao _menuInterfaceDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The version 1 given to the delegate and the identity hash passed last are what
    // RoomOpenHelper compares against the stored schema when the file is opened.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // All ten data columns are nullable TEXT. Only id is NOT NULL, and AUTOINCREMENT keeps
        // keys from being reused after a deletion.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `InterfaceItem` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `version` TEXT, `timeStamp` TEXT, `traceid` TEXT, `interfaceName` TEXT, `user` TEXT, `wareHouse` TEXT, `header` TEXT, `cost` TEXT, `channel` TEXT, `msg` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Stores the identity hash in a fixed row. OR REPLACE keeps one row even if this runs more
        // than once.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"fbc84598827b1019a5f54fc609f56568\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `InterfaceItem`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // Callbacks run in list order. The list may be null when none are registered, hence the
        // check.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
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
        // Expected layout: the fourth Column argument is the primary-key position, 1 for id and 0
        // for the rest, and the third marks NOT NULL, which is true only for id.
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
        // A mismatch in any column, key or index throws with the expected and found layouts, which
        // stops the open before any DAO touches the table.
        if (! _infoInterfaceItem.equals(_existingInterfaceItem)) {
          throw new IllegalStateException("Migration didn't properly handle InterfaceItem(com.milavan.utillibrary.realm.InterfaceItem).\n"
                  + " Expected:\n" + _infoInterfaceItem + "\n"
                  + " Found:\n" + _existingInterfaceItem);
        }
      }
    }, "fbc84598827b1019a5f54fc609f56568");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public void clearAllTables() {
    // Room throws if this runs on the main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `InterfaceItem`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The full WAL checkpoint moves logged pages into the main file before VACUUM rebuilds it.
      // VACUUM is skipped while an outer transaction is still open, because SQLite refuses it
      // there.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, "InterfaceItem");
  }

  @Override
  public MenuInterfaceDao getMenuDao() {
    // The volatile read serves the common case without locking. The repeated null check under the
    // lock keeps a second thread from creating another DAO.
    if (_menuInterfaceDao != null) {
      return _menuInterfaceDao;
    } else {
      synchronized(this) {
        if(_menuInterfaceDao == null) {
          _menuInterfaceDao = new MenuInterfaceDao_Impl(this);
        }
        return _menuInterfaceDao;
      }
    }
  }
}
