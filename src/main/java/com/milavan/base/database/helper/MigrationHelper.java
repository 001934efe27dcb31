package com.milavan.base.database.helper;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Schema upgrade that keeps the rows: each table is copied to a temporary table, re-created with the
 * new columns, and the columns both versions share are copied back.
 */
public final class MigrationHelper {

    private MigrationHelper() {
    }

    @SafeVarargs
    public static void migrate(SQLiteDatabase sqliteDb, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        Database db = new StandardDatabase(sqliteDb);
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            DaoConfig config = new DaoConfig(db, daoClass);
            String table = config.tablename;
            String temp = table + "_TEMP";
            boolean exists = tableExists(sqliteDb, table);
            List<String> oldColumns = exists ? columns(sqliteDb, table) : new ArrayList<String>();
            if (exists) {
                db.execSQL("DROP TABLE IF EXISTS \"" + temp + "\"");
                db.execSQL("ALTER TABLE \"" + table + "\" RENAME TO \"" + temp + "\"");
            }
            invoke(daoClass, "createTable", db);
            if (exists) {
                List<String> shared = new ArrayList<>();
                List<String> values = new ArrayList<>();
                boolean copy = false;
                for (Property property : config.properties) {
                    String column = "\"" + property.columnName + "\"";
                    if (oldColumns.contains(property.columnName)) {
                        shared.add(column);
                        values.add(column);
                        copy = true;
                    } else if (property.type.isPrimitive()) {
                        shared.add(column);
                        values.add("0");
                    }
                }
                if (copy) {
                    String list = android.text.TextUtils.join(",", shared);
                    String select = android.text.TextUtils.join(",", values);
                    db.execSQL("INSERT INTO \"" + table + "\" (" + list + ") SELECT " + select + " FROM \"" + temp + "\"");
                }
                db.execSQL("DROP TABLE \"" + temp + "\"");
            }
        }
    }

    private static void invoke(Class<?> daoClass, String method, Database db) {
        try {
            daoClass.getMethod(method, Database.class, boolean.class).invoke(null, db, true);
        } catch (Exception e) {
            throw new IllegalStateException(method + " of " + daoClass.getName(), e);
        }
    }

    private static boolean tableExists(SQLiteDatabase db, String table) {
        Cursor c = db.rawQuery("SELECT count(*) FROM sqlite_master WHERE type='table' AND name=?", new String[]{table});
        try {
            return c.moveToFirst() && c.getInt(0) > 0;
        } finally {
            c.close();
        }
    }

    private static List<String> columns(SQLiteDatabase db, String table) {
        Cursor c = db.rawQuery("SELECT * FROM \"" + table + "\" LIMIT 0", null);
        try {
            return new ArrayList<>(Arrays.asList(c.getColumnNames()));
        } finally {
            c.close();
        }
    }
}
