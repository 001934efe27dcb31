/*
 * Runs the MenuInterfaceDao operations against the InterfaceItem table through the supplied
 * RoomDatabase. The constructor prepares one insertion adapter and two shared delete statements,
 * and later calls reuse them instead of compiling the SQL again. Each write runs inside its own
 * transaction, so a failure rolls it back. The read copies every cursor row into a new list of
 * InterfaceItem objects.
 */
package com.milavan.utillibrary.realm;

import com.milavan.base.database.entity.InterfaceItem;
import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class MenuInterfaceDao_Impl implements MenuInterfaceDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfInterfaceItem;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllItems;

  private final SharedSQLiteStatement __preparedStmtOfDeleteItemById;

  public MenuInterfaceDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfInterfaceItem = new EntityInsertionAdapter<InterfaceItem>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL so AUTOINCREMENT assigns a fresh key. An item
        // with id 0 becomes a new row. An item with id 5 is stored as 5, and if 5 already exists,
        // OR ABORT makes the insert throw a constraint exception.
        return "INSERT OR ABORT INTO `InterfaceItem`(`id`,`version`,`timeStamp`,`traceid`,`interfaceName`,`user`,`wareHouse`,`header`,`cost`,`channel`,`msg`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, InterfaceItem value) {
        // Parameters bind in the column order of the INSERT above, 1 for id through 11 for msg.
        // Reordering either side would store values in the wrong columns.
        stmt.bindLong(1, value.getId());
        // A string getter that returns null is bound as SQL NULL explicitly, and the same pattern
        // repeats for parameters 3 through 11.
        if (value.getVersion() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getVersion());
        }
        if (value.getTimeStamp() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTimeStamp());
        }
        if (value.getTraceid() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTraceid());
        }
        if (value.getInterfaceName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getInterfaceName());
        }
        if (value.getUser() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getUser());
        }
        if (value.getWareHouse() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getWareHouse());
        }
        if (value.getHeader() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getHeader());
        }
        if (value.getCost() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getCost());
        }
        if (value.getChannel() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getChannel());
        }
        if (value.getMsg() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getMsg());
        }
      }
    };
    this.__preparedStmtOfDeleteAllItems = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from InterfaceItem";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteItemById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from InterfaceItem where id =?";
        return _query;
      }
    };
  }

  @Override
  public void insert(InterfaceItem item) {
    // If the adapter throws, setTransactionSuccessful is never reached and endTransaction in
    // finally rolls the insert back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfInterfaceItem.insert(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllItems() {
    // acquire hands out the shared compiled statement. release in finally returns it even when the
    // delete fails, so the next caller can reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllItems.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllItems.release(_stmt);
    }
  }

  @Override
  public void deleteItemById(long id) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteItemById.acquire();
    __db.beginTransaction();
    try {
      // The delete has one placeholder, parameter 1. An id with no matching row deletes nothing
      // and raises no error.
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, id);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteItemById.release(_stmt);
    }
  }

  @Override
  public List<InterfaceItem> getAllInterfaceByTime() {
    final String _sql = "SELECT * FROM InterfaceItem";
    // The query takes zero bind arguments because it has no placeholders. The pooled query object
    // is given back in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up by name once, before the loop. getColumnIndexOrThrow throws
      // if the table lacks any of them.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfVersion = _cursor.getColumnIndexOrThrow("version");
      final int _cursorIndexOfTimeStamp = _cursor.getColumnIndexOrThrow("timeStamp");
      final int _cursorIndexOfTraceid = _cursor.getColumnIndexOrThrow("traceid");
      final int _cursorIndexOfInterfaceName = _cursor.getColumnIndexOrThrow("interfaceName");
      final int _cursorIndexOfUser = _cursor.getColumnIndexOrThrow("user");
      final int _cursorIndexOfWareHouse = _cursor.getColumnIndexOrThrow("wareHouse");
      final int _cursorIndexOfHeader = _cursor.getColumnIndexOrThrow("header");
      final int _cursorIndexOfCost = _cursor.getColumnIndexOrThrow("cost");
      final int _cursorIndexOfChannel = _cursor.getColumnIndexOrThrow("channel");
      final int _cursorIndexOfMsg = _cursor.getColumnIndexOrThrow("msg");
      // The list is presized to the row count. An empty table yields an empty list, never null.
      final List<InterfaceItem> _result = new ArrayList<InterfaceItem>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final InterfaceItem _item;
        _item = new InterfaceItem();
        _item.setId(_cursor.getLong(_cursorIndexOfId));
        final String _tmpVersion;
        // getString returns null for a NULL column, so absent fields stay null on the item.
        _tmpVersion = _cursor.getString(_cursorIndexOfVersion);
        _item.setVersion(_tmpVersion);
        final String _tmpTimeStamp;
        _tmpTimeStamp = _cursor.getString(_cursorIndexOfTimeStamp);
        _item.setTimeStamp(_tmpTimeStamp);
        final String _tmpTraceid;
        _tmpTraceid = _cursor.getString(_cursorIndexOfTraceid);
        _item.setTraceid(_tmpTraceid);
        final String _tmpInterfaceName;
        _tmpInterfaceName = _cursor.getString(_cursorIndexOfInterfaceName);
        _item.setInterfaceName(_tmpInterfaceName);
        final String _tmpUser;
        _tmpUser = _cursor.getString(_cursorIndexOfUser);
        _item.setUser(_tmpUser);
        final String _tmpWareHouse;
        _tmpWareHouse = _cursor.getString(_cursorIndexOfWareHouse);
        _item.setWareHouse(_tmpWareHouse);
        final String _tmpHeader;
        _tmpHeader = _cursor.getString(_cursorIndexOfHeader);
        _item.setHeader(_tmpHeader);
        final String _tmpCost;
        _tmpCost = _cursor.getString(_cursorIndexOfCost);
        _item.setCost(_tmpCost);
        final String _tmpChannel;
        _tmpChannel = _cursor.getString(_cursorIndexOfChannel);
        _item.setChannel(_tmpChannel);
        final String _tmpMsg;
        _tmpMsg = _cursor.getString(_cursorIndexOfMsg);
        _item.setMsg(_tmpMsg);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closes the cursor before releasing the pooled query, whether the rows were read or an
      // exception was thrown.
      _cursor.close();
      _statement.release();
    }
  }
}
