/*
 * Builds the JSON request strings sent upward. buildParamsJSON puts group, an optional user_id and
 * the payload under data. buildRequestJSON then nests that as request_parameter, with a request
 * type and id, inside a csp envelope. The builders differ in payload and request type: 1 for init,
 * the caller's frame type for sync, 4 for upward requests, 5 for a single uuid and 6 for uninit.
 * Each builder catches JSONException, logs it and returns null, so callers must handle null.
 */
package com.milavan.wireless.cdss.core;

import android.text.TextUtils;

import com.milavan.wireless.cdss.CDSSContext;
import com.milavan.wireless.cdss.data.SyncTopic;
import com.milavan.wireless.cdss.data.UpwardRequestDO;
import com.milavan.wireless.cdss.utils.DoradoLogger;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProcotolBuilder {

    private static final String TAG = "ProcotolBuilder";

    /**
     * Result shape:
     * {"protocol":"csp","version":"1.0","app_version":…,"content":{"request_type":t,"request_parameter":{…},"request_id":…}}.
     */
    static JSONObject buildRequestJSON(int requestType, JSONObject parameter) throws JSONException {
        JSONObject content = new JSONObject();

        content.put("request_type", requestType);
        content.put("request_parameter", parameter);
        content.put("request_id", CDSSContext.getRequestId());

        JSONObject json = new JSONObject();
        json.put("protocol", "csp");
        json.put("version", "1.0");
        json.put("app_version", CDSSContext.appVersion);
        json.put("content", content);

        return json;
    }

    static JSONObject buildParamsJSON(Object object) throws JSONException {
        JSONObject parameter = new JSONObject();

        parameter.put("group", CDSSContext.group);
        // user_id is left out entirely when no user is set, rather than sent as an empty value.
        if (!TextUtils.isEmpty(CDSSContext.userId)) {
            parameter.put("user_id", CDSSContext.userId);
        }
        parameter.put("data", object);

        return parameter;
    }

    static String buildInitRequest(String[] topics) {
        try {
            JSONArray array = new JSONArray();
            for (int i = 0; i < topics.length; i++) {
                JSONObject json = new JSONObject();
                json.put("topic", topics[i]);
                // Each topic carries the init version CDSSContext holds for it. For example,
                // topics [a] give data [{"topic":"a","version":v}].
                json.put("version", CDSSContext.getInitReqVersionByTopic(topics[i]));

                array.put(json);
            }

            String params = buildRequestJSON(1, buildParamsJSON(array)).toString();
            DoradoLogger.d(TAG, "Init request: " + params);
            return params;
        } catch (JSONException e) {
            DoradoLogger.e(TAG, "ProcotolBuilder.buildInitRequestJSON e" + e.getMessage(), e);
        }

        return null;
    }

    static String buildUninitRequest(String[] topics) {
        try {
            JSONArray array = new JSONArray();
            for (int i = 0; i < topics.length; i++) {
                JSONObject json = new JSONObject();
                json.put("topic", topics[i]);

                array.put(json);
            }

            return buildRequestJSON(6, buildParamsJSON(array)).toString();
        } catch (JSONException e) {
            DoradoLogger.e(TAG, "ProcotolBuilder.buildUninitRequestJSON e" + e.getMessage(), e);
        }

        return null;
    }

    static String buildSyncRequest(int syncFrameType, List<SyncTopic> syncTopics) {
        try {
            JSONArray array = new JSONArray();
            for (int i = 0; i < syncTopics.size(); i++) {
                SyncTopic syncTopic = syncTopics.get(i);
                JSONObject syncTopicJSON = new JSONObject();
                syncTopicJSON.put("topic", syncTopic.topic);
                syncTopicJSON.put("sequence", syncTopic.sequence);

                array.put(syncTopicJSON);
            }

            JSONObject paramJSON = buildParamsJSON(array);

            // Only request type 2 gets a feature object, built from the kvParams map, and only
            // when that map has entries.
            if (syncFrameType == 2 && CDSSContext.kvParams != null && !CDSSContext.kvParams.isEmpty()) {
                JSONObject featureJSON = new JSONObject(CDSSContext.kvParams);
                paramJSON.put("feature", featureJSON);
            }
            return buildRequestJSON(syncFrameType, paramJSON).toString();
        } catch (JSONException e) {
            DoradoLogger.e(TAG, "ProcotolBuilder.buildSyncRequest e" + e.getMessage(), e);
        }

        return null;
    }


    /**
     * Each map entry becomes one item: the key supplies uuid, data and method, and the value is
     * sent as local_id. Item order follows the map's iteration order, and topic sits beside data
     * in the parameter object.
     */
    static String buildRequest(String topic, Map<UpwardRequestDO, String> upwardRequests) {
        try {
            JSONArray array = new JSONArray();

            for (Map.Entry<UpwardRequestDO, String> entry: upwardRequests.entrySet()) {
                JSONObject item = new JSONObject();
                UpwardRequestDO request = entry.getKey();
                item.put("uuid", request.uuid);
                item.put("data", request.data);
                item.put("method", request.method);
                item.put("local_id", entry.getValue());

                array.put(item);
            }

            JSONObject param = buildParamsJSON(array);
            param.put("topic", topic);

            return buildRequestJSON(4, param).toString();
        } catch (JSONException e) {
            DoradoLogger.e(TAG, "ProcotolBuilder.buildRequest e" + e.getMessage(), e);
        }

        return null;
    }

    /**
     * Sends a single uuid string as data, with the topic alongside, under request type 5.
     */
    static String buildRequest(String topic, String uuid) {
        try {
            JSONObject parameter = buildParamsJSON(uuid);
            parameter.put("topic", topic);
            return buildRequestJSON(5, parameter).toString();
        } catch (JSONException e) {
            DoradoLogger.e(TAG, "ProcotolBuilder.buildRequest e" + e.getMessage(), e);
        }

        return null;
    }

}
