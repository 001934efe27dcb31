/*
 * Holds the process-wide session for the "wms-event" database and one worker thread for database
 * work. init builds the session from a writable database that the helper opens; until then, or
 * after setDaoSession(null), getDaoSession returns null, and most EventUtils methods check for
 * that. singleExecute queues tasks on the single thread, so they run one at a time in submission
 * order.
 */
package com.milavan.base.database;

import android.content.Context;

import com.milavan.base.database.dao.DaoMaster;
import com.milavan.base.database.dao.DaoSession;
import com.milavan.base.database.helper.StabHelper;
import com.milavan.umbra.common.bridge.SimpleAsynModel;
import com.milavan.umbra.common.bridge.pool.DefaultTaskRunnable;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class DatabaseManager {

    private DatabaseManager() {
    }


    private static final String DBNAME = "wms-event";

    //默认单线程
    private static final ExecutorService dbExecutor = Executors.newSingleThreadExecutor();

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static final DatabaseManager instance = new DatabaseManager();

    private DaoSession daoSession;

    public static DatabaseManager getInstance() {
        return instance;
    }

    /**
     * Opens the database synchronously on the calling thread; it must run before EventUtils can
     * return real rows.
     */
    public void init(Context context) {
        StabHelper helper = new StabHelper(context, DBNAME, null);
        DaoMaster daoMaster = new DaoMaster(helper.getWritableDatabase());
        daoSession = daoMaster.newSession();
    }

    public synchronized DaoSession getDaoSession() {
        return daoSession;
    }

    public void setDaoSession(DaoSession mDaoSession) {
        this.daoSession = mDaoSession;
    }

    /**
     * The Future lets the caller wait for or cancel the queued task.
     */
    public Future<?> singleExecute(final int taskType, final Object cond, final SimpleAsynModel.ISimpleTask runnable) {
        return dbExecutor.submit(new DefaultTaskRunnable() {
            @Override
            public Object onExecute(int type, Object param) throws Throwable {
                // the task always receives the condition given to singleExecute
                return runnable.onExecute(taskType, cond);
            }
        });
    }
}
