/*
 * Parses the sequence response, which lists each sync topic with its version, store type and table
 * definitions in db_info. It builds the result on a local object and publishes it only after the
 * whole array parses. Any JSONException therefore yields null, the same as empty input.
 */
package com.milavan.wireless.cdss.data;

import android.text.TextUtils;

import com.milavan.wireless.cdss.monitor.alarm.AlarmMonitor;
import com.milavan.wireless.cdss.monitor.alarm.AlarmType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SequenceResponse extends Response {

    /**
     * One SyncTopic per element of response_content.data, in array order.
     */
    public List<SyncTopic> data = new ArrayList<SyncTopic>();

    public SequenceResponse() {
    }

    /**
     * topic and sequence are required per item, while version, store_type and db_info are
     * optional. The envelope must contain protocol, content, response_content and data.
     */
    public static SequenceResponse parse(String dataJson) {
        SequenceResponse response = null;
        try {
            if (!TextUtils.isEmpty(dataJson)) {
                SequenceResponse parsed = new SequenceResponse();
                JSONObject json = new JSONObject(dataJson);
                parsed.protocol = json.getString("protocol");
                JSONObject content = json.getJSONObject("content");
                JSONObject responseContent = content.getJSONObject("response_content");
                parsed.deviceId = responseContent.optString("device_id", null);
                parsed.userId = responseContent.optString("user_id", null);
                JSONArray jsonArray = responseContent.getJSONArray("data");
                for(int i=0; i<jsonArray.length(); i++) {
                    SyncTopic data = new SyncTopic();
                    JSONObject obj = jsonArray.getJSONObject(i);
                    data.topic = obj.getString("topic");
                    data.sequence = obj.getString("sequence");
                    // Missing optional keys become "" for strings and 0 for store_type. An empty
                    // dbInfo makes SchemaInitializer skip the topic.
                    data.version = obj.optString("version");
                    data.storeType = obj.optInt("store_type");
                    data.dbInfo = obj.optString("db_info");
                    parsed.data.add(data);
                }
                // Reached only when every item parsed, so a caller never receives a partly filled
                // list.
                response = parsed;
            }
        } catch (JSONException e) {
            AlarmMonitor.addFailTrack(AlarmType.parse_protocol_error, "parse","data {}", dataJson);
        }
        return response;
    }
}
