/*
 * Shares one writable handle to a password-protected SQLite database by counting its holders. The
 * database is opened on the first getWritableDatabase call and really closed only when every
 * holder has called close, so each get must be paired with exactly one close.
 */
package com.milavan.wireless.cdss.db.sqlite;

import android.content.Context;

import com.alibaba.sqlcrypto.sqlite.SQLiteDatabase;
import com.alibaba.sqlcrypto.sqlite.SQLiteOpenHelper;
import com.milavan.wireless.cdss.utils.DoradoLogger;

import java.util.concurrent.atomic.AtomicInteger;

public class SyncDataSQLiteOpenHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "business.db";
    private static final int DATABASE_VERSION = 1;
    /**
     * Holds the number of getWritableDatabase calls not yet matched by close. It rises even when
     * opening throws, so such a call still needs its close.
     */
    private AtomicInteger mWritableCounter = new AtomicInteger();
    /**
     * Holds the handle given to every holder while the count is above zero. It is cleared only
     * when the last close really closes the database.
     */
    private SQLiteDatabase mWritableDatabase;

    protected SyncDataSQLiteOpenHelper(Context context) {
        this(context, DATABASE_NAME);
    }

    protected SyncDataSQLiteOpenHelper(Context context, String name) {
        super(context, name, null, DATABASE_VERSION);
        setPassword("dorado-sync");
    }


    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    @Override
    public synchronized SQLiteDatabase getWritableDatabase() {
        try {
            // Also reopens when the cached handle is null, for example after an earlier open
            // threw, even while other holders are counted.
            if (mWritableCounter.incrementAndGet() == 1 || mWritableDatabase == null) {
                mWritableDatabase = super.getWritableDatabase();
            }
        } catch (Throwable e) {
            DoradoLogger.e("DB", "DoradoSQLiteOpenHelper.getWritableDatabase fail", e);
        }
        // If opening fails, the error is only logged and the earlier handle, possibly null, is
        // returned.
        return mWritableDatabase;
    }


    @Override
    public synchronized void close() {
        try {
            // Example: two gets raise the count to 2. The first close drops it to 1 and the
            // database stays open. The second close reaches 0 and closes it.
            if (mWritableCounter.decrementAndGet() == 0) {
                super.close();
                mWritableDatabase = null;
            }
        } catch (Throwable e) {
            DoradoLogger.e("DB", "DoradoSQLiteOpenHelper.close fail", e);
        }
    }

}
