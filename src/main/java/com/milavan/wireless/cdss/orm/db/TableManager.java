package com.milavan.wireless.cdss.orm.db;

import com.milavan.wireless.cdss.db.SchemaContext;
import com.milavan.wireless.cdss.db.data.SchemaConfigDO;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Maps a class to the synced table of the same (simple) name and its fields to the columns of the
 * same name, ignoring case.
 */
public class TableManager {

    public String getTableName(Class<?> cls) {
        return cls.getSimpleName();
    }

    /**
     * The topic whose schema made the table; null when no sync made it.
     */
    public String getTopic(Class<?> cls) {
        SchemaConfigDO config = SchemaContext.getInstance().schemaConfigManager.findConfigByTable(getTableName(cls));
        return config == null ? null : config.getTopic();
    }

    public List<Field> getFields(Class<?> cls) {
        List<Field> list = new ArrayList<>();
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (!Modifier.isStatic(f.getModifiers()) && !f.isSynthetic()) {
                    f.setAccessible(true);
                    list.add(f);
                }
            }
        }
        return list;
    }

    public Field findField(Class<?> cls, String column) {
        String key = column.replace("_", "").toLowerCase(Locale.ROOT);
        for (Field f : getFields(cls)) {
            if (f.getName().replace("_", "").toLowerCase(Locale.ROOT).equals(key)) {
                return f;
            }
        }
        return null;
    }
}
