/*
 * Sends telemetry reports to a fixed collection endpoint as GET requests whose parameters travel
 * in the query string. Each upload method fills a parameter map with c-numbered slots plus pid and
 * code, turns it into a query with encodeURIComponent, and sends it through the shared client from
 * WHttpHelper. The code value differs per builder: 11 for both error forms, 12 logs, 13 menu, 15
 * cost, 16 render, 17 startup. Most sends are queued on the single-thread executorService, so they
 * run one at a time in submission order, while uploadLogData blocks its caller. The five-argument
 * uploadErrorData saves the report to the local database when the request throws an IOException.
 */
package com.milavan.base.network.request;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.milavan.base.R;
import com.milavan.base.database.MenuDatabase;
import com.milavan.base.database.entity.InterfaceItem;
import com.milavan.base.init.task.AppEnvInit;
import com.milavan.base.network.WHttpHelper;
import com.milavan.base.user.LoginHelper;
import com.milavan.bluetoothlibrary.callback.Callback;
import com.milavan.cnloginsdk.CNLoginManager;
import com.milavan.cnloginsdk.utils.ToastUtil;
import com.milavan.one.common.config.AppConfig;
import com.milavan.utillibrary.LogManager;
import com.milavan.one.common.oneapp.OneApp;
import com.milavan.umbra.activity.ActivityStack;
import com.litesuits.common.utils.PackageUtil;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class TraceIdRequest {


    /**
     * These characters pass through encodeURIComponent unchanged; every other code point becomes
     * %XX for each of its UTF-8 bytes, so a space becomes %20 rather than '+'.
     */
    public static final String ALLOWED_CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789-_.!~*'()";

    /**
     * One worker thread is shared by every asynchronous upload and by saveTempData, so a slow
     * request delays all later reports queued behind it.
     */
    private static ExecutorService executorService=Executors.newSingleThreadExecutor();

    /**
     * 上传异常数据，失败时保存到本地数据库
     *
     * @param headUrl         接口路径
     * @param eagleeye_traceId traceId
     * @param interfaceName   请求头
     * @param errorMsg        异常信息
     * @param startTime       耗时
     */
    public static void uploadErrorData(final String headUrl, final String eagleeye_traceId, final String interfaceName, final String errorMsg, final long startTime) {

        //仅在环境序号为0时上传数据
        if(AppConfig.getCurrentEnvIndex()!=AppConfig.ONLINE_INDEX){
            return;
        }
        if(executorService==null){
            executorService=Executors.newSingleThreadScheduledExecutor();
        }
        // The query is built once here for logging and again inside the task, so the c2 timestamp
        // in the log can differ from the one actually sent.
        System.out.println("===="+headUrl+":"+eagleeye_traceId+":"+interfaceName+":"+errorMsg+":"+getStringUrl(headUrl, eagleeye_traceId, interfaceName, errorMsg, startTime));

        executorService.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    Map<String, String> headers = generateMap();
                    Request.Builder builder = new Request.Builder()
                            .headers(okhttp3.Headers.of(headers))
                            .url("https://gm.mmstat.com/fsp.1.1?" + getStringUrl(headUrl, eagleeye_traceId, interfaceName, errorMsg, startTime))
                            .get();
                    Request noCryptoRequest = builder.build();
                    OkHttpClient client = generateClient();
                    Call call = client.newCall(noCryptoRequest);
                    // The call blocks only the executor thread, which is why it is safe to wait
                    // for the response here.
                    Response response=call.execute();
                    if(response.isSuccessful()){
                        Log.d(WHttpHelper.class.getName(), "response:" + response.message());
                    }
                    // The body is closed whether or not the status is 2xx; a non-2xx reply is not
                    // saved locally, because only an IOException reaches saveTempData.
                    response.body().close();
                }catch (IOException e){
                    System.out.println("开始保存数据");
                    saveTempData(headUrl, eagleeye_traceId, interfaceName, errorMsg, startTime);
                }
            }
        });
    }

    /**
     * 保存临时数据
     * @param headUrl
     * @param eagleeye_traceId
     * @param interfaceName
     * @param errorMsg
     * @param startTime
     */
    public static void saveTempData(String headUrl, String eagleeye_traceId, String interfaceName, String errorMsg, long startTime){
        // The insert is queued on the same executor, so it runs after the failed upload task has
        // returned.
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                InterfaceItem itemData=generateItem(headUrl, eagleeye_traceId, interfaceName, errorMsg, startTime);
                MenuDatabase.getInstance().getMenuDao().insert(itemData);
                System.out.println("保存数据成功");
            }
        });
    }


    /**
     * Mirrors the fields of the error query: headUrl is stored as the interface name and
     * interfaceName as the header. User and warehouse are written as "id(name)" only when every
     * part is present, otherwise as an empty string.
     */
    private static InterfaceItem generateItem(String headUrl, String eagleeye_traceId, String interfaceName, String errorMsg, long startTime){
        InterfaceItem item=new InterfaceItem();
        item.setInterfaceName(headUrl);

        // startTime is stored unchanged as decimal text, for example 350 becomes "350".
        item.setCost(String.valueOf(startTime));

        item.setChannel("701287");
        item.setHeader(interfaceName);
        item.setTraceid(eagleeye_traceId);
        item.setTimeStamp(getData());
        item.setMsg(errorMsg);
        if(CNLoginManager.getCnAccountId()==null||LoginHelper.getAccount()==null||
                "".equals(LoginHelper.getAccount())){
            item.setUser("");
        }else{
            item.setUser(CNLoginManager.getCnAccountId()+"(" + LoginHelper.getAccount()+ ")");
        }

        if(LoginHelper.getWhId()==null||"".equals(LoginHelper.getWhId())
                ||LoginHelper.getHouseName()==null||"".equals(LoginHelper.getHouseName())){
            item.setWareHouse("");
        }else {
            item.setWareHouse(LoginHelper.getWhId() + "(" + LoginHelper.getHouseName() + ")");
        }

        item.setVersion(PackageUtil.getAppVersionName(OneApp.instance()));
        return item;
    }


    /**
     * Unlike the five-argument form, this one has no environment check, sends no headers, and on
     * any exception only prints the trace, with no local save.
     */
    public static void uploadErrorData(final String channel, final String header,
                                       final String timeStamp,final String eagleeye_traceId,
                                       final String user, final String wareHouse,
                                       final String errorMsg) {
        if(executorService==null){
            executorService=Executors.newSingleThreadScheduledExecutor();
        }
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    Request.Builder builder = new Request.Builder()
                            .url("https://gm.mmstat.com/fsp.1.1?" + getStringUrl(channel, header, timeStamp, eagleeye_traceId,
                                    user, wareHouse, errorMsg))
                            .get();
                    Request noCryptoRequest = builder.build();
                    OkHttpClient client = generateClient();
                    Call call = client.newCall(noCryptoRequest);
                    Response response=call.execute();
                    response.body().close();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Sends render timing with no environment check and no headers; the Context is used only to
     * read the app version name.
     */
    public static void uploadRenderData(final Context context,final String interfaceName, final String springMue, final String time) {
        if(executorService==null){
            executorService=Executors.newSingleThreadScheduledExecutor();
        }
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    Request.Builder builder = new Request.Builder()
                            .url("https://gm.mmstat.com/fsp.1.1?" + getRenderUrl(context, interfaceName, springMue, time))
                            .get();
                    Request noCryptoRequest = builder.build();
                    OkHttpClient client = generateClient();
                    Call call = client.newCall(noCryptoRequest);
                    Response response=call.execute();
                    response.body().close();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Account and warehouse are concatenated without the empty checks used in getStringUrl, so a
     * missing value is sent as the text "null", as in "null(null)".
     */
    private static String getRenderUrl(Context context,String interfaceName, String springMvc, String time) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("c1", getData());
        paramMap.put("c2", CNLoginManager.getCnAccountId() + "(" + LoginHelper.getAccount() + ")");
        paramMap.put("c3", LoginHelper.getWhId() + "(" + LoginHelper.getHouseName() + ")");
        paramMap.put("c4", interfaceName);
        paramMap.put("c5", springMvc);
        paramMap.put("c6", PackageUtil.getAppVersionName(context));
        paramMap.put("c7", time);
        paramMap.put("c8", "701287");


        paramMap.put("pid", "82828282");//这个值写死
        paramMap.put("code", "16");

        return toQueryString(paramMap);
    }


    /**
     * Builds the error report query. c5 and c6 become empty when any part of the account or
     * warehouse pair is null or empty, and c8 carries startTime as given.
     */
    private static String getStringUrl(String headUrl, String eagleeye_traceId, String interfaceName, String errorMsg, long startTime) {
        String result = "";
        Map<String, String> paramMap = new HashMap<>();

        paramMap.put("c1", AppEnvInit.getVersionName());
        paramMap.put("c2",getData() );
        paramMap.put("c3", eagleeye_traceId);
        paramMap.put("c4", headUrl);

        if (CNLoginManager.getCnAccountId() == null || LoginHelper.getAccount() == null ||
                "".equals(LoginHelper.getAccount())) {
            paramMap.put("c5", "");
        } else {
            paramMap.put("c5", CNLoginManager.getCnAccountId() + "(" + LoginHelper.getAccount() + ")");
        }

        if (LoginHelper.getWhId() == null || "".equals(LoginHelper.getWhId()) || LoginHelper.getHouseName() == null || "".equals(LoginHelper.getHouseName())) {
            paramMap.put("c6", "");
        } else {
            paramMap.put("c6", LoginHelper.getWhId() + "(" + LoginHelper.getHouseName() + ")");
        }

        paramMap.put("c7", interfaceName);
        paramMap.put("c8", String.valueOf(startTime));
        paramMap.put("c9", "701287");


        paramMap.put("pid", "82828282");//这个值写死
        paramMap.put("code", "11");
        paramMap.put("msg", errorMsg);
        paramMap.put("uid", AppConfig.getUtdid());

        // Parameter order in the query follows HashMap iteration, not the order of the put calls.
        Iterator entries = paramMap.entrySet().iterator();
        StringBuilder sbf = new StringBuilder();
        while (entries.hasNext()) {
            Map.Entry entry = (Map.Entry) entries.next();
            String key = (String) entry.getKey();
            String value = (String) entry.getValue();
            // encodeURIComponent returns null unchanged, and string concatenation turns it into
            // "null", so a null trace id is sent as "c3=null".
            sbf.append(encodeURIComponent(key) + "=" +
                    encodeURIComponent(value) + "&");
        }

        // Drops the trailing '&'; an empty map yields an empty string.
        if (sbf.length() > 0) {
            result = sbf.substring(0, sbf.length() - 1);
        }

        return result;
    }


    /**
     * Only a null timeStamp and a null trace id get fallbacks, "" and "0"; other null fields are
     * sent as "null".
     */
    private static String getStringUrl(String channel, String header, String timeStamp,String eagleeye_traceId, String user,
                                       String wareHouse, String errorMsg) {
        Map<String, String> paramMap = new HashMap<>();

        paramMap.put("c1", channel);
        paramMap.put("c2", header);
        paramMap.put("c3", timeStamp == null ? "" : timeStamp);
        paramMap.put("c4", eagleeye_traceId == null ? "0" : eagleeye_traceId);
        paramMap.put("c5", user);
        paramMap.put("c6", wareHouse);


        paramMap.put("pid", "82828282");//这个值写死
        paramMap.put("code", "11");
        paramMap.put("msg", errorMsg);

        return toQueryString(paramMap);
    }


    /**
     * Joins each encoded key=value pair with '&', for example {c1:"a b"} becomes "c1=a%20b".
     */
    private static String toQueryString(Map<String, String> paramMap) {
        Iterator entries = paramMap.entrySet().iterator();
        StringBuilder sbf = new StringBuilder();
        while (entries.hasNext()) {
            Map.Entry entry = (Map.Entry) entries.next();
            String key = (String) entry.getKey();
            String value = (String) entry.getValue();
            sbf.append(encodeURIComponent(key) + "=" +
                    encodeURIComponent(value) + "&");
        }

        String result = "";
        if (sbf.length() > 0) {
            result = sbf.substring(0, sbf.length() - 1);
        }
        return result;
    }


    /**
     * Walks the string one code point at a time, so a surrogate pair is encoded as a single
     * four-byte UTF-8 sequence. For example, "中" has the UTF-8 bytes E4 B8 AD and becomes
     * "%E4%B8%AD". Null and empty input is returned as is.
     */
    public static String encodeURIComponent(String chinese) {
        if (chinese == null || "".equals(chinese)) {
            return chinese;
        }

        int len = chinese.length();
        StringBuilder sbBuilder = new StringBuilder(len * 3);
        try {
            for (int i = 0; i < len; ) {
                String tmp = chinese.substring(i, chinese.offsetByCodePoints(i, 1));
                i += tmp.length();
                // A two-char surrogate pair never matches, since the allowed set holds only single
                // ASCII characters.
                if (ALLOWED_CHARS.indexOf(tmp) != -1) {
                    sbBuilder.append(tmp);
                } else {
                    sbBuilder.append(getHex(tmp.getBytes("utf-8")));
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // UTF-8 is a charset every Java platform must support, so in practice the loop does
            // not fall back to the raw input here.
            return chinese;
        }
        return sbBuilder.toString();
    }

    // getBytes()获得当前字符串的utf-8字节数组，&0xFF的过程是因为Java里的byte是signed的，而很多时候我们需要unsigned语义。
    private static String getHex(byte[] bytes) {
        // Each byte takes three characters, which is why the builder is sized to three times the
        // byte count.
        StringBuilder sbBuilder = new StringBuilder(bytes.length * 3);
        for (int i = 0; i < bytes.length; ++i) {
            int b = bytes[i] & 0xff;
            sbBuilder.append("%");
            // Pads single-digit values, so byte 0x0A becomes "%0A" instead of "%A".
            if (b < 0x10) {
                sbBuilder.append("0");
            }
            sbBuilder.append(Long.toString(b, 16).toUpperCase());
        }
        return sbBuilder.toString();
    }

    /**
     * 上传运营日志
     */
    public static void uploadLogData(final String logMsg, final String localPath,final Callback callback){
        //仅在环境序号为0时上传数据
        if(AppConfig.getCurrentEnvIndex()!=AppConfig.ONLINE_INDEX){
            return;
        }
        try {
            Map<String, String> headers = generateMap();
            Request.Builder builder = new Request.Builder()
                    .headers(okhttp3.Headers.of(headers))
                    .url("https://gm.mmstat.com/fsp.1.1?"+getLogUrl(logMsg))
                    .get();
            Request noCryptoRequest = builder.build();
            OkHttpClient client = generateClient();
            Call call = client.newCall(noCryptoRequest);
            Response response=call.execute();
            if(response.isSuccessful()){
                OneApp.instance().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.callback();
                        ToastUtil.Show2UI(ActivityStack.getTopActivity(),OneApp.instance().getString(R.string.upload_success));
                        //成功后删除文件
                        File file=new File(localPath);
                        if(file.exists()){
                            file.delete();
                        }
                    }
                });
                Log.d(WHttpHelper.class.getName(), "response:" + response.message());
            }else{
                // A non-2xx status is logged with its HTTP code before the failure toast.
                LogManager.saveLog("上传失败：code="+response.code());
                OneApp.instance().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.callback();
                        ToastUtil.Show2UI(ActivityStack.getTopActivity(),OneApp.instance().getString(R.string.upload_fail));
                    }
                });
            }
            // Closing the body here is safe because the posted UI runnables do not read the
            // response.
            response.body().close();
        }catch (Exception e){
            e.printStackTrace();
            LogManager.saveLog("上传失败："+e.getMessage());
            OneApp.instance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    callback.callback();
                    ToastUtil.Show2UI(ActivityStack.getTopActivity(),OneApp.instance().getString(R.string.upload_fail));
                }
            });
        }

    }


    /**
     * All uploads reuse the client instance held by WHttpHelper.
     */
    private static OkHttpClient generateClient() {
        return WHttpHelper.getInstance();
    }

    /**
     * A null session id is sent as an empty header value, because OkHttp rejects null header
     * values.
     */
    private static Map<String, String> generateMap() {
        Map<String, String> headers = new HashMap<>();
        headers.put("sessionId", LoginHelper.getSessionId()==null?"":LoginHelper.getSessionId());
        headers.put("appKey", AppEnvInit.getAppKey());
        headers.put("client", "android");
        return headers;
    }

    /**
     * c4 and uid both carry the device utdid; a null account is sent as "null" in c3.
     */
    private static String getLogUrl(String logMsg){
        Map<String, String> paramMap = new HashMap<>();

        paramMap.put("c1", AppEnvInit.getVersionName());
        paramMap.put("c2",logMsg);
        paramMap.put("c3",LoginHelper.getAccount());
        paramMap.put("c4",AppConfig.getUtdid());

        paramMap.put("pid", "82828282");//这个值写死
        paramMap.put("code", "12");
        paramMap.put("msg", "");
        paramMap.put("uid",AppConfig.getUtdid());

        Iterator entries = paramMap.entrySet().iterator();
        StringBuilder sbf = new StringBuilder();
        while (entries.hasNext()) {
            Map.Entry entry = (Map.Entry) entries.next();
            String key = (String) entry.getKey();
            String value = (String) entry.getValue();
            sbf.append(encodeURIComponent(key) + "=" +
                    encodeURIComponent(value) + "&");
        }

        String result = "";
        if (sbf.length() > 0) {
            result = sbf.substring(0, sbf.length() - 1);
        }

        return result;
    }


    /**
     * 上传进入菜单时的数据
     * @param account
     * @param houseName
     * @param urlId
     * @param urlName
     * @param url
     */
    public static void uploadMenuData(final String account, final String houseName,final String urlId,final String urlName,final String url){
        //仅在环境序号为0时上传数据
        if(AppConfig.getCurrentEnvIndex()!=AppConfig.ONLINE_INDEX){
            return;
        }
        if(executorService==null){
            executorService=Executors.newSingleThreadScheduledExecutor();
        }
        // Every exception is caught inside run, so using execute here instead of submit does not
        // change what surfaces.
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Map<String, String> headers = generateMap();
                    Request.Builder builder = new Request.Builder()
                            .headers(okhttp3.Headers.of(headers))
                            .url("https://gm.mmstat.com/fsp.1.1?"+getMenuUrl(account,houseName,urlId,urlName,url))
                            .get();
                    Request noCryptoRequest = builder.build();
                    OkHttpClient client = generateClient();
                    Call call = client.newCall(noCryptoRequest);
                    Response response=call.execute();
                    if(response.isSuccessful()){
                        Log.d(WHttpHelper.class.getName(), "response:" + response.message());
                    }
                    response.body().close();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * c7 carries the same fixed channel value that the error and render reports use.
     */
    private static String getMenuUrl(String account,String houseName,String urlId,String urlName,String url){
        Map<String, String> paramMap = new HashMap<>();

        paramMap.put("c1", AppEnvInit.getVersionName());
        paramMap.put("c2",account);
        paramMap.put("c3",houseName);
        paramMap.put("c4",urlId);
        paramMap.put("c5",urlName);
        paramMap.put("c6",url);

        paramMap.put("c7","701287");

        paramMap.put("pid", "82828282");//这个值写死
        paramMap.put("code", "13");
        paramMap.put("msg", "");
        paramMap.put("uid",AppConfig.getUtdid());

        Iterator entries = paramMap.entrySet().iterator();
        StringBuilder sbf = new StringBuilder();
        while (entries.hasNext()) {
            Map.Entry entry = (Map.Entry) entries.next();
            String key = (String) entry.getKey();
            String value = (String) entry.getValue();
            sbf.append(encodeURIComponent(key) + "=" +
                    encodeURIComponent(value) + "&");
        }

        String result = "";
        if (sbf.length() > 0) {
            result = sbf.substring(0, sbf.length() - 1);
        }

        return result;
    }


    /**
     * 上传耗时统计数据
     * @param interfaceName
     * @param warehouse
     * @param accountId
     * @param des
     * @param utdid
     */
    public static void uploadCostTimeRecord(final String interfaceName,final String warehouse,final String accountId,final String des,final String utdid){
        // Has no environment check and sends no headers; the utdid comes from the caller instead
        // of AppConfig.
        if(executorService==null){
            executorService=Executors.newSingleThreadScheduledExecutor();
        }
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    Request.Builder builder = new Request.Builder()
                            .url("https://gm.mmstat.com/fsp.1.1?"+getCostUrl(warehouse,accountId,interfaceName,des,utdid))
                            .get();
                    Request noCryptoRequest = builder.build();
                    OkHttpClient client = generateClient();
                    Call call = client.newCall(noCryptoRequest);
                    Response response=call.execute();
                    response.body().close();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Formats the current time in the device's default time zone; the space and colons are
     * percent-encoded later, so "12:30:05" travels as "12%3A30%3A05".
     */
    private static String getData() {
        Date date=new Date();
        SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(date);
    }

    /**
     * The c7 slot is left unset; c8 combines device brand and model with a hyphen.
     */
    private static String getCostUrl(String warehouse,String accountId,String interfaceName,String des,String utdid){
        Map<String, String> paramMap = new HashMap<>();

        paramMap.put("c1", warehouse);
        paramMap.put("c2",accountId);
        paramMap.put("c3",interfaceName);
        paramMap.put("c4",getData());

        paramMap.put("c5",des);
        paramMap.put("c6",utdid);
        paramMap.put("c8",android.os.Build.BRAND+"-"+android.os.Build.MODEL);

        paramMap.put("pid", "82828282");//这个值写死
        paramMap.put("code", "15");
        paramMap.put("msg", "耗时统计");

        return toQueryString(paramMap);
    }
    /**
     * 启动耗时的采集
     */
    public static void uploadTimeCost(){
        //仅在环境序号为0时上传数据
        if(AppConfig.getCurrentEnvIndex()!=AppConfig.ONLINE_INDEX){
            return;
        }
        // A login entry takes precedence; home is measured only when no login timestamp was
        // recorded.
        if(AppConfig.getTimeMap().containsKey("login")){
            if(AppConfig.getTimeMap().get("login")-AppConfig.getTimeMap().get("oneApp")>8000){
                return;
            }
        }else{
            if(AppConfig.getTimeMap().get("home")-AppConfig.getTimeMap().get("oneApp")>8000){
                return;
            }
        }
        if(executorService==null){
            executorService=Executors.newSingleThreadScheduledExecutor();
        }
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Map<String, String> headers = generateMap();
                    Request.Builder builder = new Request.Builder()
                            .headers(okhttp3.Headers.of(headers))
                            .url("https://gm.mmstat.com/fsp.1.1?"+getTimeUrl())
                            .get();
                    Request noCryptoRequest = builder.build();
                    OkHttpClient client = generateClient();
                    Call call = client.newCall(noCryptoRequest);
                    Response response=call.execute();
                    if(response.isSuccessful()){
                        Log.d(WHttpHelper.class.getName(), "response:" + response.message());
                    }
                    response.body().close();
                    //请求完成后清空map
                    AppConfig.getTimeMap().clear();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * The URL is built inside the task before the map is cleared, so every key must still be
     * present. For example, oneApp=0, splash=200, splashFinish=1200 and home=3000 give c4=首页,
     * c5=3000, c6=1000 and c7=200.
     */
    private static String getTimeUrl(){
        Map<String, String> paramMap = new HashMap<>();

        paramMap.put("c1", Build.MODEL);
        paramMap.put("c2",Build.VERSION.RELEASE);
        paramMap.put("c3",AppEnvInit.getVersionName());
        if(AppConfig.getTimeMap().containsKey("login")){
            paramMap.put("c4","登陆页面");

            paramMap.put("c5", String.valueOf(AppConfig.getTimeMap().get("login") - AppConfig.getTimeMap().get("oneApp")));
        }else{
            paramMap.put("c4","首页");
            paramMap.put("c5", String.valueOf(AppConfig.getTimeMap().get("home") - AppConfig.getTimeMap().get("oneApp")));
        }
        paramMap.put("c6", String.valueOf(AppConfig.getTimeMap().get("splashFinish") - AppConfig.getTimeMap().get("splash")));

        paramMap.put("c7", String.valueOf(AppConfig.getTimeMap().get("splash") - AppConfig.getTimeMap().get("oneApp")));
        paramMap.put("c8", getData());

        paramMap.put("c10","701287");

        paramMap.put("pid", "82828282");//这个值写死
        paramMap.put("code", "17");

        return toQueryString(paramMap);
    }
}
