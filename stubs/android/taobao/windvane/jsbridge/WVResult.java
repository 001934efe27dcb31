// Stand-in for WindVane's call result (android.taobao.windvane.jsbridge.WVResult): a JSON object with
// the "ret" code and the data the plugin adds.
package android.taobao.windvane.jsbridge;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

public class WVResult {
    public static final String SUCCESS = "HY_SUCCESS";
    public static final String FAIL = "HY_FAILED";
    public static final String NO_METHOD = "HY_NO_HANDLER";

    private String ret;
    private final JSONObject data = new JSONObject(true);

    public WVResult() {
        this(FAIL);
    }

    public WVResult(String ret) {
        this.ret = ret;
    }

    public void setResult(String ret) {
        this.ret = ret;
    }

    public String getResult() {
        return ret;
    }

    public void addData(String key, Object value) {
        data.put(key, value instanceof org.json.JSONObject || value instanceof org.json.JSONArray ? JSON.parse(value.toString()) : value);
    }

    public String toJsonString() {
        JSONObject json = new JSONObject(true);
        json.put("ret", ret);
        json.putAll(data);
        return JSON.toJSONString(json, SerializerFeature.WriteMapNullValue);
    }
}
