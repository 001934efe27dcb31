/*
 * Builds the app's route table and keeps it in step with remote rule sets. Routes are gathered
 * through RouterBuider from this class's own registerRoutes and a caller's IRouteRegister, then
 * merged with remote rules that come either from a server request or, for international builds,
 * from an Orange namespace. Each remote set is serialized to JSON, compared by MD5 with the last
 * known set, and written to a per-domain, per-environment file that serves as the cache on the
 * next start. New remote rules wait in newRemotes until applyNewRemote merges them into the kept
 * builder and rebuilds. The synchronized methods share that builder, the pending map and the hash.
 */
package com.milavan.one.common.urlrouter;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alipay.mobile.common.logging.util.NetUtil;
import com.milavan.android.log.CNLog;
import com.milavan.one.common.app.DomainHelper;
import com.milavan.one.common.app.LifeCricleHelper;
import com.milavan.one.common.app.MessageHelper;
import com.milavan.one.common.app.OrangeHelper;
import com.milavan.one.common.config.AppConfig;
import com.milavan.one.common.login.UserManager;
import com.milavan.one.common.oneapp.OneApp;
import com.milavan.one.common.urlrouter.api.RouterRequest;
import com.milavan.one.common.urlrouter.api.RouterResponse;
import com.milavan.one.hybrid.common.utils.NebulaUtil;
import com.milavan.one.hybrid.common.utils.StringUtil;
import com.milavan.phoenix.HttpTargetFoundObserver;
import com.milavan.phoenix.Phoenix;
import com.milavan.phoenix.Target;
import com.milavan.phoenix.TargetMapParser;
import com.milavan.sdk.top.model.TopDataWrap;
import com.milavan.umbra.common.util.IOUtil;
import com.litesuits.common.io.FileUtils;
import com.litesuits.common.utils.MD5Util;
import com.taobao.orange.OrangeConfigListenerV1;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * One instance serves the whole app through instance or getInstance; init must run before any
 * build, because the builders and cache paths read config and routesFilePath.
 */
public class RouterHelper implements IRouteRegister {
    private static final String Tag = "RouterHelper";
    private static final String PATH_ROUTER = "/router/";
    private static final String ORANGE_BASE_URL_KEY = "base_url";
    private static final String ORANGE_RULES_KEY = "rules";
    public static RouterHelper instance = new RouterHelper();
    /**
     * Sent as the version in each server route request.
     */
    private final int VERSION = 0;
    private String routesFilePath = null;
    /**
     * Set only by the two remote build methods; until one of them runs, applyNewRemote returns
     * false and does nothing.
     */
    private RouterBuider mBuider = null;
    HostSwitcher hostSwitcher =null ;
    RouterConfig config  =null;
    private IRouteRegister currentRegister = null;//当前注册
    private OrangeParser orangeParser = new OrangeParser();
    /**
     * MD5 hex of the rule JSON last read from cache or written; writeFile compares against it to
     * detect unchanged data.
     */
    private String currentRouterMd5 = null;
    /**
     * Remote rules fetched but not yet merged; applyNewRemote clears it once merged.
     */
    private Map<String, Target> newRemotes = null;
    private TargetMapParser parser = new TargetMapParser();

    private RouterHelper() {
    }

    public RouterConfig getConfig() {
        return config;
    }

    public RouterHelper init(RouterConfig routerConfig) {
        // HostSwitcher needs the config, so config is set first; initPath must run before
        // buildRoutes or any cache access, since getFilePath builds on routesFilePath.
        this.config = routerConfig == null ? new RouterConfig() : routerConfig;
        hostSwitcher = new HostSwitcher(config);
        Phoenix.configuration().addRequestInterceptor(hostSwitcher);
        initPath();
        interceptWebPage();
        // Passing this as the register makes getBuilder add this class's own routes twice; the
        // keys are identical, so the second pass only overwrites them.
        buildRoutes(this);
        return this;
    }
    private RouterBuider getBuilder(IRouteRegister register){
        // Remembered so refreshRoutes can rebuild with the same register later.
        currentRegister = register;
        // Every call starts from an empty map, so routes from an earlier build are not carried
        // over unless re-registered.
        Map<String, Target> targetsMap = new HashMap<>();
        RouterBuider buider = new RouterBuider(targetsMap,config, hostSwitcher);
        // Built-in routes are added first, so a register adding the same key replaces them.
        registerRoutes(buider);
        if(register != null)register.registerRoutes(buider);
        return buider;
    }
    public synchronized void buildRoutes(IRouteRegister register) {
        // Builds from local registrations only; mBuider is left unchanged, so a later
        // applyNewRemote still works on the previous remote builder.
        getBuilder(register).build();
    }

    public void refreshRoutes() {
        // Does nothing after release, since currentRegister is then null.
        if (currentRegister != null) buildRoutesWithRemoteSync(currentRegister);
    }

    public synchronized boolean applyNewRemote() {
        if (mBuider == null) return false;
        boolean hasChanged =false;
        if (newRemotes != null && !newRemotes.isEmpty()) {
            mBuider.addAllTargets(newRemotes);
            newRemotes = null;
            hasChanged =true;
            CNLog.v(Tag, "applyNewRemote success");
        }

        // Rebuilds even when nothing was pending, so the current builder's map is always
        // re-applied and only the return value tells whether remote rules changed.
        mBuider.build();
        return hasChanged;
    }

    /**
     * 同步
     */
    public synchronized void buildRoutesWithRemoteSync(IRouteRegister register) {
        // A false result from loadRoutesFromServer also covers rules equal to the cached ones; the
        // cache branch below then supplies those same rules.
        mBuider =getBuilder(register);
        boolean hasBuildFromServer = false;
        if (NetUtil.isNetworkConnected(LifeCricleHelper.currentApplication())) {
            try {
                if(loadRoutesFromServer()){
                    applyNewRemote();
                    hasBuildFromServer = true;
                }
            } catch (Exception e) {
                CNLog.e(Tag, e);
            }
        }

        if(!hasBuildFromServer){
            // Reading the cache also stores its hash, so a later server fetch with identical rules
            // is seen as unchanged.
            Map<String, Target> map = loadServerRoutesCache();
            if(map != null && !map.isEmpty()){
                mBuider.addAllTargets(map);
            }
            mBuider.build();
        }
    }

    /**
     * 异步
     */
    public synchronized void buildRoutesWithRemoteAsync(IRouteRegister register) {
        CNLog.v(Tag, "buildRoutesWithRemoteAsync start");
        mBuider =getBuilder(register);
        // Cached rules take effect at once, so routing works before the network answers.
        Map<String, Target> map = loadServerRoutesCache();
        if(map != null && !map.isEmpty()){
            mBuider.addAllTargets(map);
        }
        mBuider.build();
        if (NetUtil.isNetworkConnected(LifeCricleHelper.currentApplication())) {
            OneApp.instance().runOnSingleWorkThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        CNLog.e(Tag, "buildRoutesWithRemoteAsync start load from server");
                        if (loadRoutesFromServer()) {
                            // In other builds the fetched rules stay in newRemotes until
                            // applyNewRemote is called, for example by RouterUpdateChecker when
                            // the app is in the background.
                            if (AppConfig.isDebuggable()) applyNewRemote();//debug环境才立即生效
                        }
                        CNLog.e(Tag, "buildRoutesWithRemoteAsync end");
                    } catch (Exception e) {
                        CNLog.e(Tag, e);
                    }
                }
            });
        }
    }

    private void initPath() {
        this.routesFilePath = LifeCricleHelper.currentApplication().getFilesDir().getAbsolutePath() + PATH_ROUTER;
        File file = new File(this.routesFilePath);
        try {
            // Failure to create the directory is ignored; later file reads then fail and are
            // logged by their callers.
            if (!file.exists()) file.mkdirs();
        } catch (Exception e) {//ignore
        }
    }

    private Map<String, Target> loadServerRoutesCache(){
        final String domain = DomainHelper.getInstance().getDomain();
        try {
            File file = new File(getFilePath(domain));
            String json = FileUtils.readFileToString(file);
            // A missing file throws and an empty one returns here; both give null, and the remote
            // build methods then build without cached rules.
            if (TextUtils.isEmpty(json)) return null;
            currentRouterMd5 = StringUtil.bytesToHexString(MD5Util.md5(json));
            return new TargetMapParser().fromJson(json);
        } catch (Exception ex) {
            CNLog.e(Tag, ex);
        }

        return null;
    }
    private String getFilePath(String domain) {
        // For domain "cn" and environment index 2 the cache file is routesFilePath + "cn_2", so
        // domains and environments never share a cache.
        return routesFilePath + domain + "_" + AppConfig.getCurrentEnvIndex();
    }

    /**
     * Synchronized so the pending map and its hash change together relative to applyNewRemote and
     * the other synchronized methods.
     */
    private synchronized void setNewData(Map<String, Target> newRemotes,String nowMd5 ){
        CNLog.v(Tag, "setNewData");
        this.newRemotes = newRemotes;
        this.currentRouterMd5 = nowMd5;
    }
    /**
     * 这个方法回在异步/同步调用，业务方上层保护性
     */
    public boolean loadRoutesFromServer() {
        CNLog.v(Tag, "start loadRoutesFromServer");
        final String domain = DomainHelper.getInstance().getDomain();
        try {
            Map<String, Target> map = null;
            // International builds read rules from an Orange namespace named by the domain; others
            // ask the route server for that domain.
            if (AppConfig.isInternationalization()) {
                map = loadRoutsByOrange(domain);
            } else {
                map = loadRoutsByDomainFromServer(domain);
            }
            if (map != null) {
              // Returns true only when the rules differ from the last known hash and were stored
              // as pending and written to the cache file.
              return writeFile(domain,map);
            }else {
                // When the namespace has no rules yet, a listener is registered so the rules are
                // applied once Orange delivers them.
                if (AppConfig.isInternationalization()) registOrangeListener(domain);
            }
        } catch (Exception e) {
            // Network, parse and write errors all end here and give false.
            CNLog.e(Tag, e);
        }
        return false;
    }


    public static String getResponse(String url) throws IOException {
        // Each call builds a new client with 10-second connect, write and read timeouts; execute
        // throws IOException on network failure.
        OkHttpClient.Builder  builder = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS);

        Request request = new Request.Builder()
                .url(url)
                .get().build();
        OkHttpClient okHttpClient = builder.build();
        Response response = okHttpClient.newCall(request).execute();
        try {
            // A non-2xx reply yields null; the response is closed in either case by the finally
            // block.
            if (response.isSuccessful()) {
                return response.body().string();
            }
        } finally {
            response.close();
        }
        return null;
    }

    private static Map<String, Target> testToffeeUrlRouter(){
            //读取配置文件
            String jsonStr =null;
            try {
                // The current time is appended as a query value so each request URL differs.
                jsonStr = getResponse("https://cdn.example/toffee/rf-router-versions/version.js?"+System.currentTimeMillis());
            } catch (IOException e) {
                e.printStackTrace();
                try {
                    // If the network read fails, a local copy of the version descriptor is read
                    // from the toffee directory instead.
                    byte[] data = IOUtil.toByteArray(new FileInputStream(getToffeeConfigFile()));
                    if(data !=null &&data.length >0){
                        jsonStr = new String(data,"utf-8");
                    }

                } catch (IOException ex) {
                    ex.printStackTrace();
                }

            }


            if(jsonStr ==null){
                return null;
            }

            ToffeeUrlRouter toffeeUrlRouter = JSON.parseObject(jsonStr, ToffeeUrlRouter.class);
            // Both md5 and resource are needed: md5 names the local content file and resource is
            // where the content is downloaded.
            if(toffeeUrlRouter == null || TextUtils.isEmpty(toffeeUrlRouter.getMd5()) || TextUtils.isEmpty(toffeeUrlRouter.getResource())){
                return null;
            }
            File file = getToffeeConfigDir();
            File urlContentFile = new File(file,toffeeUrlRouter.getMd5());
            Map<String, Target> resultTarget = null;
            String realUrlJson=null;

            // Content already stored under its md5 name is parsed from disk and no download is
            // made.
            if(urlContentFile.exists() && urlContentFile.length() >0){
                try {
                    byte[] res = IOUtil.toByteArray(new FileInputStream(urlContentFile));
                    realUrlJson =  new String(res,"utf-8");
                    resultTarget = RouterResponse.parse(realUrlJson);
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            // Downloads only when nothing was read from disk; write failures are ignored, so the
            // parsed result is still returned.
            if(TextUtils.isEmpty(realUrlJson) ){
                //从endpoint请求
                try {
                    realUrlJson = getResponse(toffeeUrlRouter.getResource());
                    resultTarget = RouterResponse.parse(realUrlJson);
                    FileOutputStream outputStream = null;
                    try {
                        outputStream = new FileOutputStream(urlContentFile);
                        outputStream.write(realUrlJson.getBytes("utf-8"));
                    } catch (IOException ex) {

                    }finally {
                        if(outputStream!=null){
                            try {
                                outputStream.close();
                            } catch (IOException ex) {
                                ex.printStackTrace();
                            }
                        }

                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return resultTarget;


    }

    private static File getToffeeConfigFile(){
        return new File(getToffeeConfigDir(),"version");
    }
    private static File getToffeeConfigDir(){
        // mkdirs runs on every call and does nothing if the directory already exists.
        File rootDir = new File(OneApp.instance().getFilesDir(),"toffee");
        rootDir.mkdirs();
        return rootDir;
    }
    private boolean writeFile(String domain,Map<String, Target> map) throws IOException {
        String json = parser.toJson(map);
        // Hashing the serialized JSON, rather than the map, means the same rules from server or
        // Orange give the same hex string as the cached file.
        String md5 = StringUtil.bytesToHexString(MD5Util.md5(json));
        if(md5.equals(currentRouterMd5)){
            CNLog.v(Tag, "loadRoutesFromServer  no updated" );
            return false;
        }else {
            CNLog.v(Tag, "loadRoutesFromServer end  and config changed:" + map.size());
            setNewData(map,md5);
            // Pending data is stored before the file write, so an IOException from the write
            // reaches the caller after newRemotes is already set.
            FileUtils.write(new File(getFilePath(domain)), json);
            return true;
        }
    }
    private Map<String, Target> loadRoutsByDomainFromServer(String domain) throws Exception {
        RouterRequest request = new RouterRequest(domain, VERSION);
        // Sends the user id and locally stored session with the request.
        request.user_id = "" + UserManager.getCnUserId();
        long timestamp = System.currentTimeMillis();
        request.session_code = UserManager.getInstance().getSessionFromLocal();
        TopDataWrap<RouterResponse> result = request.startAction().start();
        // Both outcomes are reported with the elapsed milliseconds; a failed status becomes an
        // IOException that loadRoutesFromServer catches.
        if (result.is_success) sendMessage("load success", timestamp);
        else {
            sendMessage("load failed:" + result.status_code, timestamp);
            throw new IOException("load failed:" + result.status_code);
        }
        if (result == null || result.data == null) return null;

        return result.data.toRuleMap();
    }

    private void sendMessage(String errorMessage, long start_time) {
        try {
            Class<?> messageSendClass = MessageHelper.getMessageSendClass();
            if (messageSendClass != null) {
                // Looked up by reflection as a static method taking four strings and a long, hence
                // the null receiver; a missing class skips the report.
                Method uploadErrorDataMethod = messageSendClass.getMethod("uploadErrorData", String.class, String.class, String.class, String.class, long.class);
                uploadErrorDataMethod.invoke(null, "/router/rest", "", "", errorMessage, System.currentTimeMillis() - start_time);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Map<String, Target> loadRoutsByOrange(String namespace) {
        return orangeParser.parse(namespace);
    }

    private static boolean isRegistOrangeListener = false;

    public synchronized void registOrangeListener(final String domain) {
        // The static flag is set before the internationalization check, so any first call, even
        // one that returns early, blocks later registrations.
        if (isRegistOrangeListener) return;
        isRegistOrangeListener = true;//只需要了解回调一次
        if (!AppConfig.isInternationalization()) return;
        //默认一个地址
        OrangeHelper.registerListener(new String[]{domain}, new OrangeConfigListenerV1() {
            @Override
            public void onConfigUpdate(String namespace, boolean fromCache) {
                Map<String, Target> map = loadRoutsByOrange(namespace);
                try {
                    // Rules from an update are applied at once when they differ from the last
                    // hash, not deferred to a background check.
                    if (map != null && writeFile(domain,map)) applyNewRemote();
                } catch (IOException e) {
                    CNLog.e(Tag, e);
                }
            }
        });
    }

    public void forceUpdate() {
        if (AppConfig.isInternationalization()) OrangeHelper.forceUpdate();
    }

    private void interceptWebPage() {
        // Runs only for URLs Phoenix found no target for; a URL with scheme ONEAPP_SCHEME, host
        // WEB_PAGE_HOST and a non-empty url query parameter opens that parameter's value as a web
        // page, and anything else is ignored.
        Phoenix.configuration().addTargetNotFoundObserver(new HttpTargetFoundObserver() {
            @Override
            public void onHandleURL(@NonNull Context context, @NonNull String url, @Nullable Integer requestCode) {
                if (TextUtils.isEmpty(url)) return;
                try {
                    Uri uri = Uri.parse(url);
                    String scheme = uri.getScheme();
                    String host = uri.getHost();
                    String newUrl = uri.getQueryParameter("url");
                    if (config.ONEAPP_SCHEME.equals(scheme) && config.WEB_PAGE_HOST.equals(host)
                            && !TextUtils.isEmpty(newUrl)) {
                        NebulaUtil.startPage(context, newUrl);
                    }
                } catch (Exception ex) {
                    CNLog.e(Tag, "handle url  error");
                }

            }
        });
    }

    public static RouterHelper getInstance() {
        return instance;
    }


    @Override
    public void registerRoutes(RouterBuider builder) {
//示例代码
        builder.addWeexPage("just_test_weex_error_do_not_for_user", "http://assets.daily.example/mcn/app-one-hybrid/0.0.3/demo/test-error.js");

        // Registers "weex-page" and its two suffixed keys, all pointing at a target built from the
        // same URI.
        builder.addPage("weex-page", "oneapp://weex-page");
    }
    public void release() {
        // Clearing the hash makes the next writeFile treat any rules as changed, and clearing the
        // register makes refreshRoutes a no-op.
        this.currentRegister =null;
        this.currentRouterMd5 =null;
    }

}
