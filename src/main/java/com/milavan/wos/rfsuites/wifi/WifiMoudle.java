/*
 * Static helpers over the Wi-Fi entity table, reached through the DAO session of DatabaseManager.
 * They offer paged reads in creation order, a total row count, a batch delete and an insert that
 * runs as a task passed to singleExecute.
 */
package com.milavan.wos.rfsuites.wifi;

import android.util.Log;

import com.milavan.base.database.DatabaseManager;
import com.milavan.base.database.dao.WifiEntityDao;
import com.milavan.base.database.entity.WifiEntity;
import com.milavan.umbra.common.bridge.SimpleAsynModel;

import java.util.ArrayList;
import java.util.List;

public class WifiMoudle {

    /**
     * The private constructor leaves the class usable only through its static methods.
     */
    private WifiMoudle() {

    }

    public static List<WifiEntity> getPageWifiEntities(int limit,int offset){
        WifiEntityDao doa = DatabaseManager.getInstance().getDaoSession().getWifiEntityDao();

        // Rows are sorted oldest first by GmtCreate, the first offset rows are skipped and at most
        // limit rows are returned. For example, limit 20 with offset 40 gives the 41st to 60th
        // oldest rows.
        List<WifiEntity> temps = doa
                .queryBuilder()
                .orderAsc(WifiEntityDao.Properties.GmtCreate)
                .offset(offset)
                .limit(limit)
                .list();

        // A null result becomes an empty list, so callers can iterate without a null check.
        return temps == null ? new ArrayList<WifiEntity>() : temps;
    }

    public static long getCount(){
        WifiEntityDao doa = DatabaseManager.getInstance().getDaoSession().getWifiEntityDao();

        return doa.queryBuilder().count();
    }

    public static void delete(List<WifiEntity> wifiEntities){
        WifiEntityDao doa = DatabaseManager.getInstance().getDaoSession().getWifiEntityDao();
        // All of the given entities are deleted within a single transaction.
        doa.deleteInTx(wifiEntities);
    }

    public static void executeInsert(WifiEntity wifiEntity){

        // The entity is passed as the task argument and cast back in onExecute. On success the
        // task returns the inserted row id from doa.insert.
        DatabaseManager.getInstance().singleExecute(1, wifiEntity, new SimpleAsynModel.ISimpleTask() {
            @Override
            public Object onExecute(int i, Object o) throws Throwable {

                WifiEntityDao doa = DatabaseManager.getInstance().getDaoSession().getWifiEntityDao();

                try {
                    return doa.insert((WifiEntity)o);
                } catch (Exception e) {
                    // Insert failures are logged and reported as -1, not thrown.
                    Log.e("WifiMoudle", "insert wifi entity failed", e);
                    return -1;
                }

            }
        });
    }

}
