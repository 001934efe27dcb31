/*
 * Creates the SQLite tables for each sync topic from its db_info JSON and records the outcome as
 * schema configs. Topics already initialized at the same version are counted as successes without
 * being recreated. All new configs, failed ones included, are saved in a single batch. The caller
 * then receives the success and failure lists through InitDBCallback.
 */
package com.milavan.wireless.cdss.db;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.milavan.wireless.cdss.data.SyncTopic;
import com.milavan.wireless.cdss.db.config.SchemaConfigManager;
import com.milavan.wireless.cdss.db.data.DBInfo;
import com.milavan.wireless.cdss.db.data.SchemaConfigDO;
import com.milavan.wireless.cdss.db.sqlite.SqliteResult;
import com.milavan.wireless.cdss.utils.DoradoLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * Sqlite表初始化
 */
public class SchemaInitializer {

    private ISqliteDataManager iSqliteDataManager;
    private SchemaConfigManager schemaConfigManager;

    public SchemaInitializer(ISqliteDataManager iSqliteDataManager, SchemaConfigManager schemaConfigManager) {
        this.iSqliteDataManager = iSqliteDataManager;
        this.schemaConfigManager = schemaConfigManager;
    }

    /**
     * Returns without calling either callback when the list is null or empty. Otherwise
     * initSuccess and then initFail are always called, possibly with empty lists.
     */
    public void initSchemaDB(List<SyncTopic> syncTopicList, InitDBCallback initDBCallback) {
        if(syncTopicList == null || syncTopicList.isEmpty()) {
            return;
        }
        List<SchemaConfigDO> configDoList = new ArrayList<SchemaConfigDO>();
        List<SyncTopic> successList = new ArrayList<SyncTopic>();
        List<SyncTopic> failtureList = new ArrayList<SyncTopic>();
        for(SyncTopic syncTopic: syncTopicList) {
            // Topics without db_info land in neither result list.
            if (TextUtils.isEmpty(syncTopic.dbInfo)) continue;
            // A config matching both topic and version that succeeded means the tables already
            // exist. Such a config is not added to configDoList or saved again.
            SchemaConfigDO configDO = schemaConfigManager.findConfigByTopicAndVersion(syncTopic.topic, syncTopic.version);
            if(configDO != null && configDO.isSuccess()) {
                successList.add(syncTopic);
                DoradoLogger.w("DB","{} DB has been initialized", syncTopic.topic);
                continue;
            }
            List<DBInfo> dbInfoList = null;
            try {
                // A parse failure counts as an init failure, and no config is saved for that
                // topic.
                dbInfoList = JSON.parseArray(syncTopic.dbInfo, DBInfo.class);
            } catch (Exception e) {
                DoradoLogger.e("DB", "parse syncTopic.dbInfo e" + syncTopic.topic, e);
                failtureList.add(syncTopic);
                continue;
            }

            SchemaConfigDO configDo = initSchemaDBByTopic(syncTopic, dbInfoList);
            if(configDo == null) {
                DoradoLogger.w("DB", "initSchemaDBByTopic configDo is empty {}", syncTopic.topic);
                continue;
            }

            // Failed configs are saved as well. DBDataSyncProcessor later sees isSuccess false for
            // them and marks their data DBERROR.
            configDoList.add(configDo);
            if(configDo.isSuccess()) {
                DoradoLogger.d("DB", "db init success {}", syncTopic.topic);
                successList.add(syncTopic);
            } else {
                DoradoLogger.w("DB", "db init failture {}", syncTopic.topic);
                failtureList.add(syncTopic);
            }
        }

        // The save goes through the SchemaContext singleton's config manager rather than this
        // instance's field.
        SchemaContext.getInstance().schemaConfigManager.saveConfigList(configDoList);
        initDBCallback.initSuccess(successList);
        initDBCallback.initFail(failtureList);
    }


    /**
     * Every table is attempted even after one fails, and the result is true only if all succeed.
     * For example, with three tables where the second fails, tables one and three are created but
     * success is false. createTable drops any existing table first, so re-initializing a topic
     * discards its rows.
     */
    private SchemaConfigDO initSchemaDBByTopic(SyncTopic syncTopic, List<DBInfo> dbInfoList) {
        SchemaConfigDO configDo = new SchemaConfigDO();
        configDo.setVersion(syncTopic.version);
        configDo.setTopic(syncTopic.topic);
        configDo.setStoreType(syncTopic.storeType);
        configDo.setDbInfoList(dbInfoList);
        boolean isSuccess = true;
        for(DBInfo info: dbInfoList) {
            SqliteResult sqliteResult = iSqliteDataManager.createTable(syncTopic.topic, info);
            if(!sqliteResult.isSuccess()) {
                DoradoLogger.w("DB", "createTable fail {}", syncTopic.topic);
                isSuccess = false;
            }
        }

        configDo.setSuccess(isSuccess);
        return configDo;
    }

    /**
     * Receives the outcome of initSchemaDB, with successes delivered before failures.
     */
    public interface InitDBCallback {
        void initSuccess(List<SyncTopic> successList);
        void initFail(List<SyncTopic> failtureList);
    }
}
