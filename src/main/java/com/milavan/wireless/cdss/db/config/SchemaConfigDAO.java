/*
 * Reads and writes schema configs kept as JSON strings in the schema SharedPreferences file, one
 * entry per key. findAll turns each stored string back into a SchemaConfigDO, and insert stores a
 * string that is already serialized under a key the caller chooses. SchemaConfigManager supplies
 * keys of the form topic#version.
 */
package com.milavan.wireless.cdss.db.config;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.milavan.wireless.cdss.db.data.SchemaConfigDO;
import com.milavan.wireless.cdss.utils.DoradoLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class SchemaConfigDAO {

    private SchemaSharedPreferences schemaSharedPreferences;

    public SchemaConfigDAO() {
        schemaSharedPreferences = SchemaSharedPreferences.getInstance();
    }



    /**
     * 获取所有DB Config
     */
    public List<SchemaConfigDO> findAll() {
        try  {
            List<SchemaConfigDO> schemaConfigList = new ArrayList<SchemaConfigDO>();

            Map<String, ?> listOfEntries = schemaSharedPreferences.getAllSharedPre();
            for (Map.Entry<String, ?> entry : listOfEntries.entrySet()) {
                // Each stored value must be a String. Any other type throws ClassCastException,
                // which goes to the catch the same way a parse failure does: entries already read
                // are discarded and an empty list is returned.
                String configStr = (String)entry.getValue();
                DoradoLogger.d("DB_CONFIG","schema config load from xml key: {},config {}",entry.getKey(),configStr);
                SchemaConfigDO schemaConfig = JSON.parseObject(configStr, SchemaConfigDO.class);
                schemaConfigList.add(schemaConfig);
            }
            return schemaConfigList;
        } catch (Exception e) {
            DoradoLogger.e("DB_CONFIG","find all schema config", e);
            return Collections.emptyList();
        }
    }

    /**
     * 保存SchemaConfig
     */
    public void insert(String key, String configDOStr) {
        // A null or empty key or value is dropped without writing. A config whose key came back as
        // an empty string is therefore never persisted.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(configDOStr)) {
            DoradoLogger.w("DB_CONFIG","insert schema config because key value is empty");
            return;
        }

        DoradoLogger.w("DB_CONFIG",String.format("insert schema config key: %s, value: %s",key,configDOStr));
        schemaSharedPreferences.saveSharedPre(key, configDOStr);
    }

}
