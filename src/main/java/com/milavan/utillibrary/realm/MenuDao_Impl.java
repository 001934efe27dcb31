/*
 * Implements MenuDao on a RoomDatabase by binding SQL parameters by hand and copying cursor
 * columns into UsualMenu setters. The constructor builds two reusable statement adapters, one
 * insert and one update keyed on id, and insert and update each run their adapter inside a
 * transaction. The three query methods take a pooled RoomSQLiteQuery, bind arguments in
 * placeholder order, map the rows, and close the cursor and release the statement in finally.
 * Column positions are looked up by name with getColumnIndexOrThrow, so a missing column throws
 * IllegalArgumentException instead of a wrong field being read.
 */
package com.milavan.utillibrary.realm;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import com.milavan.utillibrary.UsualMenu;

import java.util.ArrayList;
import java.util.List;

public class MenuDao_Impl implements MenuDao {
    /**
     * Database that every statement, query and transaction here runs on.
     */
    private final RoomDatabase __db;

    /**
     * Compiles and binds the INSERT for one UsualMenu; used only by insert.
     */
    private final EntityInsertionAdapter __insertionAdapterOfUsualMenu;

    /**
     * Compiles and binds the UPDATE matched on id; used only by update.
     */
    private final EntityDeletionOrUpdateAdapter __updateAdapterOfUsualMenu;

    public MenuDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfUsualMenu = new EntityInsertionAdapter<UsualMenu>(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns an id of 0 into NULL, so a new entity whose id is still 0
                // does not insert a literal 0 and the database can assign the key. OR ABORT makes
                // a constraint violation abort the statement and throw.
                return "INSERT OR ABORT INTO `UsualMenu`(`id`,`whichGroup`,`menu`,`url`,`count`,`user`,`wareHouse`,`timestamp`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, UsualMenu value) {
                // Parameter numbers 1 to 8 follow the column list above. Each nullable string is
                // bound with bindNull when null, since a null bindString argument is rejected with
                // IllegalArgumentException.
                stmt.bindLong(1, value.getId());
                if (value.getWhichGroup() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getWhichGroup());
                }
                if (value.getMenu() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getMenu());
                }
                if (value.getUrl() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getUrl());
                }
                // count and timestamp are primitive values, so they are bound directly with no
                // null check.
                stmt.bindLong(5, value.getCount());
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
                stmt.bindLong(8, value.getTimestamp());
            }
        };
        this.__updateAdapterOfUsualMenu = new EntityDeletionOrUpdateAdapter<UsualMenu>(__db) {
            @Override
            public String createQuery() {
                // Every column is rewritten, id included, and the WHERE clause matches the
                // entity's own id, so an entity whose id is in no row changes nothing.
                return "UPDATE OR ABORT `UsualMenu` SET `id` = ?,`whichGroup` = ?,`menu` = ?,`url` = ?,`count` = ?,`user` = ?,`wareHouse` = ?,`timestamp` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, UsualMenu value) {
                stmt.bindLong(1, value.getId());
                if (value.getWhichGroup() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getWhichGroup());
                }
                if (value.getMenu() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getMenu());
                }
                if (value.getUrl() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getUrl());
                }
                stmt.bindLong(5, value.getCount());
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
                stmt.bindLong(8, value.getTimestamp());
                // The ninth parameter fills the WHERE id; binding the same value as parameter 1
                // leaves the primary key unchanged.
                stmt.bindLong(9, value.getId());
            }
        };
    }

    @Override
    public void insert(UsualMenu usualMenu) {
        // setTransactionSuccessful is reached only if the insert did not throw, so an aborted
        // insert is rolled back when endTransaction runs in finally.
        __db.beginTransaction();
        try {
            __insertionAdapterOfUsualMenu.insert(usualMenu);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void update(UsualMenu usualMenu) {
        __db.beginTransaction();
        try {
            // handle runs the update for this one entity; the transaction ends the same way as in
            // insert.
            __updateAdapterOfUsualMenu.handle(usualMenu);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<UsualMenu> getMostUserMenu(int count, String user, String whId) {
        // Placeholders are user, wareHouse and the limit, in that order, matching the binds below.
        final String _sql = "SELECT * FROM UsualMenu where user=? and wareHouse =? order by count desc ,timestamp desc limit ?";
        // Taken from a shared pool sized for three arguments; the release in finally returns it.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        // A null argument binds NULL, and in SQL "user = NULL" never matches, so a null user or
        // whId gives an empty list.
        if (user == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, user);
        }
        _argIndex = 2;
        if (whId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, whId);
        }
        _argIndex = 3;
        // Bound as a long for LIMIT; count 3 returns up to three rows, and in SQLite a negative
        // limit sets no bound.
        _statement.bindLong(_argIndex, count);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfWhichGroup = _cursor.getColumnIndexOrThrow("whichGroup");
            final int _cursorIndexOfMenu = _cursor.getColumnIndexOrThrow("menu");
            final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
            final int _cursorIndexOfCount = _cursor.getColumnIndexOrThrow("count");
            final int _cursorIndexOfUser = _cursor.getColumnIndexOrThrow("user");
            final int _cursorIndexOfWareHouse = _cursor.getColumnIndexOrThrow("wareHouse");
            final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
            // Sized to the cursor's row count so the list does not grow while rows are added.
            final List<UsualMenu> _result = new ArrayList<UsualMenu>(_cursor.getCount());
            // Each row becomes a new UsualMenu with every column copied through its setter; text
            // columns stored as NULL can come back as null strings.
            while(_cursor.moveToNext()) {
                final UsualMenu _item;
                _item = new UsualMenu();
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                _item.setId(_tmpId);
                final String _tmpWhichGroup;
                _tmpWhichGroup = _cursor.getString(_cursorIndexOfWhichGroup);
                _item.setWhichGroup(_tmpWhichGroup);
                final String _tmpMenu;
                _tmpMenu = _cursor.getString(_cursorIndexOfMenu);
                _item.setMenu(_tmpMenu);
                final String _tmpUrl;
                _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                _item.setUrl(_tmpUrl);
                final int _tmpCount;
                _tmpCount = _cursor.getInt(_cursorIndexOfCount);
                _item.setCount(_tmpCount);
                final String _tmpUser;
                _tmpUser = _cursor.getString(_cursorIndexOfUser);
                _item.setUser(_tmpUser);
                final String _tmpWareHouse;
                _tmpWareHouse = _cursor.getString(_cursorIndexOfWareHouse);
                _item.setWareHouse(_tmpWareHouse);
                final long _tmpTimestamp;
                _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                _item.setTimestamp(_tmpTimestamp);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Runs even when mapping throws, so the cursor is always closed before the statement
            // goes back to the pool.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public UsualMenu queryMenuByUser(String user, String group, String menu, String whId) {
        // Four placeholders: user, whichGroup, menu and wareHouse; as above, any null argument
        // makes the query match nothing.
        final String _sql = "Select * from UsualMenu where user =? and  whichGroup=? and menu=? and wareHouse=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
        int _argIndex = 1;
        if (user == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, user);
        }
        _argIndex = 2;
        if (group == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, group);
        }
        _argIndex = 3;
        if (menu == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, menu);
        }
        _argIndex = 4;
        if (whId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, whId);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfWhichGroup = _cursor.getColumnIndexOrThrow("whichGroup");
            final int _cursorIndexOfMenu = _cursor.getColumnIndexOrThrow("menu");
            final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
            final int _cursorIndexOfCount = _cursor.getColumnIndexOrThrow("count");
            final int _cursorIndexOfUser = _cursor.getColumnIndexOrThrow("user");
            final int _cursorIndexOfWareHouse = _cursor.getColumnIndexOrThrow("wareHouse");
            final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
            final UsualMenu _result;
            // Only the first matching row is mapped and any further rows are ignored; with no row
            // the method returns null.
            if(_cursor.moveToFirst()) {
                _result = new UsualMenu();
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                _result.setId(_tmpId);
                final String _tmpWhichGroup;
                _tmpWhichGroup = _cursor.getString(_cursorIndexOfWhichGroup);
                _result.setWhichGroup(_tmpWhichGroup);
                final String _tmpMenu;
                _tmpMenu = _cursor.getString(_cursorIndexOfMenu);
                _result.setMenu(_tmpMenu);
                final String _tmpUrl;
                _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                _result.setUrl(_tmpUrl);
                final int _tmpCount;
                _tmpCount = _cursor.getInt(_cursorIndexOfCount);
                _result.setCount(_tmpCount);
                final String _tmpUser;
                _tmpUser = _cursor.getString(_cursorIndexOfUser);
                _result.setUser(_tmpUser);
                final String _tmpWareHouse;
                _tmpWareHouse = _cursor.getString(_cursorIndexOfWareHouse);
                _result.setWareHouse(_tmpWareHouse);
                final long _tmpTimestamp;
                _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                _result.setTimestamp(_tmpTimestamp);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<UsualMenu> getUserMenu() {
        // No arguments, so the pooled statement is acquired with 0 slots; every row is returned
        // whatever its user or warehouse, and an empty table gives an empty list.
        final String _sql = "SELECT * FROM UsualMenu";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfWhichGroup = _cursor.getColumnIndexOrThrow("whichGroup");
            final int _cursorIndexOfMenu = _cursor.getColumnIndexOrThrow("menu");
            final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
            final int _cursorIndexOfCount = _cursor.getColumnIndexOrThrow("count");
            final int _cursorIndexOfUser = _cursor.getColumnIndexOrThrow("user");
            final int _cursorIndexOfWareHouse = _cursor.getColumnIndexOrThrow("wareHouse");
            final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
            final List<UsualMenu> _result = new ArrayList<UsualMenu>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final UsualMenu _item;
                _item = new UsualMenu();
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                _item.setId(_tmpId);
                final String _tmpWhichGroup;
                _tmpWhichGroup = _cursor.getString(_cursorIndexOfWhichGroup);
                _item.setWhichGroup(_tmpWhichGroup);
                final String _tmpMenu;
                _tmpMenu = _cursor.getString(_cursorIndexOfMenu);
                _item.setMenu(_tmpMenu);
                final String _tmpUrl;
                _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                _item.setUrl(_tmpUrl);
                final int _tmpCount;
                _tmpCount = _cursor.getInt(_cursorIndexOfCount);
                _item.setCount(_tmpCount);
                final String _tmpUser;
                _tmpUser = _cursor.getString(_cursorIndexOfUser);
                _item.setUser(_tmpUser);
                final String _tmpWareHouse;
                _tmpWareHouse = _cursor.getString(_cursorIndexOfWareHouse);
                _item.setWareHouse(_tmpWareHouse);
                final long _tmpTimestamp;
                _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                _item.setTimestamp(_tmpTimestamp);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
