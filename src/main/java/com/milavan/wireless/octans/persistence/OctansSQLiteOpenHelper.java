package com.milavan.wireless.octans.persistence;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The trail store. A record is unique by uuid, so saving it again replaces it.
 */
public class OctansSQLiteOpenHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "octans_trail.db";
    private static final int DATABASE_VERSION = 1;

    public OctansSQLiteOpenHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS trail (id INTEGER PRIMARY KEY AUTOINCREMENT, bizType TEXT, userId INTEGER, "
                + "bizKey TEXT, timestamp INTEGER, lon REAL, lat REAL, uuid TEXT UNIQUE, feature TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
