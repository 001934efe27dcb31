package com.milavan.wireless.cdss.orm.impl;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.sqlcrypto.sqlite.SQLiteDatabase;
import com.milavan.wireless.cdss.CDSSContext;
import com.milavan.wireless.cdss.core.UpwardSync;
import com.milavan.wireless.cdss.core.enums.DataSyncMethod;
import com.milavan.wireless.cdss.data.DataRowDO;
import com.milavan.wireless.cdss.orm.CDSSOrm;
import com.milavan.wireless.cdss.orm.SyncCallback;
import com.milavan.wireless.cdss.orm.assit.QueryBuilder;
import com.milavan.wireless.cdss.orm.assit.WhereBuilder;
import com.milavan.wireless.cdss.utils.DoradoLogger;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * The ORM over the synced business tables of the current user. Rows are keyed by DORADO_UUID;
 * changes made with the ...AndSync methods are also sent upward on the table's topic.
 */
public class CascadeSQLiteImpl extends CDSSOrm {

    private static final String TAG = "CascadeSQLiteImpl";
    private static final String COL_UUID = "DORADO_UUID";
    private static final String COL_USER = "DORADO_USER_ID";

    private CascadeSQLiteImpl() {
        super();
    }

    public static synchronized CDSSOrm newInstance() {
        if (cdssOrm == null) {
            cdssOrm = new CascadeSQLiteImpl();
        }
        return cdssOrm;
    }

    private SQLiteDatabase db() {
        return mHelper.getWritableDatabase();
    }

    private String userId() {
        return CDSSContext.userId == null ? "" : CDSSContext.userId;
    }

    private String uuidOf(Object object) {
        try {
            Field f = mTableManager.findField(object.getClass(), COL_UUID);
            Object v = f == null ? null : f.get(object);
            return v == null ? null : String.valueOf(v);
        } catch (IllegalAccessException e) {
            return null;
        }
    }

    private List<String> columns(String table) {
        List<String> columns = new ArrayList<>();
        Cursor c = db().rawQuery("PRAGMA table_info(" + table + ")", null);
        try {
            while (c.moveToNext()) {
                columns.add(c.getString(c.getColumnIndex("name")));
            }
        } finally {
            c.close();
        }
        return columns;
    }

    private String save(Object object) throws IllegalAccessException {
        Class<?> cls = object.getClass();
        String table = mTableManager.getTableName(cls);
        String uuid = uuidOf(object);
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString().replace("-", "");
            Field f = mTableManager.findField(cls, COL_UUID);
            if (f != null && f.getType() == String.class) {
                f.set(object, uuid);
            }
        }
        ContentValues values = new ContentValues();
        for (String column : columns(table)) {
            Field f = mTableManager.findField(cls, column);
            Object v = f == null ? null : f.get(object);
            if (v != null) {
                values.put(column, String.valueOf(v));
            }
        }
        values.put(COL_UUID, uuid);
        values.put(COL_USER, userId());
        db().replace(table, null, values);
        return uuid;
    }

    private void sync(Object object, String uuid, DataSyncMethod method, SyncCallback callback) {
        String topic = mTableManager.getTopic(object.getClass());
        if (TextUtils.isEmpty(topic)) {
            if (callback != null) {
                callback.onFail(uuid, "no topic for " + mTableManager.getTableName(object.getClass()));
            }
            return;
        }
        DataRowDO row = new DataRowDO();
        row.uuid = uuid;
        row.data = JSONObject.toJSONString(object);
        row.method = method.getMethod();
        UpwardSync.request(topic, Collections.singletonList(row), "upward");
        if (callback != null) {
            callback.onSuccess(uuid);
        }
    }

    @Override
    public void saveAndSync(Object object, SyncCallback callback) {
        try {
            String uuid = save(object);
            sync(object, uuid, DataSyncMethod.ADD, callback);
        } catch (Exception e) {
            DoradoLogger.e(TAG, "saveAndSync fail", e);
            if (callback != null) {
                callback.onFail(uuidOf(object), String.valueOf(e.getMessage()));
            }
        }
    }

    @Override
    public int delete(Object object) {
        return deleteByUUID(object);
    }

    @Override
    public int deleteAndSync(Object object, SyncCallback callback) {
        int count = deleteByUUID(object);
        if (count > 0) {
            sync(object, uuidOf(object), DataSyncMethod.DELETE, callback);
        } else if (callback != null) {
            callback.onFail(uuidOf(object), "not found");
        }
        return count;
    }

    @Override
    public <T> ArrayList<T> query(QueryBuilder<T> builder) {
        WhereBuilder where = builder.getWhereBuilder();
        return select(builder.getQueryClass(), where.getWhere(), where.getArgs(), builder.getOrderBy(), builder.getLimit());
    }

    @Override
    public int deleteByUUID(Object o) {
        String uuid = uuidOf(o);
        if (TextUtils.isEmpty(uuid)) {
            return 0;
        }
        return db().delete(mTableManager.getTableName(o.getClass()), COL_UUID + "=? AND " + COL_USER + "=?", new String[]{uuid, userId()});
    }

    @Override
    public <T> T queryByUUID(String uuid, Class<T> clazz) {
        ArrayList<T> list = select(clazz, COL_UUID + "=?", new String[]{uuid}, null, "1");
        return list.isEmpty() ? null : list.get(0);
    }

    @Override
    public <T> T queryByUUID(long uuid, Class<T> clazz) {
        return queryByUUID(String.valueOf(uuid), clazz);
    }

    @Override
    public <T> ArrayList<T> query(Class<T> clazz) {
        return select(clazz, null, null, null, null);
    }

    @Override
    public <T> long queryCount(Class<T> clazz) {
        return count(clazz, "", new String[0]);
    }

    @Override
    public long queryCount(QueryBuilder builder) {
        WhereBuilder where = builder.getWhereBuilder();
        return count(builder.getQueryClass(), where.getWhere(), where.getArgs());
    }

    @Override
    public int delete(WhereBuilder builder) {
        List<String> args = new ArrayList<>();
        String where = userWhere(builder.getWhere(), builder.getArgs(), args);
        return db().delete(mTableManager.getTableName(builder.getTableClass()), where, args.toArray(new String[0]));
    }

    /**
     * The current user's rows only: the user condition comes first, then the caller's.
     */
    private String userWhere(String where, String[] whereArgs, List<String> args) {
        args.add(userId());
        if (whereArgs != null) {
            Collections.addAll(args, whereArgs);
        }
        return TextUtils.isEmpty(where) ? COL_USER + "=?" : COL_USER + "=? AND (" + where + ")";
    }

    private long count(Class<?> cls, String where, String[] whereArgs) {
        List<String> args = new ArrayList<>();
        Cursor c = db().rawQuery("SELECT COUNT(*) FROM " + mTableManager.getTableName(cls) + " WHERE "
                + userWhere(where, whereArgs, args), args.toArray(new String[0]));
        try {
            return c.moveToFirst() ? c.getLong(0) : 0;
        } finally {
            c.close();
        }
    }

    private <T> ArrayList<T> select(Class<T> cls, String where, String[] whereArgs, String orderBy, String limit) {
        ArrayList<T> list = new ArrayList<>();
        List<String> args = new ArrayList<>();
        String selection = userWhere(where, whereArgs, args);
        Cursor c = db().query(mTableManager.getTableName(cls), null, selection, args.toArray(new String[0]), null, null, orderBy, limit);
        try {
            while (c.moveToNext()) {
                JSONObject row = new JSONObject();
                for (int i = 0; i < c.getColumnCount(); i++) {
                    Field f = mTableManager.findField(cls, c.getColumnName(i));
                    if (f != null && !c.isNull(i)) {
                        row.put(f.getName(), c.getString(i));
                    }
                }
                list.add(row.toJavaObject(cls));
            }
        } finally {
            c.close();
        }
        return list;
    }
}
