/*
 * Process-wide holder of the business SQLite open helper; it runs single SQL statements and
 * reports each outcome as a SqliteResult. On the first call, getInstance creates the instance and
 * its helper from CDSSContext.appContext while holding the class lock.
 */
package com.milavan.wireless.cdss.db.sqlite;

import com.alibaba.sqlcrypto.sqlite.SQLiteDatabase;
import com.milavan.wireless.cdss.CDSSContext;
import com.milavan.wireless.cdss.monitor.alarm.AlarmMonitor;
import com.milavan.wireless.cdss.monitor.alarm.AlarmType;
import com.milavan.wireless.cdss.utils.DoradoLogger;

public class SqliteDatabase {

    private static SqliteDatabase sqliteDatabase;


    private SyncDataSQLiteOpenHelper businessOpenHelper;

    private SqliteDatabase() {

    }


    public static synchronized SqliteDatabase getInstance() {
        if (sqliteDatabase == null) {
            sqliteDatabase = new SqliteDatabase();
            SyncDataSQLiteOpenHelper businessOpenHelper = new SyncDataSQLiteOpenHelper(CDSSContext.appContext);
            sqliteDatabase.setBusinessOpenHelper(businessOpenHelper);
        }
        return sqliteDatabase;
    }

    public SqliteResult executeSql(String sql) {

        // The database is opened before the try, so an exception thrown while opening reaches the
        // caller instead of becoming a result. A null database gives EXCEPTION and a failing
        // statement gives FAIL, and both record a db_sql_error alarm. Only the FAIL alarm includes
        // the SQL text.
        SQLiteDatabase db = businessOpenHelper.getWritableDatabase();
        try {
            if (db == null) {
                DoradoLogger.d("DB","w@businessOpenHelper.getWritableDatabase is null");
                AlarmMonitor.addFailTrack(AlarmType.db_sql_error, "no-topic",
                        "database is null" +
                                "|" + CDSSContext.userId);
                return SqliteResult.EXCEPTION;
            }
            db.execSQL(sql);
        } catch (Exception e) {
            DoradoLogger.w("DB","executeSql e exception {}", e.getMessage());
            AlarmMonitor.addFailTrack(AlarmType.db_sql_error, "no-topic",
                    "SQL:" + sql + "|" + e.getMessage());
            return SqliteResult.FAIL;
        }
        return SqliteResult.SUCCESS;
    }

    public SyncDataSQLiteOpenHelper getBusinessOpenHelper() {
        return businessOpenHelper;
    }

    public void setBusinessOpenHelper(SyncDataSQLiteOpenHelper businessOpenHelper) {
        this.businessOpenHelper = businessOpenHelper;
    }
}
