// Stand-in for LiteOrm (com.litesuits.orm): maps annotated classes onto Android's SQLite by
// reflection. A field maps to its @Column name, else to its own name; static and transient fields
// are skipped. Tables are made on first use.
package com.litesuits.orm;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.litesuits.orm.db.DataBaseConfig;
import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LiteOrm {

    private final SQLiteOpenHelper helper;
    private final Set<String> created = new HashSet<>();

    private LiteOrm(DataBaseConfig config) {
        helper = new SQLiteOpenHelper(config.context, config.dbName, null, config.dbVersion) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static LiteOrm newSingleInstance(DataBaseConfig config) {
        return new LiteOrm(config);
    }

    private static String table(Class<?> cls) {
        Table t = cls.getAnnotation(Table.class);
        return t != null ? t.value() : cls.getSimpleName();
    }

    private static List<Field> fields(Class<?> cls) {
        List<Field> list = new ArrayList<>();
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic()) {
                    continue;
                }
                f.setAccessible(true);
                list.add(f);
            }
        }
        return list;
    }

    private static String column(Field f) {
        Column c = f.getAnnotation(Column.class);
        return c != null ? c.value() : f.getName();
    }

    private static Field primaryKey(Class<?> cls) {
        for (Field f : fields(cls)) {
            if (f.getAnnotation(PrimaryKey.class) != null) {
                return f;
            }
        }
        return null;
    }

    private static String sqlType(Class<?> type) {
        if (type == String.class) {
            return "TEXT";
        }
        if (type == double.class || type == Double.class || type == float.class || type == Float.class) {
            return "REAL";
        }
        return "INTEGER";
    }

    private synchronized SQLiteDatabase db(Class<?> cls) {
        SQLiteDatabase db = helper.getWritableDatabase();
        String table = table(cls);
        if (created.add(table)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table).append(" (");
            boolean first = true;
            for (Field f : fields(cls)) {
                sql.append(first ? "" : ", ").append(column(f)).append(' ').append(sqlType(f.getType()));
                PrimaryKey pk = f.getAnnotation(PrimaryKey.class);
                if (pk != null) {
                    sql.append(" PRIMARY KEY");
                    if (pk.value() == AssignType.AUTO_INCREMENT) {
                        sql.append(" AUTOINCREMENT");
                    }
                }
                first = false;
            }
            db.execSQL(sql.append(')').toString());
        }
        return db;
    }

    public long insert(Object entity) {
        Class<?> cls = entity.getClass();
        SQLiteDatabase db = db(cls);
        ContentValues values = new ContentValues();
        Field pkField = primaryKey(cls);
        try {
            for (Field f : fields(cls)) {
                Object v = f.get(entity);
                PrimaryKey pk = f.getAnnotation(PrimaryKey.class);
                if (pk != null && pk.value() == AssignType.AUTO_INCREMENT && (v == null || ((Number) v).longValue() <= 0)) {
                    continue;
                }
                put(values, column(f), v);
            }
            long id = db.insert(table(cls), null, values);
            if (id != -1 && pkField != null && pkField.getAnnotation(PrimaryKey.class).value() == AssignType.AUTO_INCREMENT) {
                pkField.set(entity, pkField.getType() == Integer.class || pkField.getType() == int.class ? (Object) (int) id : (Object) id);
            }
            return id;
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void put(ContentValues values, String key, Object v) {
        if (v == null) {
            values.putNull(key);
        } else if (v instanceof Date) {
            values.put(key, ((Date) v).getTime());
        } else if (v instanceof Boolean) {
            values.put(key, (Boolean) v ? 1 : 0);
        } else if (v instanceof Double || v instanceof Float) {
            values.put(key, ((Number) v).doubleValue());
        } else if (v instanceof Number) {
            values.put(key, ((Number) v).longValue());
        } else {
            values.put(key, v.toString());
        }
    }

    public <T> ArrayList<T> query(Class<T> cls) {
        ArrayList<T> list = new ArrayList<>();
        Cursor c = db(cls).rawQuery("SELECT * FROM " + table(cls), null);
        try {
            List<Field> fields = fields(cls);
            while (c.moveToNext()) {
                T entity = cls.getDeclaredConstructor().newInstance();
                for (Field f : fields) {
                    int i = c.getColumnIndex(column(f));
                    if (i >= 0 && !c.isNull(i)) {
                        f.set(entity, read(c, i, f.getType()));
                    }
                }
                list.add(entity);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        } finally {
            c.close();
        }
        return list;
    }

    private static Object read(Cursor c, int i, Class<?> type) {
        if (type == String.class) {
            return c.getString(i);
        } else if (type == Date.class) {
            return new Date(c.getLong(i));
        } else if (type == boolean.class || type == Boolean.class) {
            return c.getInt(i) != 0;
        } else if (type == double.class || type == Double.class) {
            return c.getDouble(i);
        } else if (type == float.class || type == Float.class) {
            return c.getFloat(i);
        } else if (type == int.class || type == Integer.class) {
            return c.getInt(i);
        } else if (type == short.class || type == Short.class) {
            return c.getShort(i);
        }
        return c.getLong(i);
    }

    public long queryCount(Class<?> cls) {
        Cursor c = db(cls).rawQuery("SELECT COUNT(*) FROM " + table(cls), null);
        try {
            return c.moveToFirst() ? c.getLong(0) : 0;
        } finally {
            c.close();
        }
    }

    /**
     * Deletes the given entities by primary key.
     */
    public int delete(Collection<?> collection) {
        int count = 0;
        for (Object entity : collection) {
            Class<?> cls = entity.getClass();
            Field pk = primaryKey(cls);
            if (pk == null) {
                continue;
            }
            try {
                Object id = pk.get(entity);
                if (id != null) {
                    count += db(cls).delete(table(cls), column(pk) + "=?", new String[]{String.valueOf(id)});
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return count;
    }

    /**
     * Deletes the rows from position start up to end in ascending order of the column.
     */
    public <T> int delete(Class<T> cls, long start, long end, String orderAscColumn) {
        Field pk = primaryKey(cls);
        String key = pk != null ? column(pk) : "rowid";
        String table = table(cls);
        long count = Math.max(0, end - start);
        return db(cls).delete(table, key + " IN (SELECT " + key + " FROM " + table + " ORDER BY " + orderAscColumn
                + " ASC LIMIT ? OFFSET ?)", new String[]{String.valueOf(count), String.valueOf(start)});
    }

    public synchronized void close() {
        helper.close();
        created.clear();
    }
}
