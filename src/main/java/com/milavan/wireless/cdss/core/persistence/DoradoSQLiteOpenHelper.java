package com.milavan.wireless.cdss.core.persistence;

import android.content.Context;

import com.alibaba.sqlcrypto.sqlite.SQLiteDatabase;
import com.milavan.wireless.cdss.db.sqlite.SyncDataSQLiteOpenHelper;

/**
 * The upload snapshot database, on the same reference-counted helper as the business database: the
 * DAO opens and closes around every call, from several threads.
 */
public class DoradoSQLiteOpenHelper extends SyncDataSQLiteOpenHelper {

    public static final String DATABASE_NAME = "dorado_upward.db";

    public DoradoSQLiteOpenHelper(Context context) {
        super(context, DATABASE_NAME);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS user_data_upload_snapshot (id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "gmt_create INTEGER, gmt_modified INTEGER, user_id TEXT, topic TEXT, uuid TEXT, local_id TEXT, "
                + "data TEXT, method INTEGER, status INTEGER)");
    }
}
