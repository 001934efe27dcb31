/*
 * Sends the app's HTTP calls through OkHttp and turns each reply into a WResponse. Request objects
 * are flattened into JSON by reflection in getData, which also fills {name} placeholders in the
 * URL. post, put and delete then go through restRequest, which wraps the data in an envelope with
 * apiVersion, standardVersion and lang, while get builds a query string instead. Every path ends
 * in request, which runs the call synchronously on the calling thread, reads the success flag,
 * error and data, and reports the outcome through sendMessage. When the server reports a lost
 * session, reLogin starts a new login, and refreshServerStatus then resends the warehouse,
 * employee number and work state calls.
 */
package com.milavan.base.network;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.milavan.base.R;
import com.milavan.base.init.task.AppEnvInit;
import com.milavan.base.network.request.ChangeWarehouseRequest;
import com.milavan.base.network.request.LMSUserNoRequest;
import com.milavan.base.network.request.LMSWorkLabourRequest;
import com.milavan.base.network.request.LinkRequest;
import com.milavan.base.network.request.TraceIdRequest;
import com.milavan.base.user.LoginEvent;
import com.milavan.base.user.LoginHelper;
import com.milavan.base.user.WorkLabour;
import com.milavan.cnloginsdk.network.callback.CnLoginCallback;
import com.milavan.one.common.app.LifeCricleHelper;
import com.milavan.one.common.config.AppConfig;
import com.milavan.utillibrary.LogManager;
import com.milavan.one.common.login.LoginManager;
import com.milavan.one.common.oneapp.OneApp;
import com.milavan.one.hybrid.weex.base.BaseWeexActivity;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.ConnectionPool;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

import org.greenrobot.eventbus.EventBus;

public class WHttpHelper {

    /**
     * Content type for every JSON body built by restRequest; the charset makes OkHttp encode the
     * string as UTF-8.
     */
    private static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");

    /**
     * Method codes for the type argument of restRequest; any other value, including 10 for an
     * unwrapped body, is sent as POST.
     */
    public static final int POST =1;
    public static final int DELETE =2;
    public static final int PUT =3;
    public static final int GET =4;

    /**
     * Shared by every client from getInstance: it keeps up to 5 idle connections and drops each
     * after 5 idle minutes. Evicting it after a network error therefore clears idle connections
     * for all callers.
     */
    private static final ConnectionPool CONNECTION_POOL = new ConnectionPool(5, 5, TimeUnit.MINUTES);

    public static boolean isIP(String addr) {
        // 首段 1-223，其余各段 0-255
        String ipRegex = "([1-9]|[1-9]\\d|1\\d{2}|2[0-1]\\d|22[0-3])(\\.(\\d|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])){3}";

        Pattern r = Pattern.compile(ipRegex);
        Matcher m = r.matcher(addr);
        return m.matches();
    }

    private static JSONObject getData(WRequest reqData){
        // Only fields declared by the request's own runtime class are read; fields inherited from
        // WRequest or other superclasses are not sent.
        Field[] fs = reqData.getClass().getDeclaredFields();
        JSONObject result = new JSONObject();
        for (Field f : fs) {
            f.setAccessible(true);
            Object val = null;
            String name = f.getName();
            try {
                // If the field cannot be read, the value stays null and the field is skipped like
                // an unset one.
                val = f.get(reqData);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            if (val != null) {
                PathParam pp = f.getAnnotation(PathParam.class);
                if (pp != null) {
                    // A PathParam field goes into the URL instead of the body: a field orderId of
                    // 42 turns ".../order/{orderId}" into ".../order/42". The new URL is stored
                    // through setUrl, so later getUrl calls return the filled path.
                    reqData.setUrl(reqData.getUrl().replace("{"+f.getName()+"}",String.valueOf(val)));
                } else {
                    if(val instanceof String){
                        // String values are trimmed, so " A1 " is sent as "A1".
                        result.put(name,((String) val).trim());
                    }else {
                        result.put(name, val);
                    }
                }
            }
        }
        return result;
    }

    public static <T> WResponse<T> post(WRequest reqData, Class resType) {
        JSONObject data = getData(reqData);
        // Begin-work calls always carry the current work type and employee number, overwriting any
        // request fields with the same names.
        if (!TextUtils.isEmpty(reqData.getUrl()) && reqData.getUrl().contains("labour/beginwork")){
            data.put("workType",WorkLabour.getInstance().getWorkType());
            data.put("employeeNumber",WorkLabour.getInstance().getEmployeeNumber());
        }
        return restRequest(reqData.getApiVersion(), reqData.getUrl(), data, resType, POST);
    }

    public static <T> WResponse<T> delete(WRequest reqData, Class resType) {
        JSONObject data = getData(reqData);
        return restRequest(reqData.getApiVersion(), reqData.getUrl(), data, resType, DELETE);
    }

    public static <T> WResponse<T> put(WRequest reqData, Class resType) {
        JSONObject data = getData(reqData);
        return restRequest(reqData.getApiVersion(), reqData.getUrl(), data, resType, PUT);
    }
    //调用get方法的对象  请按照此例子。 数据结构不发生变化。
    public static <T> WResponse<T> get(WRequest reqData, Class resType) {
        return get(reqData,resType,null);
    }

    /**
     * Builds a query string from the request fields and hands the URL to the string-based get.
     * With fields a=1 and b="x" the URL becomes url?a=1&b=x. Values are appended in their string
     * form, and path parameters have already been substituted by getData.
     */
    public static <T> WResponse<T> get(WRequest reqData, Class resType, WHttpSetting setting) {
        JSONObject data = getData(reqData);
        String url = reqData.getUrl();
        // 增加参数
        if(data != null && data.keySet().size() > 0) {
            String temp = url + "?";
            for(String key : data.keySet()){
                temp += key + "=" + data.getString(key) + "&";
            }
            // Drops the trailing '&' left by the loop.
            url = temp.substring(0, temp.length() - 1);
        }
        return get(url,resType, setting);
    }

    /**
     * @param url url
     * @param resType  解析出来的json的数据结构
     * @return WResponse<T>
     */
    public static <T> WResponse<T> get(String url, Class resType) {
        return get(url,resType,null);
    }

    /**
     * Sends a GET with the session, app key and client headers, plus scm_project in debuggable
     * builds; a missing session id is sent as an empty string. The empty JSONObject makes the
     * reported parameters read "{}".
     */
    public static <T> WResponse<T> get(String url, Class resType, WHttpSetting setting) {
        // When the trace switch is on, the configured suffix is appended to the URL text before
        // the request is built.
        if(AppConfig.getEagleeyex()){
            url = url + AppConfig.getEagleeyexDesc();
        }
        Request request = new Request.Builder().url(url).get().
                addHeader("sessionId", LoginHelper.getSessionId()==null?"":LoginHelper.getSessionId()).
                addHeader("appKey", AppEnvInit.getAppKey()).
                addHeader("client", "android").
                addHeader("scm_project", AppConfig.isDebuggable()? AppConfig.getScmProject():"").
                build();
        return request(resType, request, setting, url, new JSONObject());
    }

    public static <T> WResponse<T> restRequest(String apiVersion, String url, JSONObject para, Class resType, int type) {
        return restRequest(apiVersion, url, para, null, resType, type);
    }

    public static <T> WResponse<T> restRequest(String apiVersion, String url, JSONObject para, Map<String, String> header, Class resType, int type) {
        return restRequest(apiVersion,url,para,header,resType,type,null);
    }

    /**
     * Works like the JSONObject variant below but takes an array payload. It passes null as the
     * reported parameters, so sendMessage uploads an empty string for them.
     */
    public static <T> WResponse<T> restRequest(String apiVersion, String url, JSONArray para, Map<String, String> header, Class resType, int type, WHttpSetting setting) {

        JSONObject reqParam = new JSONObject();
        reqParam.put("data", para);
        reqParam.put("apiVersion", apiVersion);
        reqParam.put("standardVersion", "1.0.0");
        reqParam.put("lang", Locale.getDefault().getLanguage());

        String json = type==POST||type==PUT||type==DELETE||type==GET ? reqParam.toJSONString() : reqParam.toJSONString();
        // type 为 10 时直接发送原始数据，不做包装
        RequestBody requestBody = RequestBody.create(JSON_MEDIA_TYPE, type==10?para.toJSONString():json);
        if (header == null) {
            header = new HashMap<String, String>();
        }
        // When the caller passes a map, these entries are written into that map and overwrite any
        // values it held under the same names.
        header.put("sessionId", LoginHelper.getSessionId()==null?"":LoginHelper.getSessionId());
        header.put("appKey", AppEnvInit.getAppKey());
        header.put("client", "android");
        header.put("connection", "keep-alive");
        header.put("scm_project", AppConfig.isDebuggable()? AppConfig.getScmProject():"");
        if(AppConfig.getEagleeyex()){
            url = url + AppConfig.getEagleeyexDesc();
        }
        Request request = type==PUT? new Request.Builder().headers(Headers.of(header)).url(url).put(requestBody).build():
                type==DELETE? new Request.Builder().headers(Headers.of(header)).url(url).delete(requestBody).build():
                        type==GET? new Request.Builder().headers(Headers.of(header)).url(url).get().build():
                                new Request.Builder().headers(Headers.of(header)).url(url).post(requestBody).build();

        return request(resType, request, setting, url, null);
    }

    /**
     * Wraps para as data in the envelope {data, apiVersion, standardVersion, lang} and sends it
     * with the method chosen by type. For GET no body is attached, so the envelope is built but
     * never sent.
     */
    public static <T> WResponse<T> restRequest(String apiVersion, String url, JSONObject para, Map<String, String> header, Class resType, int type, WHttpSetting setting) {
        JSONObject reqParam = new JSONObject();
        reqParam.put("data", para);
        reqParam.put("apiVersion", apiVersion);
        reqParam.put("standardVersion", "1.0.0");
        reqParam.put("lang", Locale.getDefault().getLanguage());
        String json = type==POST||type==PUT||type==DELETE||type==GET ? reqParam.toJSONString() : reqParam.toJSONString();
        // type 为 10 时直接发送原始数据，不做包装
        RequestBody requestBody = RequestBody.create(JSON_MEDIA_TYPE, type==10?para.toJSONString():json);
        if (header == null) {
            header = new HashMap<String, String>();
        }
        header.put("sessionId", LoginHelper.getSessionId()==null?"":LoginHelper.getSessionId());
        header.put("appKey", AppEnvInit.getAppKey());
        header.put("client", "android");
        header.put("connection", "keep-alive");
        header.put("scm_project", AppConfig.isDebuggable()? AppConfig.getScmProject():"");
        if(AppConfig.getEagleeyex()){
            url = url + AppConfig.getEagleeyexDesc();
        }
        // PUT, DELETE and GET map to their own verbs; every other type falls through to POST.
        Request request = type==PUT? new Request.Builder().headers(Headers.of(header)).url(url).put(requestBody).build():
                type==DELETE? new Request.Builder().headers(Headers.of(header)).url(url).delete(requestBody).build():
                        type==GET? new Request.Builder().headers(Headers.of(header)).url(url).get().build():
                new Request.Builder().headers(Headers.of(header)).url(url).post(requestBody).build();

        // para is passed on so that the upload in sendMessage reports the unwrapped request data.
        return request(resType, request, setting, url, para);
    }

    /**
     * Cookie jar that discards cookies from responses and attaches to each request a single
     * host-only cookie named "abc" holding the current warehouse id.
     */
    public final static class CookieJarImpl implements CookieJar {
        @Override
        public void saveFromResponse(HttpUrl httpUrl, List<Cookie> list) {
            System.out.println("saveFromResponse");
        }

        @Override
        public List<Cookie> loadForRequest(HttpUrl httpUrl) {
            System.out.println("loadForRequest");
            List<Cookie> list = new ArrayList<>();
            list.add(new Cookie.Builder().hostOnlyDomain(httpUrl.host()).name("abc").value(LoginHelper.getWhId()).build());
            return list;

        }
    }

    /**
     * Posts a form built by the LinkRequest on a separate HTTP/1.1 client with 10-second connect,
     * write and read timeouts. It returns true only when the status is successful and the body
     * text parses as true (case-insensitive), so any other body gives false. Network failures are
     * thrown to the caller rather than turned into a WResponse.
     */
    public static boolean linkPost(String url, LinkRequest request) throws IOException {
        FormBody.Builder builder = request.build();
        Map<String, String> header = new HashMap<>();
        header.put("sessionId", LoginHelper.getSessionId()==null?"":LoginHelper.getSessionId());
        header.put("appKey", AppEnvInit.getAppKey());
        header.put("client", "android");
        final OkHttpClient.Builder client = new OkHttpClient.Builder()
                .protocols(Collections.singletonList(Protocol.HTTP_1_1))
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS);
        Request httpRequest = new Request.Builder().headers(Headers.of(header)).url(url).post(builder.build()).build();
        Response response = client.build().newCall(httpRequest).execute();
        if (response.isSuccessful()) {
            // string() reads the whole body and closes the response.
            return Boolean.parseBoolean(response.body().string());
        }
        // Closes the unread response so its connection can be released.
        response.close();
        return false;
    }

    public static OkHttpClient getInstance(){
        // Creates a new client on each call, but all of them share CONNECTION_POOL, so connections
        // are reused across calls.
        return new OkHttpClient().newBuilder().connectionPool(CONNECTION_POOL).build();
    }

    /**
     * Executes the call on the current thread, so it cannot run on Android's main thread. Each
     * call ends in one of these outcomes: a 2xx body with success true or false, a non-2xx status,
     * a timeout, another I/O error, or a body that is not JSON or lacks success. Each outcome ends
     * with one sendMessage upload, and a WResponse is always returned rather than an exception
     * thrown.
     */
    private static <T> WResponse<T> request(Class resType, Request request, WHttpSetting setting, String finalUrl, JSONObject postParams){
        long startTime = System.currentTimeMillis();
        WResponse<T> res = new WResponse<>();
        res.accountId = LoginHelper.getAccount();
        res.wareId = LoginHelper.getWhId();
        Response exeResponse = null;
        OkHttpClient client = null;
        int mMaxReconnectCount = 1;
        // The loop runs once because the count is 1, so timeout and I/O errors get no second
        // attempt.
        for (int i = 0; i < mMaxReconnectCount; i++) {
            try {
                res.apiStart = System.currentTimeMillis();
                client = getInstance();
                exeResponse = client.newCall(request).execute();
                // The trace id and logdata headers are copied before the body is read, so they are
                // kept even when parsing fails.
                res.eagleeye_traceId = exeResponse.header("eagleeye-traceid");
                res.logdata = exeResponse.header("logdata");
                res.respCode = exeResponse.code();
                if (exeResponse.isSuccessful()) {
                    String responseBody = exeResponse.body().string();
                    JSONObject json = JSON.parseObject(responseBody);
                    // An empty body, a body that is not a JSON object, and a body without a
                    // success flag all end in the JSONException handler below.
                    if (json == null || json.getBoolean("success") == null) {
                        throw new JSONException("success missing");
                    }
                    boolean success = json.getBoolean("success");
                    if (success){
                        res.success = true;
                        if(resType!=null){
                            // data is parsed again from its string form into resType. With resType
                            // null, as in the refresh calls, data is left null.
                            res.data = (T)JSON.parseObject(json.getString("data"), resType);
                            System.out.println("-------" + json.getString("data"));
                        }
                        res.flow = json.getJSONObject("flow");
                        res.uuid = json.getString("uuid");
                        res.lang = json.getString("lang");
                        res.extData = json.getJSONObject("extData");
                    }else{
                        res.success = false;
                        // The error is read from the nested error object, or from the top-level
                        // code and message when that object is absent.
                        res.error = JSON.parseObject(json.getString("error"),WError.class);
                        if (res.error == null) {
                            res.error = new WError();
                            res.error.code = json.getString("code");
                            res.error.message = json.getString("message");
                        }
                        // Both session codes and any auth failure are reported as ERR205, so
                        // callers need to check only that code. reLogin is started without waiting
                        // for it to finish.
                        if("ERR205".equals(res.error.code)||("ERR204".equals(res.error.code))||res.error.isAuthFailure()){
                            LogManager.saveLog("登陆失效，开始重新登陆");
                            res.error.code = "ERR205";
                            reLogin(request);
                        }
                    }
                    res.apiEnd = System.currentTimeMillis();
                    sendMessage(res, res.success ? "" : res.error.message, startTime, finalUrl, postParams);
                    break;
                } else {
                    res.success = false;
                    res.error = new WError();
                    res.error.code = "SYSTEM_NET_ERROR";
                    // For a non-2xx status, the message is the generic network text plus the
                    // status, e.g. "...,CODE=502".
                    res.error.message = AppEnvInit.getApplication().getString(R.string.base_net_unknow_error) + ",CODE=" + exeResponse.code();
                    exeResponse.close();
                    sendMessage(res, res.success ? "" : res.error.message, startTime, finalUrl, postParams);
                    break;
                }
            } catch (SocketTimeoutException e) {
                e.printStackTrace();
                String timeoutStr = AppEnvInit.getApplication().getString(R.string.base_net_unknow_error) + AppEnvInit.getApplication().getString(R.string.base_net_error_timeout);
                // exeResponse is still null when execute itself timed out, which gives
                // SYSTEM_NET_ERROR. If the body read timed out after the headers arrived, the code
                // becomes SYSTEM_LOGIN_ERROR.
                setResult(res, exeResponse, timeoutStr);
                if (client != null) {
                    // Evicts idle connections from the shared pool, so the next call opens fresh
                    // connections rather than reusing idle ones.
                    client.connectionPool().evictAll();
                }
                sendMessage(res, timeoutStr, startTime, finalUrl, postParams);
            } catch (IOException e) {
                e.printStackTrace();
                String ioStr = AppEnvInit.getApplication().getString(R.string.base_net_unknow_error) + AppEnvInit.getApplication().getString(R.string.base_net_error_io);
                setResult(res, exeResponse, ioStr);
                if (client != null) {
                    client.connectionPool().evictAll();
                }
                sendMessage(res, ioStr, startTime, finalUrl, postParams);
            } catch (JSONException e) {
                e.printStackTrace();
                // exeResponse is set here because parsing happens only after execute returned. The
                // message carries the status and the requested URL.
                String noSession = AppEnvInit.getApplication().getString(R.string.base_net_session_error) + ",CODE=" + exeResponse.code() + "\n" + exeResponse.request().url();
                setResult(res, exeResponse, noSession);
                sendMessage(res, noSession, startTime, finalUrl, postParams);
                break;
            }
        }
        final long cost = System.currentTimeMillis() - startTime;
        // In debuggable builds, a call that takes more than one second, e.g. 1500 ms, shows a
        // toast on the current activity's UI thread.
        if (AppConfig.isDebuggable() && cost > 1000) {
            // 超时
            if (AppEnvInit.getCurrentActivity() != null) {
                AppEnvInit.getCurrentActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(AppEnvInit.getCurrentActivity(), "http请求时间过长：" + cost + "ms", Toast.LENGTH_LONG).show();
                    }
                });
            }
        }
        return res;
    }

    /**
     * Uploads every outcome, including successes with an empty message, along with the trace id,
     * the parameters and the milliseconds elapsed since startTime.
     */
    private static <T> void sendMessage(WResponse<T> res,String message, long startTime, String url, JSONObject para) {
        TraceIdRequest.uploadErrorData(url, res.eagleeye_traceId,
                para == null ? "" : para.toString(),
                message, System.currentTimeMillis() - startTime);
    }

    private static synchronized void sendCostTime(String url,String costTimes){
    }

    /**
     * Logs a request for diagnosis. A GET logs its path and query string. Any other method logs
     * the path, the headers as key=value pairs, and the body read into a buffer and decoded with
     * its charset, UTF-8 by default.
     */
    private static void saveErrorMessage(Request request , String msg){
        URL url = request.url().url();
        String path = url.getPath();
        Headers headers = request.headers();
        Set<String> set = headers.names();
        StringBuffer sb = new StringBuffer();
        for (String key : set){
            sb.append(key + "=" +headers.get(key) + ",");
        }
        if(request.method().equalsIgnoreCase("get")){
            LogManager.saveLog("path:" + path + "," +msg+","+"请求参数:"+url.getQuery());
        }else{
            RequestBody requestBody = request.body();
            Buffer buffer = new Buffer();
            try {
                requestBody.writeTo(buffer);
            } catch (IOException e) {
                e.printStackTrace();
            }
            MediaType mediaType = requestBody.contentType();
            String body = buffer.readString(mediaType!=null ?mediaType.charset(Charset.forName("UTF-8")):null);
            LogManager.saveLog("path:" + path + "," +msg+","+"请求参数:"+sb.toString()+","+body);
        }
    }
    /**
     * 获取时间戳
     */
    private static <T> String getTimeStamp(WResponse<T> res) {
        // Returns the first nine characters of the error message, or an empty string when there is
        // no message or it is shorter than nine.
        if (res == null || res.error == null || TextUtils.isEmpty(res.error.message) || res.error.message.length() < 9) {
            return "";
        }
        return res.error.message.substring(0, 9);
    }

    /**
     * 返回数据
     *
     * @param res              返回对象
     * @param e                响应，可能为空
     * @param exceptionMessage 错误信息
     */
    private static void setResult(WResponse res, Response e, String exceptionMessage) {
        res.success = false;
        res.apiEnd = System.currentTimeMillis();
        res.error = new WError();
        res.error.message = exceptionMessage;
        // A response exists only when execute returned, so a failure with one gets
        // SYSTEM_LOGIN_ERROR. A failure without one gets SYSTEM_NET_ERROR.
        if (e != null) {
            res.error.code = "SYSTEM_LOGIN_ERROR";
            e.code();
        } else {
            res.error.code = "SYSTEM_NET_ERROR";
        }
    }

    /**
     * Posts a RELOGIN event and then, when an activity is in front, opens the login flow on the UI
     * thread. After a successful login, the status refresh receives the path of the request that
     * failed. Without an activity, only the event is posted.
     */
    private static void reLogin(Request request) {
        final String path = request.url().uri().getPath();
        EventBus.getDefault().post(new LoginEvent(LoginEvent.RELOGIN));
        Activity currentActivity = AppEnvInit.getCurrentActivity();
        if (currentActivity != null) {
            currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LoginManager.doLogin(null, new CnLoginCallback<String>() {
                        @Override
                        public void onSuccess(String s) {
                            LogManager.saveLog("重新登陆成功");
                            refreshServerStatus(path);
                        }

                        @Override
                        public void onFailure(int i, String s) {
                            LogManager.saveLog("重新登陆失败");
                        }
                    });
                }
            });
        }
    }

    /**
     * 刷新服务器的状态
     */
    private static void refreshServerStatus(final String path) {
        LogManager.saveLog("刷新状态");
        // Runs on the single worker thread because each post below blocks until its reply arrives;
        // the loading indicator is switched on and off on the UI thread.
        OneApp.instance().runOnSingleWorkThread(new Runnable() {
            @Override
            public void run() {
                // 显示菊花
                OneApp.instance().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        final Activity currentActivity = LifeCricleHelper.currentActivity();
                        if (currentActivity != null && currentActivity instanceof BaseWeexActivity) {
                            BaseWeexActivity baseWeexActivity = ((BaseWeexActivity) currentActivity);
                            baseWeexActivity.showLoadingProgress();
                        }
                    }
                });
                // Each refresh call is skipped when the failed request was that same call; for
                // example, a failed changeWarehouse request is not followed by another
                // changeWarehouse. The finally block makes the employee number call, the work
                // state call and the hiding of the indicator run even when the warehouse call
                // throws.
                try {
                    // 重新告诉服务器切换仓库
                    if (!path.contains("api/rf/warehouse/changeWarehouse")) {
                        LogManager.saveLog("刷新状态：ChangeWarehouseRequest");
                        post(new ChangeWarehouseRequest(LoginHelper.getWhId()), null);

                    }
                } finally {

                    // 重新告诉服务器工号
                    if (!path.contains("api/labour/refreshNumber")) {
                        LogManager.saveLog("刷新状态：LMSUserNoRequest");
                        post(new LMSUserNoRequest(), null);

                    }

                    // 讲作业状态告诉服务器
                    if (!path.contains("api/labour/beginwork")) {
                        // These calls go through request like any other, so if the session is
                        // still invalid they can start another relogin.
                        LogManager.saveLog("刷新状态：LMSWorkLabourRequest");
                        post(new LMSWorkLabourRequest(), null);
                    }
                    // 关闭菊花
                    OneApp.instance().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The activity is looked up again here, so the indicator is hidden
                            // only if a Weex activity is in front at that moment.
                            final Activity currentActivity = LifeCricleHelper.currentActivity();
                            if (currentActivity != null && currentActivity instanceof BaseWeexActivity) {
                                BaseWeexActivity baseWeexActivity = ((BaseWeexActivity) currentActivity);
                                baseWeexActivity.dismissLoadingProgress();
                            }
                        }
                    });
                }
            }
        });
    }
}
