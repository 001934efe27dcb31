// Stand-in for the update SDK's update info: the app version and the named update entries.
package com.taobao.update.datasource.local;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class UpdateInfo {
    public String appVersion;
    public Map<String, UpdateData> updateList = new HashMap<>();

    public static class UpdateData {
        public String name;
        public JSONObject value;
        public boolean valid;
        public String from;
    }
}
