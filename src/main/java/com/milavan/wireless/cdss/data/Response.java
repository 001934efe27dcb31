/*
 * Holds the envelope fields shared by every response type and parses them. isLoginResponse tells a
 * login reply apart by its user id. The subclasses reuse these fields and add their own data list.
 */
package com.milavan.wireless.cdss.data;

import android.text.TextUtils;

import com.milavan.wireless.cdss.monitor.alarm.AlarmMonitor;
import com.milavan.wireless.cdss.monitor.alarm.AlarmType;

import org.json.JSONException;
import org.json.JSONObject;

public class Response {
    public String protocol;
    public String version;
    public int responseType;
    public String deviceId;
    public String userId;

    public Response() {
    }

    /**
     * Fills a local object and assigns it to response only after every required field is read. Any
     * JSONException therefore leaves the result null. Empty input also gives null.
     */
    public static Response parse(String dataJson) {
        Response response = null;
        try {
            if(!TextUtils.isEmpty(dataJson)) {
                Response parsed = new Response();
                JSONObject json = new JSONObject(dataJson);
                parsed.protocol = json.getString("protocol");
                parsed.version = json.getString("version");
                JSONObject content = json.getJSONObject("content");
                parsed.responseType = content.getInt("response_type");
                JSONObject responseContent = content.getJSONObject("response_content");
                // The null fallback leaves deviceId and userId null when the key is absent, rather
                // than "".
                parsed.deviceId = responseContent.optString("device_id", null);
                parsed.userId = responseContent.optString("user_id", null);
                response = parsed;
            }
        } catch (JSONException e) {
            AlarmMonitor.addFailTrack(AlarmType.parse_protocol_error, "parse","data {}", dataJson);
        }

        return response;
    }

    //当有值时，就是login返回
    public boolean isLoginResponse(){
        // Both an empty or null userId and the literal "0" count as not a login. For example, "0"
        // gives false and "1024" gives true.
        return !TextUtils.isEmpty(this.userId) &&  !"0".equals(this.userId);
    }
}
