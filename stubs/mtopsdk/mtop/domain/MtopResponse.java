/*
 * Stand-in for the mtop SDK: the gateway's answer, {api, v, ret:["CODE::message"], data}, with the
 * HTTP status. The checks follow the gateway's ret codes.
 */
package mtopsdk.mtop.domain;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

public class MtopResponse {
    public static final int NETWORK_ERROR = -1;

    private String api;
    private String v;
    private String retCode;
    private String retMsg;
    private byte[] bytedata;
    private int responseCode;
    private JSONObject dataJsonObject;
    private Map<String, List<String>> headerFields;

    public MtopResponse() {
    }

    public MtopResponse(String api, String v, String retCode, String retMsg) {
        this.api = api;
        this.v = v;
        this.retCode = retCode;
        this.retMsg = retMsg;
    }

    /** Fills the response from the gateway's body. */
    public void parse(int status, byte[] body) {
        responseCode = status;
        bytedata = body;
        try {
            JSONObject json = new JSONObject(new String(body, StandardCharsets.UTF_8));
            api = json.optString("api", api);
            v = json.optString("v", v);
            JSONArray ret = json.optJSONArray("ret");
            String first = ret != null && ret.length() > 0 ? ret.getString(0) : "";
            int sep = first.indexOf("::");
            retCode = sep >= 0 ? first.substring(0, sep) : first;
            retMsg = sep >= 0 ? first.substring(sep + 2) : "";
            dataJsonObject = json.optJSONObject("data");
        } catch (Exception e) {
            retCode = "ANDROID_SYS_JSONDATA_PARSE_ERROR";
            retMsg = "MTOP JSONDATA 解析错误";
        }
    }

    public String getApi() {
        return api;
    }

    public void setApi(String api) {
        this.api = api;
    }

    public String getV() {
        return v;
    }

    public String getRetCode() {
        return retCode;
    }

    public void setRetCode(String retCode) {
        this.retCode = retCode;
    }

    public String getRetMsg() {
        return retMsg;
    }

    public void setRetMsg(String retMsg) {
        this.retMsg = retMsg;
    }

    public byte[] getBytedata() {
        return bytedata;
    }

    public void setBytedata(byte[] bytedata) {
        this.bytedata = bytedata;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public JSONObject getDataJsonObject() {
        return dataJsonObject;
    }

    public Map<String, List<String>> getHeaderFields() {
        return headerFields;
    }

    public void setHeaderFields(Map<String, List<String>> headerFields) {
        this.headerFields = headerFields;
    }

    public boolean isApiSuccess() {
        return "SUCCESS".equals(retCode) && responseCode == 200;
    }

    public boolean isNetworkError() {
        return responseCode == NETWORK_ERROR;
    }

    public boolean isSystemError() {
        return retCode != null && retCode.startsWith("FAIL_SYS_") && !isSessionInvalid();
    }

    public boolean isSessionInvalid() {
        return "FAIL_SYS_SESSION_EXPIRED".equals(retCode) || "ERR_SID_INVALID".equals(retCode);
    }

    public boolean isExpiredRequest() {
        return "FAIL_SYS_REQUEST_EXPIRED".equals(retCode);
    }

    public boolean is41XResult() {
        return responseCode == 419 || "FAIL_SYS_USER_VALIDATE".equals(retCode);
    }

    public boolean isApiLockedResult() {
        return "FAIL_SYS_API_LOCKED".equals(retCode);
    }

    public boolean isMtopSdkError() {
        return retCode != null && retCode.startsWith("ANDROID_SYS_");
    }

    @Override
    public String toString() {
        return "MtopResponse[api=" + api + ", v=" + v + ", retCode=" + retCode + ", retMsg=" + retMsg
                + ", responseCode=" + responseCode + ", data=" + dataJsonObject + "]";
    }
}
