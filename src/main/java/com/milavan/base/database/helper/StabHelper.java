/*
 * Opens the database through DaoMaster's open helper and sends every schema upgrade to
 * MigrationHelper with the event and wifi entity DAO classes.
 */
package com.milavan.base.database.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.milavan.base.database.dao.DaoMaster;
import com.milavan.base.database.dao.EventEntityDao;
import com.milavan.base.database.dao.WifiEntityDao;

public class StabHelper extends DaoMaster.OpenHelper {

    public StabHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Both version numbers go unused, so any upgrade step runs this same migration.
        MigrationHelper.migrate(db, EventEntityDao.class, WifiEntityDao.class);
    }
}
