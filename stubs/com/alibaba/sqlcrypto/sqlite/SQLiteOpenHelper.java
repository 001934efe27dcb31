// Stand-in for Alibaba's SQLCipher-style SQLite (com.alibaba.sqlcrypto): the open helper, handing
// on to Android's SQLiteOpenHelper. The password is kept and not used (no encryption here).
package com.alibaba.sqlcrypto.sqlite;

import android.content.Context;

public abstract class SQLiteOpenHelper {

    private final android.database.sqlite.SQLiteOpenHelper delegate;
    private SQLiteDatabase wrapped;
    private android.database.sqlite.SQLiteDatabase wrappedOf;
    private String password;

    public SQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        delegate = new android.database.sqlite.SQLiteOpenHelper(context, name, null, version) {
            @Override
            public void onCreate(android.database.sqlite.SQLiteDatabase db) {
                SQLiteOpenHelper.this.onCreate(wrap(db));
            }

            @Override
            public void onUpgrade(android.database.sqlite.SQLiteDatabase db, int oldVersion, int newVersion) {
                SQLiteOpenHelper.this.onUpgrade(wrap(db), oldVersion, newVersion);
            }
        };
    }

    public void setPassword(String password) {
        this.password = password;
    }

    private synchronized SQLiteDatabase wrap(android.database.sqlite.SQLiteDatabase db) {
        if (wrappedOf != db) {
            wrappedOf = db;
            wrapped = new SQLiteDatabase(db);
        }
        return wrapped;
    }

    public SQLiteDatabase getWritableDatabase() {
        return wrap(delegate.getWritableDatabase());
    }

    public SQLiteDatabase getReadableDatabase() {
        return wrap(delegate.getReadableDatabase());
    }

    public void close() {
        delegate.close();
    }

    public abstract void onCreate(SQLiteDatabase db);

    public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
}
