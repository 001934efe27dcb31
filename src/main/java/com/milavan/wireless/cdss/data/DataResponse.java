/*
 * Turns a data-sync response JSON into a list of topic updates, each carrying its raw JSON text
 * and its child rows. The common envelope fields come from the Response base class. Nothing is
 * parsed for empty input, and a JSONException is reported to the alarm monitor and the error log.
 */
package com.milavan.wireless.cdss.data;

import android.text.TextUtils;

import com.milavan.wireless.cdss.monitor.alarm.AlarmMonitor;
import com.milavan.wireless.cdss.monitor.alarm.AlarmType;
import com.milavan.wireless.cdss.utils.DoradoLogger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataResponse extends Response {

    /**
     * One UpdateInfoDO per element of response_content.data, in array order.
     */
    public List<UpdateInfoDO> data = new ArrayList<UpdateInfoDO>();

    public DataResponse() {
    }

    /**
     * The keys protocol, content, response_content, data, and per item topic, sequence and
     * childList are required, so a missing one throws JSONException. Row fields use opt reads: a
     * missing string becomes "" and a missing method becomes 0.
     */
    public static DataResponse parse(String dataJson) {
        DataResponse response = null;
        try {
            if (!TextUtils.isEmpty(dataJson)) {
                response = new DataResponse();
                JSONObject json = new JSONObject(dataJson);
                response.protocol = json.getString("protocol");
                JSONObject content = json.getJSONObject("content");
                JSONObject responseContent = content.getJSONObject("response_content");
                response.deviceId = responseContent.optString("device_id", null);
                response.userId = responseContent.optString("user_id", null);
                JSONArray jsonArray = responseContent.getJSONArray("data");
                for(int i=0; i<jsonArray.length(); i++) {
                    UpdateInfoDO data = new UpdateInfoDO();
                    JSONObject obj = jsonArray.getJSONObject(i);
                    data.topic = obj.getString("topic");
                    data.sequence = obj.getString("sequence");
                    // Stores the whole topic object as text, childList included. It must be taken
                    // before obj is reassigned to a child row on the next loop.
                    data.data = obj.toString();
                    JSONArray childJsonArray = obj.getJSONArray("childList");
                    for(int j=0; j<childJsonArray.length(); j++){
                        DataRowDO dataRowDO = new DataRowDO();
                        // obj is reused for the child row here, so the parent object is no longer
                        // reachable through it after this point.
                        obj = childJsonArray.getJSONObject(j);
                        dataRowDO.uuid = obj.optString("uuid");
                        dataRowDO.data = obj.optString("data");
                        dataRowDO.sequence = obj.optString("sequence");
                        dataRowDO.method = obj.optInt("method");
                        dataRowDO.syncId = obj.optString("sync_id");
                        data.getChildList().add(dataRowDO);
                    }
                    response.data.add(data);
                }
            }
        }catch (JSONException e) {
            AlarmMonitor.addFailTrack(AlarmType.parse_protocol_error, "parse","data {}", dataJson);
            DoradoLogger.e("DataParse", "parse e", e);
        }

        return response;
    }
}
