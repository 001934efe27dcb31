/*
 * Static helpers over the event table, reached through the shared session in DatabaseManager:
 * paged reads by source, counts, inserts and deletes. Most methods first check for a missing
 * session and then return null, 0 or nothing without touching the database. Callers therefore need
 * DatabaseManager.init to have run before they get real results. getCountBySource and clear have
 * no such check, so init is a precondition for them.
 */
package com.milavan.base.database;

import com.milavan.base.database.dao.EventEntityDao;
import com.milavan.base.database.entity.EventEntity;

import java.util.ArrayList;
import java.util.List;

public class EventUtils {

    private EventUtils() {
    }

    /**
     * Returns null before init, but an empty list when nothing matches. Rows come oldest gmtCreate
     * first. offset is a row count: offset=20, pageSize=10 returns rows 21 to 30.
     */
    public static List<EventEntity> getPageEventEntities(int pageSize, int offset, String source) {
        if (DatabaseManager.getInstance().getDaoSession() == null) return null;
        List<EventEntity> list =  DatabaseManager.getInstance().getDaoSession()
                .getEventEntityDao()
                .queryBuilder()
                .where(EventEntityDao.Properties.Source.eq(source))
                .orderAsc(EventEntityDao.Properties.GmtCreate)
                .offset(offset)
                .limit(pageSize)
                .list();
        if (list == null) return new ArrayList<>();
        else return list;

    }

    /**
     * Counts rows of every source; the result is 0 both for an empty table and before init, so the
     * two cases look the same.
     */
    public static long getCount() {
        if (DatabaseManager.getInstance().getDaoSession() == null) return 0;
        return DatabaseManager.getInstance().getDaoSession()
                .getEventEntityDao()
                .queryBuilder()
                .count();
    }

    /**
     * Same count limited to one source; with no session check, it requires init to have run.
     */
    public static long getCountBySource(String source) {
        return DatabaseManager.getInstance().getDaoSession()
                .getEventEntityDao()
                .queryBuilder()
                .where(EventEntityDao.Properties.Source.eq(source))
                .count();
    }

    /**
     * Deletes the given entities through the batch delete of the DAO; before init it silently does
     * nothing.
     */
    public static void delete(List<EventEntity> entities) {
        if (DatabaseManager.getInstance().getDaoSession() == null) return;
        DatabaseManager.getInstance().getDaoSession()
                .getEventEntityDao()
                .deleteInTx(entities);
    }

    /**
     * Returns whatever the DAO insert returns, or 0 when no session exists yet.
     */
    public static long insert(EventEntity entity) {
        if (DatabaseManager.getInstance().getDaoSession() == null) return 0;
        return DatabaseManager.getInstance().getDaoSession()
                .getEventEntityDao()
                .insert(entity);

    }

    /**
     * Hands the whole list to the batch insert of the DAO; before init it does nothing.
     */
    public static void insert(List<EventEntity> entities) {
        if (DatabaseManager.getInstance().getDaoSession() == null) return;
        DatabaseManager.getInstance().getDaoSession()
                .getEventEntityDao()
                .insertInTx(entities);
    }


    /**
     * Loads every row into memory first and then deletes that list; it has no session check, so it
     * requires init.
     */
    public static void clear() {
        EventEntityDao dao = DatabaseManager.getInstance().getDaoSession().getEventEntityDao();
        dao.deleteInTx(dao.loadAll());
    }

}
