/*
 * Carries the server's router reply, a version number and a content string, and turns that content
 * into a map from URL key to Target. Both the instance method and the static parse share the same
 * conversion path.
 */
package com.milavan.one.common.urlrouter.api;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.annotation.JSONField;
import com.milavan.phoenix.Target;
import com.milavan.phoenix.TargetMapParser;
import com.milavan.sdk.top.model.ApiModel;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * url router映射服务
 *
 */
public class RouterResponse implements ApiModel {

    @JSONField(name = "route_version")
    public int routeVersion;

    @JSONField(name = "content")
    public String content;

    public Map<String, Target> toRuleMap() {
        return parse(this.content);
    }

    /**
     * 主客态映射表
     */
    public static Map<String, Target> parse(String routeStr) {
        if(!TextUtils.isEmpty(routeStr)){
            try {
                // The content is a JSON object whose values are themselves JSON object text. The
                // loop re-parses each value into an org.json JSONObject and reserializes the whole
                // map, so TargetMapParser receives nested objects instead of escaped strings.
                Map<String, String> objectsMap = JSON.parseObject(routeStr, new TypeReference<Map<String, String>>(){});
                // 每一项的值再解析成JSONObject，然后整体重新序列化
                Map<String, JSONObject> objMap = new HashMap<String, JSONObject>();
                Set<String> urls = objectsMap.keySet();
                for(String url : urls){
                    objMap.put(url, new JSONObject(objectsMap.get(url)));
                }
                routeStr = (new JSONObject(objMap)).toString();

                TargetMapParser parser = new TargetMapParser();
                return parser.fromJson(routeStr);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Empty or null input, or an org.json JSONException while re-parsing a value, gives an
        // immutable empty map rather than null.
        return Collections.emptyMap();
    }
}
