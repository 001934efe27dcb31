/*
 * Keeps an in-memory map of schema configs keyed by topic#version, filled from SchemaConfigDAO and
 * written through to it. initData clears the map and reloads it from storage. findConfigByTopic
 * and findConfigByTopicAndVersion reload when the map is empty, while isTableHadCreate and
 * findConfigByTable search only what is already loaded. saveConfigList persists each config before
 * caching it. The map is a plain HashMap with no locking.
 */
package com.milavan.wireless.cdss.db.config;

import com.alibaba.fastjson.JSON;
import com.milavan.wireless.cdss.CDSSContext;
import com.milavan.wireless.cdss.db.data.DBInfo;
import com.milavan.wireless.cdss.db.data.SchemaConfigDO;
import com.milavan.wireless.cdss.utils.DoradoLogger;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class SchemaConfigManager {

    private static final String TAG = "SchemaConfigManager";

    /**
     * Cache keyed by getConfigKey. findAll returns this same object, so callers see later changes
     * to it.
     */
    private Map<String, SchemaConfigDO> schemaConfigMap = new HashMap<String, SchemaConfigDO>();

    private SchemaConfigDAO schemaConfigDAO;

    public SchemaConfigManager(SchemaConfigDAO schemaConfigDAO) {
        this.schemaConfigDAO = schemaConfigDAO;
    }

    public void initData() {
        DoradoLogger.d(TAG,"init data");
        reset();
        findAll();
    }

    /**
     * Only logs. Unlike reset, it leaves both the stored configs and the cached map untouched.
     */
    public void clear() {
        DoradoLogger.w("DB_CONFIG","clear schema config do nothing");
    }

    public void reset() {
        DoradoLogger.d(TAG,"reset data");
        schemaConfigMap.clear();
    }

    public String getConfigKey(SchemaConfigDO configDO) {

        if (configDO == null) {
            DoradoLogger.w("DB_CONFIG","getConfigKey configDO is null");
            return "";
        }

        return getConfigKey(configDO.getTopic(), configDO.getVersion());
    }

    /**
     * Joins the two parts with '#'. For example, topic "order" and version "3" give "order#3". A
     * null part is appended as the text "null".
     */
    public String getConfigKey(String topic, String version) {
        StringBuffer stringBuffer = new StringBuffer("");
        stringBuffer.append(topic).append("#").append(version);
        return stringBuffer.toString();
    }


    /**
     * 初始化数据给内存
     */
    public Map<String, SchemaConfigDO> findAll() {

        DoradoLogger.d("DB_CONFIG","schema start init data");
        List<SchemaConfigDO> schemaConfigList = schemaConfigDAO.findAll();
        // Loaded configs are merged into the existing map and nothing is removed here, which is
        // why initData calls reset first. When storage yields nothing, the cache is left as it is
        // and an immutable empty map is returned instead of the cache.
        if (schemaConfigList != null && !schemaConfigList.isEmpty()) {
            for (SchemaConfigDO schemaConfig : schemaConfigList) {
                DoradoLogger.d("DB_CONFIG","load schema Config {}",schemaConfig.getTopic());
                schemaConfigMap.put(getConfigKey(schemaConfig), schemaConfig);
            }
            return schemaConfigMap;
        } else {
            DoradoLogger.d("DB_CONFIG","schema config load from xml is empty");
            return Collections.emptyMap();
        }
    }


    /**
     * 批量保存成功后的数据
     */
    public void saveConfigList(List<SchemaConfigDO> schemaConfigs) {
        if (schemaConfigs != null && !schemaConfigs.isEmpty()) {
            for (SchemaConfigDO configDO : schemaConfigs) {
                try {
                    String configStr = JSON.toJSONString(configDO);
                    String configKey = getConfigKey(configDO);
                    DoradoLogger.d("DB_CONFIG",String.format(Locale.getDefault(),"save config, key is %s, value is %s",configKey, configStr));
                    // Persisting comes before caching. If serialization throws, the config is not
                    // cached and the loop moves on to the next one. A failed commit is only logged
                    // further down, so the config is still cached in that case.
                    schemaConfigDAO.insert(configKey, configStr);
                    schemaConfigMap.put(getConfigKey(configDO), configDO);
                } catch (Exception e) {
                    DoradoLogger.e("DB_CONFIG","saveConfigList e",e);
                }
            }
        } else {
            DoradoLogger.w("DB_CONFIG","saveConfigList is empty!");
        }
    }

    /**
     * 查询DB库SchemaConfig配置
     */
    public SchemaConfigDO findConfigByTopic(String topic) {

        if (schemaConfigMap == null || schemaConfigMap.isEmpty()) {
            DoradoLogger.w("DB_CONFIG","findConfigByTopic topic:{} is empty and reInitData from xml",topic);
            // An empty cache triggers a full reload from storage before the lookup.
            initData();
        }

        // The version comes from CDSSContext's init-request version for this topic. Only the entry
        // stored under that exact topic#version is returned, and other versions of the same topic
        // are ignored.
        String version = CDSSContext.getInitReqVersionByTopic(topic);
        String configKey = getConfigKey(topic, version);
        return schemaConfigMap.get(configKey);
    }


    /**
     * 根据表名，查询表是否存在
     */
    public boolean isTableHadCreate(String tablename) {
        SchemaConfigDO tempSchemaConfig;
        List<DBInfo> dbInfoList;
        boolean isTableHadCreate = false;

        for (Map.Entry<String, SchemaConfigDO> schemaConfigEntry : schemaConfigMap.entrySet()) {
            tempSchemaConfig = schemaConfigEntry.getValue();
            // Only configs marked successful that have a table list are checked. The first
            // table-name match ends the scan.
            if (tempSchemaConfig != null && tempSchemaConfig.isSuccess() && tempSchemaConfig.getDbInfoList() != null) {
                dbInfoList = tempSchemaConfig.getDbInfoList();
                isTableHadCreate = matchDBConfigByTableName(dbInfoList, tablename);
                if (isTableHadCreate) {
                    break;
                }
            }
        }

        return isTableHadCreate;
    }


    /**
     * 根据表名查询DBInfo表结构是否已经创建
     */
    private boolean matchDBConfigByTableName(List<DBInfo> dbInfoList, String tablename) {
        // tablename must be non-null because equals is called on it. The comparison against
        // tbl_name is case-sensitive.
        boolean isTableHadCreate = false;
        for (DBInfo dbInfo : dbInfoList) {
            if (tablename.equals(dbInfo.tbl_name)) {
                isTableHadCreate = true;
                break;
            }
        }
        return isTableHadCreate;
    }

    /**
     * 根据topic和version查询SchemaConfig配置
     */
    public SchemaConfigDO findConfigByTopicAndVersion(String topic, String version) {
        if (schemaConfigMap.isEmpty()) {
            initData();
        }
        SchemaConfigDO configDO = schemaConfigMap.get(getConfigKey(topic, version));
        if (configDO == null) {
            DoradoLogger.d("DB_CONFIG","findConfigByTopicAndVersion configDO is empty topic: {} version:{}",topic,version);
            return null;
        }
        // On a version mismatch, null is returned just as when nothing is cached under the key.
        if (configDO.getVersion().equals(version)) {
            return configDO;
        } else {
            DoradoLogger.w("DB_CONFIG","findConfigByTopicAndVersion configDO version no equal topic: {} new_version:{} old_version",topic,version,configDO.getVersion());
            return null;
        }
    }


    /**
     * 根据Table名查询Schema结构
     */
    public SchemaConfigDO findConfigByTable(String tableName) {
        // If several successful configs hold the same table name, the one returned depends on
        // HashMap iteration order.
        for (Map.Entry<String, SchemaConfigDO> schemaConfigDOEntry : schemaConfigMap.entrySet()) {
            SchemaConfigDO schemaConfigDO = schemaConfigDOEntry.getValue();
            if (schemaConfigDO != null && schemaConfigDO.isSuccess() && schemaConfigDO.getDbInfoList() != null) {
                if (matchDBConfigByTableName(schemaConfigDO.getDbInfoList(), tableName)) {
                    return schemaConfigDO;
                }
            }
        }
        return null;
    }
}
