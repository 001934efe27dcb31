/*
 * Builds SQLite statements as literal strings for tables described by DBInfo: create table, create
 * index, insert-or-replace, update and delete. Values come from a row JSON keyed by each column's
 * col_map_rule, as SqlExecuteTransfer produces it, and are inlined after quote escaping rather
 * than bound as parameters. generateCreateTbSql appends the DORADO_UUID and DORADO_USER_ID columns
 * to the DBInfo's own column list. Update and delete build their WHERE clause from those columns,
 * so they need them to be in col_list.
 */
package com.milavan.wireless.cdss.db.sqlite;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.milavan.wireless.cdss.db.data.DBInfo;
import com.milavan.wireless.cdss.db.data.DataField;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class SqlGenerater {

    /**
     * Matches decimal literals such as "42", "-3.5", ".5" and "1e10". Non-TEXT values that match
     * are inlined bare, and all others are quoted.
     */
    private static final Pattern NUMERIC_LITERAL_PATTERN =
            Pattern.compile("^[+-]?(\\d+(\\.\\d*)?|\\.\\d+)([eE][+-]?\\d+)?$");

    public static String generateCreateTbSql(String tableName, DBInfo dbInfo) {
        StringBuilder sqlGenerater = new StringBuilder();

        sqlGenerater.append("CREATE TABLE IF NOT EXISTS ");
        sqlGenerater.append(tableName).append(" (");
        //加入主键ID
        sqlGenerater.append("_ID INTEGER PRIMARY KEY AUTOINCREMENT, ");

        //追加dorado_uuid和dorado_user_id字段
        addSysDataField(dbInfo.col_list);
        String columName = null;
        // size is read after addSysDataField has appended the two system columns in place, so they
        // are emitted last. The DBInfo keeps them afterwards, and insert, update and delete depend
        // on that.
        int size = dbInfo.col_list.size();
        DataField dataField;
        for (int i = 0; i < size; i++) {
            dataField = dbInfo.col_list.get(i);
            columName = dataField.col_name;
            //添加字段
            sqlGenerater.append(columName).append(" ")
                    .append(getSqliteType(dataField.col_type));

            if (i != size - 1) {
                sqlGenerater.append(",");
            }
        }

        // 添加联合唯一约束
        if (dbInfo.is_main_table) {
            // Only main tables get UNIQUE(DORADO_UUID,DORADO_USER_ID), which makes INSERT OR
            // REPLACE overwrite the row with the same two ids. Example result: CREATE TABLE IF NOT
            // EXISTS t (_ID INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT,DORADO_UUID
            // TEXT,DORADO_USER_ID TEXT , UNIQUE(DORADO_UUID,DORADO_USER_ID) );
            appendConstrict(sqlGenerater, new String[]{"DORADO_UUID", "DORADO_USER_ID"}, "UNIQUE");
        }
        sqlGenerater.append(")").append(";");

        return sqlGenerater.toString();
    }

    /**
     * Produces, for example, "create index t_INDEX on t(DORADO_UUID,DORADO_USER_ID)". There is no
     * IF NOT EXISTS, so running it again for the same table makes SQLite raise an error, which
     * executeSql reports as FAIL.
     */
    public static String generateCreateIndexSql(String tableName) {
        StringBuilder sqlGenerater = new StringBuilder();
        sqlGenerater.append("create index ")
                .append(tableName).append("_INDEX ")
                .append("on ").append(tableName)
                .append("(")
                .append("DORADO_UUID")
                .append(",")
                .append("DORADO_USER_ID")
                .append(")");

        return sqlGenerater.toString();
    }

    private static void addSysDataField(List<DataField> colList) {
        DataField dataField = new DataField();
        dataField.col_name = "DORADO_UUID";
        dataField.col_map_rule = "dorado_uuid";
        dataField.col_type = "TEXT";
        colList.add(dataField);

        dataField = new DataField();
        dataField.col_name = "DORADO_USER_ID";
        dataField.col_map_rule = "dorado_user_id";
        dataField.col_type = "TEXT";
        colList.add(dataField);
    }

    /**
     * Any type other than INTEGER or REAL, null included, becomes TEXT in the table definition.
     * Value encoding still looks at the original col_type.
     */
    private static String getSqliteType(String type) {
        if (DBInfo.DT_INTEGER.equals(type)) {
            return DBInfo.DT_INTEGER;
        } else if (DBInfo.DT_REAL.equals(type)) {
            return DBInfo.DT_REAL;
        } else {
            return DBInfo.DT_TEXT;
        }

    }

    /**
     * 由column的类型集合起来生成sql型字符串<br>
     */
    public static String generateInsertSql(String tableName, DBInfo dbInfo, JSONObject jsonData) {
        StringBuilder sqlGenerate = new StringBuilder();
        sqlGenerate.append("INSERT OR REPLACE INTO ")
                .append(tableName).append("(");
        //添加列
        for (int i = 0; i < dbInfo.col_list.size(); i++) {
            sqlGenerate.append(dbInfo.col_list.get(i).col_name);
            if (i != dbInfo.col_list.size() - 1) {
                sqlGenerate.append(",");
            }
        }
        sqlGenerate.append(")").append(" VALUES").append(" ").append("(");

        // 添加值
        for (int i = 0; i < dbInfo.col_list.size(); i++) {
            DataField dataField = dbInfo.col_list.get(i);
            // Only a col_type of exactly TEXT gets outer quotes here, and encodeValue turns null
            // into an empty string for it. For other columns, a missing value is appended as the
            // word null, which is SQL NULL, and a non-numeric value is quoted inside encodeValue.
            if (DBInfo.DT_TEXT.equals(dataField.col_type)) {
                sqlGenerate.append("'").append(encodeValue(jsonData.getString(dataField.col_map_rule), dataField.col_type)).append("'");
            } else {
                sqlGenerate.append(encodeValue(jsonData.getString(dataField.col_map_rule), dataField.col_type));
            }

            if (i != dbInfo.col_list.size() - 1) {
                sqlGenerate.append(",");
            }
        }
        sqlGenerate.append(")").append(";");

        return sqlGenerate.toString();
    }

    /**
     * 根据ColumnInfo集合和jsonObject生成修改语句<br>
     */
    public static String generateUpdateSql(String tableName, DBInfo dbInfo, JSONObject jsonData) {
        StringBuilder sqlGenerate = new StringBuilder();
        sqlGenerate.append("UPDATE").append(" ").append(tableName);
        sqlGenerate.append(" ").append("SET").append(" ");
        int size = dbInfo.col_list.size();
        DataField dataField = null;
        boolean flag = true;
        for (int i = 0; i < size; i++) {
            dataField = dbInfo.col_list.get(i);
            // Null or empty values are skipped, so an update never sets a column to empty. flag
            // keeps the " , " separator off the first assignment.
            if (TextUtils.isEmpty(jsonData.getString(dataField.col_map_rule))) {
                continue;
            }
            if (flag) {
                flag = false;
            } else {
                sqlGenerate.append(" , ");
            }
            sqlGenerate.append(dataField.col_name).append(" = ");

            if (DBInfo.DT_TEXT.equals(dataField.col_type)) {
                sqlGenerate.append("'").append(encodeValue(jsonData.getString(dataField.col_map_rule), dataField.col_type)).append("'");
            } else {
                sqlGenerate.append(encodeValue(jsonData.getString(dataField.col_map_rule), dataField.col_type));
            }
        }
        // The conditions follow the order of the columns in col_list, not the order of this list.
        List<String> list = new ArrayList<String>();
        list.add("DORADO_USER_ID");
        list.add("DORADO_UUID");

        sqlGenerate.append(" ").append("WHERE").append(" ");

        appendCondition(dbInfo, jsonData, list, sqlGenerate);

        sqlGenerate.append(";");
        return sqlGenerate.toString();
    }

    /**
     * 拼接unique被修饰的字段<br>
     * 特别注意:uniqueColumns的字段名称必须是用户表里面存在的
     */
    private static void appendConstrict(StringBuilder sqlGener, String[] columns, String type) {
        // Appends, for example, " , UNIQUE(DORADO_UUID,DORADO_USER_ID) " before the table's
        // closing parenthesis.
        if (columns != null && columns.length > 0) {
            sqlGener.append(" ,").append(" ")
                    .append(type).append("(");
            for (int i = 0; i < columns.length; i++) {
                sqlGener.append(columns[i]);
                if (i != columns.length - 1) {
                    sqlGener.append(",");
                }
            }
            sqlGener.append(")").append(" ");
        }
    }


    /**
     * 拼接用户和全局唯一标识<br>
     * 以uniqueCols中的字段名称拼接成where条件，共用于delete和update的where子句<br>
     */
    private static void appendCondition(DBInfo dbInfo, JSONObject jsonData, List<String> uniqueCols, StringBuilder sqlGener) {
        DataField dataField;
        // 表中存在的系统字段
        for (int i = 0; i < dbInfo.col_list.size(); i++) {
            dataField = dbInfo.col_list.get(i);
            // Matches on col_name, so the system columns added by generateCreateTbSql must be in
            // this col_list. Each match adds "NAME = value AND ".
            if (uniqueCols.contains(dataField.col_name)) {
                sqlGener.append(dataField.col_name).append(" = ");
                //根据类型拼SQL
                if (DBInfo.DT_TEXT.equals(dataField.col_type)) {
                    sqlGener.append("'").append(encodeValue(jsonData.getString(dataField.col_map_rule), dataField.col_type)).append("'");
                } else {
                    sqlGener.append(encodeValue(jsonData.getString(dataField.col_map_rule), dataField.col_type));
                }
                sqlGener.append(" ").append("AND").append(" ");
            }
        }


        // 去掉末尾的" AND "：清空后添加
        String trimmed = sqlGener.substring(0, sqlGener.length() - 5);
        // Together with the substring above, this rebuilds the buffer without its last five
        // characters, the trailing " AND ". It requires at least one column to have matched.
        sqlGener.delete(0, sqlGener.length());
        sqlGener.append(trimmed);
    }


    /**
     * TEXT类型的值转义单引号，null转为空串
     */
    private static String encodeValue(String value, String type) {

        // For TEXT, null becomes an empty string and single quotes are doubled. For other types,
        // numbers pass through bare, text such as abc becomes 'abc', and null stays null for the
        // caller to print as NULL.
        if (DBInfo.DT_TEXT.equals(type)) {
            if (value == null) {
                value = "";
            } else {
                value = escapeSQLiteField(value);
            }
        } else if (value != null && !NUMERIC_LITERAL_PATTERN.matcher(value).matches()) {
            value = "'" + escapeSQLiteField(value) + "'";
        }

        return value;
    }


    /**
     * 将数据中的单引号转成两个单引号(在sqliteDB中两个单引号代表的含义就是一个单引号)
     */
    public static String escapeSQLiteField(String field) {
        // Doubles each single quote, so O'Brien becomes O''Brien, which SQLite reads as one quote.
        // field must be non-null.
        StringBuffer sb = new StringBuffer();
        char[] chars = field.toCharArray();
        char currChar = 0;
        for (int i = 0; i < chars.length; i++) {
            currChar = chars[i];
            if ('\'' == currChar) {
                sb.append('\'').append(currChar);
            } else {
                sb.append(currChar);
            }

        }

        return sb.toString();
    }

    public static String generateDeleteSql(String tableName, DBInfo schema, JSONObject jsonData) {

        // Returns "" when the row lacks either id under its lowercase key, so no DELETE without a
        // condition is built. These keys are the col_map_rule values that addSysDataField assigns.
        if (jsonData == null
                || jsonData.getString("dorado_user_id") == null
                || jsonData.getString("dorado_uuid") == null) {
            return "";
        }

        List<String> list = new ArrayList<String>();
        list.add("DORADO_USER_ID");
        list.add("DORADO_UUID");

        StringBuilder sqlGenerater = new StringBuilder();

        sqlGenerater.append("DELETE FROM")
                .append(" ").append(tableName).append(" ")
                .append("WHERE")
                .append(" ");
        appendCondition(schema, jsonData, list, sqlGenerater);

        sqlGenerater.append(";");
        return sqlGenerater.toString();
    }
}
