/*
 * Parses downward JSON strings into typed objects. parseFrameType looks only at which key the
 * content object carries: response_type means a data frame and command_type a control frame. The
 * other parsers read protocol, version and content fields with strict getters. A missing required
 * key therefore throws JSONException and the parser returns null; empty input also gives null.
 */
package com.milavan.wireless.cdss.core;

import android.text.TextUtils;

import com.milavan.wireless.cdss.data.Command;
import com.milavan.wireless.cdss.data.ReinitCommand;
import com.milavan.wireless.cdss.data.UpwardRequestResponse;
import com.milavan.wireless.cdss.data.UpwardRequestResponseDataRow;
import com.milavan.wireless.cdss.monitor.alarm.AlarmMonitor;
import com.milavan.wireless.cdss.monitor.alarm.AlarmType;
import com.milavan.wireless.cdss.utils.DoradoLogger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProcotolParser {

    private static final String TAG = "com.milavan.wireless.cdss.core.ProcotolParser";

    public static FrameType parseFrameType(String data) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }

        try {
            JSONObject jsonObject = new JSONObject(data);
            JSONObject contentJSON = jsonObject.getJSONObject("content");

            // A content object holding both keys counts as a data frame because response_type is
            // checked first; one holding neither yields null.
            if (contentJSON.has("response_type")) {
                return FrameType.DATA_FRAME;
            } else if (contentJSON.has("command_type")) {
                return FrameType.CONTROL_FRAME;
            }
        } catch (JSONException e) {
            DoradoLogger.e(TAG, "ProcotolParser.parseFrameType e, data=" + data, e);
        }

        return null;
    }

    /**
     * Required keys are protocol, version, content.response_type, and response_content.topic and
     * data, plus each row's local_id, uuid and result.is_success. user_id and error_msg default to
     * null, and error_code to 0. One bad row discards the whole response, and the failure goes to
     * AlarmMonitor instead of the log.
     */
    public static UpwardRequestResponse parseUpwardRequestResponse(String data) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }

        try {
            UpwardRequestResponse upwardRequestResponse = new UpwardRequestResponse();
            JSONObject jsonObject = new JSONObject(data);
            upwardRequestResponse.protocol = jsonObject.getString("protocol");
            upwardRequestResponse.version = jsonObject.getString("version");

            JSONObject content = jsonObject.getJSONObject("content");
            upwardRequestResponse.responseType = content.getInt("response_type");

            JSONObject responseContent = content.getJSONObject("response_content");
            upwardRequestResponse.userId = responseContent.optString("user_id", null);
            upwardRequestResponse.topic = responseContent.getString("topic");

            JSONArray dataArray = responseContent.getJSONArray("data");

            for (int i = 0; i < dataArray.length(); i++) {
                UpwardRequestResponseDataRow dataRow = new UpwardRequestResponseDataRow();
                JSONObject dataJSON = dataArray.getJSONObject(i);
                dataRow.localId = dataJSON.getString("local_id");
                dataRow.uuid = dataJSON.getString("uuid");
                JSONObject result = dataJSON.getJSONObject("result");
                dataRow.isSuccess = result.getBoolean("is_success");
                dataRow.errorCode = result.optInt("error_code");
                dataRow.errorMsg = result.optString("error_msg", null);
                upwardRequestResponse.getDataRows().add(dataRow);
            }

            return upwardRequestResponse;
        } catch (JSONException e) {
            AlarmMonitor.addFailTrack(AlarmType.parse_protocol_error, "parse", "data {}", data);
        }

        return null;
    }

    /**
     * Reads only protocol, version and command_type; no other command fields are parsed.
     */
    public static Command parseCommand(String data) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }

        try {
            Command command = new Command();
            JSONObject object = new JSONObject(data);
            command.protocol = object.getString("protocol");
            command.version = object.getString("version");

            JSONObject contentJSON = object.getJSONObject("content");
            command.commandType = contentJSON.getInt("command_type");

            return command;
        } catch (JSONException e) {
            DoradoLogger.e(TAG, "ProcotolParser.parseCommand e, data=" + data, e);
        }

        return null;
    }

    /**
     * Fills the same three fields as parseCommand, but on a ReinitCommand; no topics key is read
     * from the JSON here.
     */
    public static ReinitCommand parseReinitCommand(String data) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }

        try {
            ReinitCommand command = new ReinitCommand();
            JSONObject object = new JSONObject(data);
            command.protocol = object.getString("protocol");
            command.version = object.getString("version");

            JSONObject contentJSON = object.getJSONObject("content");
            command.commandType = contentJSON.getInt("command_type");

            return command;
        } catch (JSONException e) {
            DoradoLogger.e(TAG, "ProcotolParser.parseReinitCommand e, data=" + data, e);
        }

        return null;
    }

}
