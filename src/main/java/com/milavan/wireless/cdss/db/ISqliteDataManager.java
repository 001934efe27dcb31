/*
 * Table and row operations for one topic's table definition, each returning a SqliteResult.
 * SchemaInitializer uses createTable, and DBDataSyncProcessor uses the insert, update and delete
 * calls.
 */
package com.milavan.wireless.cdss.db;

import com.alibaba.fastjson.JSONObject;
import com.milavan.wireless.cdss.db.data.DBInfo;
import com.milavan.wireless.cdss.db.sqlite.SqliteResult;

/**
 * 操作sqlite表数据相关操作
 *
 */
public interface ISqliteDataManager {
    SqliteResult createTable(String topic, DBInfo info);
    SqliteResult clearData(String topic);
    SqliteResult insertData(String topic, DBInfo info, String uuid, JSONObject object);
    SqliteResult updateData(String topic, DBInfo info, String uuid, JSONObject object);
    SqliteResult deleteData(String topic, DBInfo info, String uuid);
}
