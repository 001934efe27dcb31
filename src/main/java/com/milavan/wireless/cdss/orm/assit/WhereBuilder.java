package com.milavan.wireless.cdss.orm.assit;

import java.util.ArrayList;
import java.util.List;

/**
 * A where clause with "?" placeholders over a synced table, and its values.
 */
public class WhereBuilder {

    private final Class<?> tableClass;
    private final StringBuilder where = new StringBuilder();
    private final List<String> args = new ArrayList<>();

    public WhereBuilder(Class<?> tableClass) {
        this.tableClass = tableClass;
    }

    public WhereBuilder(Class<?> tableClass, String where, Object... values) {
        this(tableClass);
        and(where, values);
    }

    public WhereBuilder and(String condition, Object... values) {
        if (where.length() > 0) {
            where.append(" AND ");
        }
        where.append('(').append(condition).append(')');
        for (Object value : values) {
            args.add(String.valueOf(value));
        }
        return this;
    }

    public Class<?> getTableClass() {
        return tableClass;
    }

    public String getWhere() {
        return where.toString();
    }

    public String[] getArgs() {
        return args.toArray(new String[0]);
    }
}
