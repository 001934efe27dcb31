package com.milavan.wireless.cdss.core.persistence;

import android.content.Context;

import com.alibaba.sqlcrypto.sqlite.SQLiteDatabase;
import com.alibaba.sqlcrypto.sqlite.SQLiteOpenHelper;
import com.milavan.wireless.cdss.utils.DoradoLogger;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * The upload snapshot database. Reference-counted like SyncDataSQLiteOpenHelper: the DAO opens and
 * closes around every call, from several threads.
 */
public class DoradoSQLiteOpenHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "dorado_upward.db";
    private static final int DATABASE_VERSION = 1;
    private AtomicInteger mWritableCounter = new AtomicInteger();
    private SQLiteDatabase mWritableDatabase;

    public DoradoSQLiteOpenHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        setPassword("dorado-sync");
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS user_data_upload_snapshot (id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "gmt_create INTEGER, gmt_modified INTEGER, user_id TEXT, topic TEXT, uuid TEXT, local_id TEXT, "
                + "data TEXT, method INTEGER, status INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    @Override
    public synchronized SQLiteDatabase getWritableDatabase() {
        try {
            if (mWritableCounter.incrementAndGet() == 1) {
                mWritableDatabase = super.getWritableDatabase();
            }
        } catch (Throwable e) {
            DoradoLogger.e("DB", "DoradoSQLiteOpenHelper.getWritableDatabase fail", e);
        }
        return mWritableDatabase;
    }

    @Override
    public synchronized void close() {
        try {
            if (mWritableCounter.decrementAndGet() == 0) {
                super.close();
                mWritableDatabase = null;
            }
        } catch (Throwable e) {
            DoradoLogger.e("DB", "DoradoSQLiteOpenHelper.close fail", e);
        }
    }
}
