/*
 * Applies parsed topic updates to SQLite. For each topic it checks the schema config, then sends
 * each row to add, modify or delete handling by its method code. Each handler writes the row to
 * every table in the topic's DBInfo list through ISqliteDataManager. The per-topic act opens in
 * SyncMonitor before any decision is made, row failures are recorded against it, and commitAct is
 * called once for the whole list at the end.
 */
package com.milavan.wireless.cdss.db;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.wireless.cdss.core.enums.DataSyncMethod;
import com.milavan.wireless.cdss.data.DataRowDO;
import com.milavan.wireless.cdss.data.UpdateInfoDO;
import com.milavan.wireless.cdss.db.config.SchemaConfigManager;
import com.milavan.wireless.cdss.db.data.DBInfo;
import com.milavan.wireless.cdss.db.data.SchemaConfigDO;
import com.milavan.wireless.cdss.db.sqlite.SqliteResult;
import com.milavan.wireless.cdss.monitor.sync.SyncMonitor;
import com.milavan.wireless.cdss.utils.DoradoLogger;

import java.util.List;

/**
 * 将同步数据写入Sqlite表
 */
public class DBDataSyncProcessor {

    /**
     * Source of each topic's table definitions and its init status.
     */
    private SchemaConfigManager schemaConfigManager;
    /**
     * Performs the actual insert, update and delete statements.
     */
    private ISqliteDataManager iSqliteDataManager;

    public DBDataSyncProcessor(SchemaConfigManager schemaConfigManager, ISqliteDataManager iSqliteDataManager) {
        this.schemaConfigManager = schemaConfigManager;
        this.iSqliteDataManager = iSqliteDataManager;
    }

    /****************************以下为dataSync方法*********************************/
    /**
     * 处理dataSync命令
     * @param updateInfoList    待处理的dorado命令
     */
    public void handleDataSync(List<UpdateInfoDO> updateInfoList) {
        // Any exception that escapes this block ends the loop and skips commitAct. Exceptions
        // thrown by a single row are caught in syncTopicData instead.
        try {
            // An empty list is only logged and does not return early.
            if(updateInfoList == null || updateInfoList.isEmpty()) {
                DoradoLogger.w("DB_SYNC_DATA", "handleDataSync updateInfoList is null");
            }

            for(UpdateInfoDO uido: updateInfoList) {
                // The act is created before the config check, so topics that are skipped are still
                // tracked.
                SyncMonitor.getInstance().createTopicDataAct(uido);
                SchemaConfigDO scdo = schemaConfigManager.findConfigByTopic(uido.topic);
                // Topics with no config, or with a config that does not need data sync, are
                // skipped. They are marked DBERROR only when a config exists but its schema init
                // failed.
                if(scdo == null || !scdo.isNeedSyncData()) {
                    if(scdo != null && !scdo.isSuccess()) {
                        DoradoLogger.w("DATA", "<4> sync data 2 db schema e topic:{}", uido.topic);
                        SyncMonitor.getInstance().setTopicDataActResult(uido, false, SyncMonitor.MSGCODE.DBERROR);
                    }
                    continue;
                }
                syncTopicData(uido);

                DoradoLogger.w("DATA","<4> start sync data 2 db schema topic:{}", uido.topic);
            }
            // Commits the results of all topics in the list together, after each has been
            // processed.
            SyncMonitor.getInstance().commitAct(updateInfoList);

        } catch (Exception e) {
            DoradoLogger.e("DB_SYNC_DATA", "handleDataSync exception", e);
        }
    }


    /**
     * 根据UpdateInfoDO数据同步数据
     * @param updateInfoDO     待处理的数据
     */
    private void syncTopicData(UpdateInfoDO updateInfoDO) {
        List<DataRowDO> dataRowDOs = updateInfoDO.getChildList();
        if((dataRowDOs == null || dataRowDOs.isEmpty())) {
            DoradoLogger.w("DB_SYNC_DATA", "syncTopicData dataRowDOs is empty {} ", updateInfoDO.topic);
        }
        // The three method checks are independent ifs. A row whose method code matches none of
        // them is ignored without any record.
        for (DataRowDO dataRowDO: dataRowDOs) {
            // The per-row try keeps one failing row from stopping the rest of the topic. That row
            // is marked DBERROR in the monitor.
            try {
                //新增
                if(DataSyncMethod.ADD.getMethod() == dataRowDO.method){
                    handleDataAddSync(updateInfoDO, dataRowDO);
                }
                //修改
                if(DataSyncMethod.MODIFY.getMethod() == dataRowDO.method){
                    handleDataUpdateSync(updateInfoDO, dataRowDO);
                }
                //删除
                if(DataSyncMethod.DELETE.getMethod() == dataRowDO.method){
                    handleDataDeleteSync(updateInfoDO, dataRowDO);
                }
            } catch (Exception e) {
                DoradoLogger.e("DB_SYNC_DATA", "syncTopicData exception", e);
                SyncMonitor.getInstance().setUUidDataActResult(updateInfoDO, dataRowDO, false, SyncMonitor.MSGCODE.DBERROR);
            }
        }
    }

    /**
     * 数据更新的同步
     * @param updateInfoDO
     * @param dataRowDO
     */
    private void handleDataUpdateSync(UpdateInfoDO updateInfoDO, DataRowDO dataRowDO) {
        String topic = updateInfoDO.topic;
        // The config is looked up again for every row, although handleDataSync has already checked
        // it for the topic.
        SchemaConfigDO schemaConfigDO = schemaConfigManager.findConfigByTopic(topic);
        // With no config or no tables the row is only logged, and no failure is recorded in the
        // monitor.
        if(schemaConfigDO == null || schemaConfigDO.getDbInfoList() == null || schemaConfigDO.getDbInfoList().isEmpty()) {
            DoradoLogger.w("DB_SYNC_DATA", "handleDataUpdateSync config is empty or dbinfo list is empty {}", topic);
            return;
        }

        List<DBInfo> dbInfoList = schemaConfigDO.getDbInfoList();
        DoradoLogger.d("DB", "handleDataUpdateSync data {}", dataRowDO.data);
        // The row's data text is parsed with fastjson. A malformed value throws, and the catch in
        // syncTopicData records DBERROR.
        JSONObject data = JSON.parseObject(dataRowDO.data);

        // The row is written to each table in turn. A failed table marks the row SQLERROR, and
        // later successful tables do not clear that mark.
        for(DBInfo info: dbInfoList) {
            SqliteResult sqliteResult = iSqliteDataManager.updateData(topic, info, dataRowDO.uuid, data);
            if(sqliteResult.isSuccess()) {
                DoradoLogger.d("DB", "handleDataUpdateSync success {}", topic);
            } else {
                SyncMonitor.getInstance().setUUidDataActResult(updateInfoDO, dataRowDO, false, SyncMonitor.MSGCODE.SQLERROR);
                DoradoLogger.w("DB", "handleDataUpdateSync exception {}", topic);
            }
        }
    }


    /**
     * 数据删除的同步
     * @param updateInfoDO
     * @param dataRowDO
     */
    private void handleDataDeleteSync(UpdateInfoDO updateInfoDO, DataRowDO dataRowDO) {
        String topic = updateInfoDO.topic;
        SchemaConfigDO schemaConfigDO = schemaConfigManager.findConfigByTopic(topic);
        // An empty table list is not rejected here. The loop then simply runs zero times.
        if(schemaConfigDO == null || schemaConfigDO.getDbInfoList() == null) {
            return;
        }
        List<DBInfo> dbInfoList = schemaConfigDO.getDbInfoList();
        // The parsed data is used only in the failure log. A delete needs nothing but the uuid.
        JSONObject data = JSON.parseObject(dataRowDO.data);

        for(DBInfo info: dbInfoList) {
            // Deletes the row identified by its uuid in this table.
            SqliteResult sqliteResult = iSqliteDataManager.deleteData(topic, info, dataRowDO.uuid);
            if(sqliteResult.isSuccess()) {
                DoradoLogger.d("DB_SYNC_DATA", "handleDataDeleteSync success!");
            } else {
                SyncMonitor.getInstance().setUUidDataActResult(updateInfoDO, dataRowDO, false, SyncMonitor.MSGCODE.SQLERROR);
                DoradoLogger.d("DB_SYNC_DATA", "handleDataDeleteSync fail {}", data);
            }
        }
    }

    /**
     * 数据创建的同步
     * @param updateInfoDO
     * @param dataRowDO
     */
    private void handleDataAddSync(UpdateInfoDO updateInfoDO, DataRowDO dataRowDO) {
        String topic = updateInfoDO.topic;
        SchemaConfigDO schemaConfigDO = schemaConfigManager.findConfigByTopic(topic);
        if(schemaConfigDO == null || schemaConfigDO.getDbInfoList() == null || schemaConfigDO.getDbInfoList().isEmpty()) {
            DoradoLogger.w("DB_SYNC_DATA", "handleDataAddSync config is empty or dbinfo list is empty {}", topic);
            return;
        }

        List<DBInfo> dbInfoList = schemaConfigDO.getDbInfoList();
        DoradoLogger.d("DB", "handleDataAddSync data {}", dataRowDO.data);
        JSONObject data = JSON.parseObject(dataRowDO.data);

        for(DBInfo info: dbInfoList) {
            // Inserts every row rendered from data, each tagged with this uuid.
            SqliteResult sqliteResult = iSqliteDataManager.insertData(topic, info, dataRowDO.uuid, data);
            if(sqliteResult.isSuccess()) {
                DoradoLogger.d("DB", "insertData success {}", topic);
            } else {
                SyncMonitor.getInstance().setUUidDataActResult(updateInfoDO, dataRowDO, false, SyncMonitor.MSGCODE.SQLERROR);
                DoradoLogger.w("DB", "insertData exception {}", topic);
            }
        }
    }

}
