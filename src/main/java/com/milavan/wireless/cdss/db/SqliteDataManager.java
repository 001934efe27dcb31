/*
 * Implements the table operations by turning a DBInfo and JSON rows into SQL text through
 * SqlGenerater and running it on the shared SqliteDatabase. Insert and update first render the
 * incoming object into one or more rows. Each row is stamped with the record uuid and the current
 * user id before SQL is built. Invalid arguments and render failures return
 * SqliteResult.EXCEPTION, and render or exception paths also raise an alarm track.
 */
package com.milavan.wireless.cdss.db;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.milavan.wireless.cdss.CDSSContext;
import com.milavan.wireless.cdss.db.data.DBInfo;
import com.milavan.wireless.cdss.db.data.SqlExecuteData;
import com.milavan.wireless.cdss.db.sqlite.SqlExecuteTransfer;
import com.milavan.wireless.cdss.db.sqlite.SqlGenerater;
import com.milavan.wireless.cdss.db.sqlite.SqliteDatabase;
import com.milavan.wireless.cdss.db.sqlite.SqliteResult;
import com.milavan.wireless.cdss.monitor.alarm.AlarmMonitor;
import com.milavan.wireless.cdss.monitor.alarm.AlarmType;
import com.milavan.wireless.cdss.utils.DoradoLogger;

import java.util.List;
import java.util.Locale;

/**
 * Sqlite中操作表的数据的接口实现
 */
public class SqliteDataManager implements ISqliteDataManager {

    /**
     * 创造新表
     * @param topic
     * @param dbInfo
     * @return
     */
    @Override
    public SqliteResult createTable(String topic, DBInfo dbInfo) {
        //生成表名
        String tblName = generaterTableName(topic, dbInfo.tbl_name);

        // Dropping first makes the table match the new definition, but it discards existing rows.
        // A failed drop is only tracked, and creation still goes ahead.
        String sql = "DROP TABLE IF EXISTS " + tblName + ";";
        SqliteResult result = executeSql(sql);
        if (!result.isSuccess()) {
            AlarmMonitor.addFailTrack(AlarmType.db_sql_error,"no-topic","drop table " + tblName + " error");
        }

        //生成sql
        sql = SqlGenerater.generateCreateTbSql(tblName, dbInfo);
        DoradoLogger.d("DB", "createTable sql {}", sql);
        result = executeSql(sql);
        if(result.isSuccess()) {
            // Only main tables get an index. The index result is ignored, so the create-table
            // result is what the caller receives.
            if(dbInfo.is_main_table) {
                sql = SqlGenerater.generateCreateIndexSql(tblName);
                executeSql(sql);
            }
        } else {
            DoradoLogger.w("DB", String.format(Locale.getDefault(), "createTable failed, error code is %d, error message is %s", result.code, result.msg));
        }
        return result;
    }

    @Override
    public SqliteResult clearData(String topic) {
        return null;
    }

    /**
     * 同步数据，插入数据的操作
     * @param topic
     * @param dbInfo
     * @param object
     * @return
     */
    @Override
    public SqliteResult insertData(String topic, DBInfo dbInfo, String uuid, JSONObject object) {
        // Rejects missing arguments with EXCEPTION and no alarm.
        if (TextUtils.isEmpty(topic) || dbInfo == null || TextUtils.isEmpty(uuid) || object == null) {
            DoradoLogger.w("DB", "insertData param invalid");
            return SqliteResult.EXCEPTION;
        }

        try {
            //生成表名
            String tblName =  generaterTableName(topic, dbInfo.tbl_name);
            // Converts the object into the row list for this table. A null result means it could
            // not be rendered.
            SqlExecuteData sqlExecuteData = SqlExecuteTransfer.renderData(dbInfo, object);
            if(sqlExecuteData == null) {
                AlarmMonitor.addFailTrack(AlarmType.sync_data_2_db_error, topic, "sql intert table: {} data:", dbInfo.tbl_name, object.toJSONString());
                return SqliteResult.EXCEPTION;
            }
            return batchInsertData(tblName, dbInfo, uuid, sqlExecuteData.dataList);
        } catch (Exception e) {
            AlarmMonitor.addFailTrack(AlarmType.sync_data_2_db_error, topic, "sql intert table: {} data:", dbInfo.tbl_name, object.toJSONString());
            DoradoLogger.e("DB", "insertData exception ", e);
        }
        // Reached only after an exception has been caught.
        return SqliteResult.EXCEPTION;
    }

    @Override
    public SqliteResult updateData(String topic, DBInfo dbInfo, String uuid, JSONObject object) {
        // The same argument checks as insertData apply here.
        if (TextUtils.isEmpty(topic) || dbInfo == null || TextUtils.isEmpty(uuid) || object == null) {
            DoradoLogger.w("DB", "updateData param invalid");
            return SqliteResult.EXCEPTION;
        }

        try {
            //生成表名
            String tblName =  generaterTableName(topic, dbInfo.tbl_name);
            SqlExecuteData sqlExecuteData = SqlExecuteTransfer.renderData(dbInfo, object);
            if(sqlExecuteData == null) {
                AlarmMonitor.addFailTrack(AlarmType.sync_data_2_db_error, topic, "sql intert table: {} data:", dbInfo.tbl_name, object.toJSONString());
                return SqliteResult.EXCEPTION;
            }

            // Every rendered row is updated with this uuid stamped on it.
            return batchUpdateData(tblName, dbInfo, uuid, sqlExecuteData.dataList);
        } catch (Exception e) {
            AlarmMonitor.addFailTrack(AlarmType.sync_data_2_db_error, topic, "sql intert table: {} data:", dbInfo.tbl_name, object.toJSONString());
            DoradoLogger.e("DB", "insertData exception ", e);
        }
        return SqliteResult.EXCEPTION;
    }

    @Override
    public SqliteResult deleteData(String topic, DBInfo dbInfo, String uuid) {
        if (TextUtils.isEmpty(topic) || dbInfo == null || TextUtils.isEmpty(uuid)) {
            DoradoLogger.w("DB", "deleteData param invalid");
            return SqliteResult.EXCEPTION;
        }

        try {
            //生成表名
            String tblName =  generaterTableName(topic, dbInfo.tbl_name);

            // The delete condition is built from the system values alone, namely the uuid and the
            // current user id.
            JSONObject jsonObject = new JSONObject();
            addSysValue(uuid, jsonObject);
            String sql = SqlGenerater.generateDeleteSql(tblName, dbInfo, jsonObject);
            DoradoLogger.d("DB", "deleteData sql:{}", sql);

            // An empty statement returns EXCEPTION rather than running.
            if(TextUtils.isEmpty(sql)) {
                DoradoLogger.w("DB", "generateDeleteSql sql is empty!");
                return SqliteResult.EXCEPTION;
            }
            return executeSql(sql);

        } catch (Exception e) {
            AlarmMonitor.addFailTrack(AlarmType.sync_data_2_db_error, topic, "sql delete table: {} ", dbInfo.tbl_name);
            DoradoLogger.e("DB", "deleteData exception ", e);
        }
        return SqliteResult.EXCEPTION;
    }

    /**
     * 批量插入数据，返回最后一条的执行结果
     * @param tblName
     * @param dbInfo
     * @param uuid
     * @param dataList
     * @return
     */
    public SqliteResult batchInsertData(String tblName, DBInfo dbInfo, String uuid, List<JSONObject> dataList) {
        // Starts as FAIL, so an empty list reports failure. Only the last row's result is
        // returned: for rows [ok, fail, ok] the result is success.
        SqliteResult sqliteResult = SqliteResult.FAIL;
        for(JSONObject item: dataList) {
            addSysValue(uuid, item);
            sqliteResult = executeSql("" +SqlGenerater.generateInsertSql(tblName, dbInfo, item));
        }
        return sqliteResult;
    }

    /**
     * 批量更新数据，返回最后一条的执行结果
     * @param tblName
     * @param dbInfo
     * @param uuid
     * @param dataList
     * @return
     */
    private SqliteResult batchUpdateData(String tblName, DBInfo dbInfo, String uuid, List<JSONObject> dataList) {
        // Like batchInsertData, an empty list gives FAIL and only the last statement's result
        // counts.
        SqliteResult sqliteResult = SqliteResult.FAIL;
        for(JSONObject item: dataList) {
            addSysValue(uuid, item);
            sqliteResult = executeSql("" +SqlGenerater.generateUpdateSql(tblName, dbInfo, item));
        }
        return sqliteResult;
    }

    /**
     * Mutates the row in place and overwrites any existing keys of the same names. The user id is
     * CDSSContext.userId as it stands at the time of the call.
     */
    private static void addSysValue(String uuid, JSONObject item) {
        item.put("dorado_uuid", uuid);
        item.put("dorado_user_id", CDSSContext.userId);
    }


    private SqliteResult executeSql(String sql) {
        // Every statement runs on the shared SqliteDatabase singleton.
        SqliteResult sqliteResult = SqliteDatabase.getInstance().executeSql(sql);
        DoradoLogger.d("DB","execute sql {} result {}",sql, sqliteResult.isSuccess());
        return sqliteResult;
    }

    /**
     * Returns the DBInfo's tbl_name unchanged, so topic plays no part in the name.
     */
    private String generaterTableName(String topic, String tbl_name) {
        return tbl_name;
    }

}
