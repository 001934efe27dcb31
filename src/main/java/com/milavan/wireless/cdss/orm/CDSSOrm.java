/*
 * Base for the ORM clients: the constructor creates a TableManager and opens the business database
 * through the shared SqliteDatabase helper, and releasing the last reference closes that database
 * and its helper.
 */
package com.milavan.wireless.cdss.orm;

import com.alibaba.sqlcrypto.sqlite.SQLiteClosable;
import com.alibaba.sqlcrypto.sqlite.SQLiteDatabase;
import com.milavan.wireless.cdss.db.sqlite.SqliteDatabase;
import com.milavan.wireless.cdss.db.sqlite.SyncDataSQLiteOpenHelper;
import com.milavan.wireless.cdss.orm.db.TableManager;
import com.milavan.wireless.cdss.orm.impl.CascadeSQLiteImpl;

public abstract class CDSSOrm extends SQLiteClosable implements DataBase, DoradoOrmClient {

    public static CDSSOrm cdssOrm;

    protected SyncDataSQLiteOpenHelper mHelper;
    protected TableManager mTableManager;

    protected CDSSOrm() {
        mTableManager = new TableManager();
        openDatabase();
    }

    private SQLiteDatabase openDatabase() {
        mHelper = SqliteDatabase.getInstance().getBusinessOpenHelper();
        return mHelper.getWritableDatabase();
    }

    /**
     * While cdssOrm is null, each call returns a fresh CascadeSQLiteImpl.newInstance(); once
     * cdssOrm is set, that shared object is returned instead.
     */
    public static synchronized CDSSOrm newCascadeInstance(){

        if(cdssOrm == null){
            return CascadeSQLiteImpl.newInstance();
        }
        return cdssOrm;
    }


    @Override
    protected void onAllReferencesReleased() {
        justRelease();
    }

    /**
     * Closes the writable database before the helper, then clears mHelper so a second call does
     * nothing.
     */
    protected void justRelease() {
        if (mHelper != null) {
            mHelper.getWritableDatabase().close();
            mHelper.close();
            mHelper = null;
        }
    }
}
