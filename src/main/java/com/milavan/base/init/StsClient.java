/*
 * Keeps one shared set of temporary OSS credentials and refreshes them from an STS endpoint when
 * they are missing or within five minutes of expiring. querySts either reports success at once or
 * starts a background request. HttpTask stores the new key, secret, token and expiry from that
 * request, then reports to the saved callback on the UI thread of the top activity. The request
 * URL depends on the AppEnvInit environment, and OssUploadClient reads the stored fields each time
 * it builds a client.
 */
package com.milavan.base.init;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.base.init.task.AppEnvInit;
import com.milavan.base.network.WError;
import com.milavan.base.network.WHttpHelper;
import com.milavan.base.network.WHttpSetting;
import com.milavan.base.network.WResponse;
import com.milavan.cnloginsdk.utils.ToastUtil;
import com.milavan.umbra.activity.ActivityStack;
import com.milavan.umbra.common.bridge.SimpleAsynModel;
import com.milavan.umbra.common.bridge.pool.PoolTypeEnum;

import java.util.HashMap;
import java.util.Map;

public class StsClient{
    private static final StsClient instance = new StsClient();
    public String accessKey;//临时账号的AK
    public String accessSecret;//临时账号的SK
    public String accessToken;//临时账号的token
    /**
     * Starts at 0, so the first querySts always fetches.
     */
    public long expiration;//时间戳，毫秒为单位
    private OssCallback ossCallback;

    public void querySts(OssCallback callback){
        // Only one callback is kept, so a second call before the first response arrives replaces
        // it, and that response reports to the newer one.
        ossCallback = callback;
        long current = System.currentTimeMillis();
        System.out.println("当前时间差：" + (expiration - current));
        // Example: an expiration 240000 ms ahead gives 240000 < 300000, so a new token is fetched,
        // while one 600000 ms ahead reuses the cached token.
        if(expiration - current < 300000){//距离过期时间小于5分钟重新获取token
            JSONObject requestData = new JSONObject();
            requestData.put("actionType","rf");
            // Runs HttpTask on the network pool with method 1 and a body holding only actionType.
            SimpleAsynModel.doTask(1,null,requestData, PoolTypeEnum.POOL_PREFIX_NET,new HttpTask());
        }else{
            // This path calls back synchronously on the caller's thread, unlike the fetched path.
            callback.ossGetSuccess();//直接返回上次的token
            System.out.println("直接返回");
        }
    }

    private class HttpTask implements SimpleAsynModel.ISimpleTask<JSONObject, WResponse> {

        @Override
        public WResponse onExecute(int method, JSONObject request) throws Throwable {
            WResponse result = restRequest(request, 1);
            String jsonString = JSON.toJSONString(result);
            System.out.println("expiration:" + expiration);
            // The response is serialized and parsed again so that its data field can be read as a
            // JSONObject, whatever type WResponse gives it.
            JSONObject resultObject = JSONObject.parseObject(jsonString);
            JSONObject data = (JSONObject) resultObject.get("data");
            // A missing data object shows a toast and reports an error without touching the cached
            // credentials.
            if(data == null){
                ActivityStack.getTopActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.Show2UI(ActivityStack.getTopActivity(),"接口返回错误");
                        if(ossCallback != null){
                            ossCallback.ossGetError();
                        }
                    }
                });
                return result;
            }
            accessKey = data.getString("accessKeyId");
            accessSecret = data.getString("accessKeySecret");
            accessToken = data.getString("securityToken");
            // All four fields are overwritten before the token check, so an empty token also
            // replaces the cached expiry.
            expiration = data.getLong("expiration");
            System.out.println("expiration:" + expiration);
            System.out.println("接口请求返回");
            // An empty token counts as failure even though a data object came back.
            if(TextUtils.isEmpty(accessToken)){
                if(ossCallback != null){
                    ActivityStack.getTopActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ossCallback.ossGetError();
                        }
                    });
                }
            }else{
                if(ossCallback != null){
                    ActivityStack.getTopActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ossCallback.ossGetSuccess();
                        }
                    });
                }
            }
            return result;
        }

        private WResponse get(String url,JSONObject request) {
            JSONObject pathParams = request.getJSONObject("path");
            if (pathParams != null) {
                for (String key : pathParams.keySet()) {
                    // Each {key} placeholder in the URL is replaced with the matching path value.
                    url = url.replace("{" + key + "}", pathParams.getString(key));
                }
            }
            JSONObject params = request.getJSONObject("data");
            if (params != null && params.keySet().size() > 0) {
                StringBuilder sBuilder = new StringBuilder();
                sBuilder.append(url);
                sBuilder.append("?");
                for (String key : params.keySet()) {
                    sBuilder.append(key).append("=").append(params.getString(key)).append("&");
                }
                // Drops the trailing &, so data {a:1,b:2} turns /x into /x?a=1&b=2.
                url = sBuilder.substring(0, sBuilder.length() - 1);
            }

            return WHttpHelper.get(url, JSON.class, WHttpSetting.parse(request));
        }

        private WResponse restRequest(JSONObject request, int method) {
            String url = getUrl();

            // An empty URL gives a failed WResponse with code URL_ERROR instead of a network call.
            if (TextUtils.isEmpty(url)) {
                WResponse result = new WResponse();
                result.success = false;
                result.error = new WError();
                result.error.code = "URL_ERROR";
                result.error.message = "Url is Empty";

                return result;
            }
            JSONObject pathParams = request.getJSONObject("path");
            if (pathParams != null) {
                for (String key : pathParams.keySet()) {
                    url = url.replace("{" + key + "}", pathParams.getString(key));
                }
            }
            WResponse response;
            // method 4 is a GET request, every other method is posted
            if (method != WHttpHelper.GET){
                // Everything except WHttpHelper.GET is posted, and querySts passes 1.
                response = post(request, url, method, request);
            }else{
                response = get(url, request);
            }
            return response;
        }

        private WResponse post(JSONObject request, String url, int method, JSONObject data) {
            Map<String, String> extHeaders = null;
            JSONObject extHeaderJson = request.getJSONObject("extHeaders");
            // Without an extHeaders object no extra headers are sent, and entries with an empty
            // key or value are skipped.
            if (extHeaderJson != null) {
                extHeaders = new HashMap<>();
                for (String key : extHeaderJson.keySet()) {
                    String value = extHeaderJson.getString(key);
                    if(TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
                        continue;
                    }
                    extHeaders.put(key, value);
                }
            }
            // The whole request object is the body, so querySts sends just {"actionType":"rf"}.
            return WHttpHelper.restRequest("", url, data, extHeaders, JSON.class, method, null);
        }
    }

    private static String getUrl(){
        // Daily is checked before prepare, and when neither flag is set the third host is used.
        if(AppEnvInit.isDaily()){
            return "https://sts-daily.example" + "/api/common/queryStsForOssPutFile";
        }else if(AppEnvInit.isPrepare()){
            return "https://sts-pre.example" + "/api/common/queryStsForOssPutFile";
        }else{
            return "https://sts.example" + "/api/common/queryStsForOssPutFile";
        }
    }

    /**
     * Eagerly created singleton shared by every caller, so credentials fetched once serve all
     * uploads until they near expiry.
     */
    public static StsClient getInstance() {
        return instance;
    }
}
