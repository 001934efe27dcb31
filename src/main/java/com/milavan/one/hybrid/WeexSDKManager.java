/*
 * Process-wide holder for the hybrid layer's setup. initialize stores the application, debug flag,
 * app name and group, and adapters. It starts logging and can optionally start the Weex engine
 * with image, JS-exception and user-track adapters. It then registers custom components and
 * modules and creates a DataKeeper store. Other code reads this state through the getters, which
 * return null until initialize has run. A static map keyed by method name holds JS callbacks that
 * native code later fires with a HybridResponse. getResponseMap converts such a response into a
 * map with data, success and message keys.
 */
package com.milavan.one.hybrid;

import android.app.Application;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.milavan.android.log.CNLog;
import com.milavan.one.hybrid.common.base.BaseCNCHybridModule;
import com.milavan.one.hybrid.common.base.HybridResponse;
import com.milavan.one.hybrid.common.base.ILoginAdapter;
import com.milavan.one.hybrid.common.base.IUploadImageAdapter;
import com.milavan.one.hybrid.common.component.WXInput;
import com.milavan.one.hybrid.common.component.WXViewpager;
import com.milavan.one.hybrid.common.component.WXZbarScannerView;
import com.milavan.one.hybrid.common.module.HybridModuleRegister;
import com.milavan.one.hybrid.common.utils.DataKeepEx;
import com.milavan.one.hybrid.common.utils.JsonUtil;
import com.milavan.one.hybrid.common.utils.NebulaUtil;
import com.milavan.one.hybrid.weex.adapter.ImageAdapter;
import com.milavan.one.hybrid.weex.adapter.JSExceptionAdapter;
import com.milavan.sdk.top.HttpEngine;
import com.litesuits.common.data.DataKeeper;
import com.taobao.weex.InitConfig;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.adapter.IWXUserTrackAdapter;
import com.taobao.weex.bridge.JSCallback;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.greendao.database.Database;

public class WeexSDKManager {
    private static final String TAG = "WeexSDKManager";
    private static WeexSDKManager instance;
    /**
     * The map is static, so it does not depend on initialize. Adding a callback under an existing
     * method name replaces the previous one, and entries remain until destory clears them all.
     */
    public static HashMap<String,JSCallback> callbackMap = new HashMap<>();

    private Application application;

    private boolean isDebug;

    private ILoginAdapter loginAdapter;

    private DataKeeper dataKeeper=null;

    private Database database = null;

    private String appName;

    private String appGroup;

    private HttpEngine topHttpEngin;

    private IUploadImageAdapter imageUploadAdapter;

    private WeexSDKManager(){

    }

    /**
     * 获取实例
     */
    public static WeexSDKManager getInstance(){
        // Lazy creation, checked again inside a lock on the TAG string constant. The first call
        // creates the singleton, and later calls return it without locking.
        if (instance == null) {
            synchronized (TAG) {
                if (instance == null) {
                    instance = new WeexSDKManager();
                }
            }
        }
        return instance;
    }

    public HttpEngine getTopHttpEngin() {
        return topHttpEngin;
    }

    public void setTopHttpEngin(HttpEngine topHttpEngin) {
        this.topHttpEngin = topHttpEngin;
    }

    /**
     * 初始化hybrid模块
     */
    public void initialize(Application application,boolean isDebug,String appName,String appGroup){
        // Passes null for the image upload, user-track and login adapters.
        this.initialize(application, isDebug, appName, appGroup, null, null, null);
    }

    /**
     * 初始化hybrid模块
     */
    public void initialize(Application application,boolean isDebug,String appName,String appGroup,IUploadImageAdapter imageUploadAdapter,IWXUserTrackAdapter wxUserTrackAdapter
            ,ILoginAdapter loginAdapter){
        // Always starts the Weex engine by passing true for alsoInitWeex.
        initialize(application,true,isDebug,appName, appGroup, imageUploadAdapter, wxUserTrackAdapter,loginAdapter);
    }
    /**
     * 初始化hybrid模块
     */
    public void initialize(Application application,boolean alsoInitWeex,boolean isDebug,String appName,String appGroup,IUploadImageAdapter imageUploadAdapter,IWXUserTrackAdapter wxUserTrackAdapter,
                           ILoginAdapter loginAdapter){
        this.application = application;
        this.isDebug = isDebug;
        this.appName = appName;
        this.appGroup = appGroup;
        this.loginAdapter = loginAdapter;
        // Logging starts only after appName has been stored, because initCNLog reads the field
        // rather than the argument.
        initCNLog(this.application.getApplicationContext(), isDebug);
        // When false, the engine is not started here, but components and modules are still
        // registered below. appName and appGroup are added as custom options before the engine
        // initializes.
        if (alsoInitWeex) {
            WXSDKEngine.addCustomOptions("appName", appName);
            WXSDKEngine.addCustomOptions("appGroup", appGroup);
            WXSDKEngine.initialize(application, new InitConfig.Builder()
                    .setUtAdapter(wxUserTrackAdapter)
                    .setImgAdapter(new ImageAdapter())
                    .setJSExceptionAdapter(new JSExceptionAdapter())
                    .build());
        }
        setImageUploadAdapter(imageUploadAdapter);
        registerComponentsAndModules();
        // The DataKeeper is created last, under the store name cn_weex_sdk, so getDataKeeper
        // returns null until initialize completes.
        dataKeeper = new DataKeepEx(application,"cn_weex_sdk");
    }

    public Database getDatabase() {
        return database;
    }

    public void setDatabase(Database db) {
        this.database = db;
    }

    private void registerComponentsAndModules(){
        try {
            // Each tag is the element name pages use for that component. An exception from any
            // step skips the rest of this block and is only printed, so initialize still
            // continues.
            WXSDKEngine.registerComponent("cnc-viewpager", WXViewpager.class);
            WXSDKEngine.registerComponent("cnc-scanner", WXZbarScannerView.class);
            WXSDKEngine.registerComponent("cnc-input",WXInput.class);
            registAmapModule();
            HybridModuleRegister.registerAll();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public <T extends  BaseCNCHybridModule> void registerModule(String moduleName, Class<T> moduleClz) throws Exception {
        // Registers the class both as a Weex module and, through NebulaUtil, as an H5 plugin under
        // the same name, so one class serves both kinds of page. Exceptions propagate to the
        // caller.
        WXSDKEngine.registerModule(moduleName, moduleClz);
        NebulaUtil.registerPlugAction(moduleName, moduleClz);
    }

    public <T extends  BaseCNCHybridModule> void registerModule(Class<T> moduleClz) throws Exception {
        // The simple class name becomes the module name, for example CNCUser registers as CNCUser.
        registerModule(moduleClz.getSimpleName(), moduleClz);
    }

    private void initCNLog(Context context, boolean isDebug){
        CNLog.init(context,appName);
    }

    /**
     * 添加到类变量
     */
    public static void addCallback(String method,JSCallback jsCallback){
        callbackMap.put(method,jsCallback);
    }

    /**
     * 获取callBack
     */
    public static  JSCallback getCallback(String method){
        return callbackMap.get(method);
    }

    /**
     * 调用了Callback后会清空
     */
    public static void invoke(String method,HybridResponse hybridResponse){
        JSCallback jsCallback = getCallback(method);
        // An unknown method name is ignored without error. Otherwise Weex's single-use invoke
        // delivers the response.
        if(jsCallback != null){
            jsCallback.invoke(hybridResponse);
        }
    }

    /**
     * 调用了Callback后不会清空
     */
    public static void invokeAndKeepAlive(String method,HybridResponse hybridResponse){
        JSCallback jsCallback = getCallback(method);
        // invokeAndKeepAlive lets the JS side receive further calls on the same callback.
        if(jsCallback != null){
            jsCallback.invokeAndKeepAlive(hybridResponse);
        }
    }

    public static Map<String,Object> getResponseMap(HybridResponse hybridResponse){
        Map<String,Object> response = new HashMap<>();
        // Null data becomes an empty Object, so the data key is always present. A String that
        // JsonUtil judges to be JSON is parsed by fastjson, for example {"id":1} is sent as a map
        // with id 1 instead of as text. Other strings and non-string data pass through unchanged.
        if(hybridResponse.data == null){
            response.put("data", new Object());
        }
        else{
            if(hybridResponse.data instanceof String){
                if(JsonUtil.isJsonFormat((String)hybridResponse.data)){
                    response.put("data", JSON.parse((String)hybridResponse.data));
                }
                else{
                    response.put("data", hybridResponse.data);
                }
            }
            else{
                response.put("data", hybridResponse.data);
            }
        }
        response.put("success", hybridResponse.success);
        response.put("message", hybridResponse.message);
        return response;
    }

    /**
     * hybrid信息销毁
     */
    public static void destory(){
        // Clears every stored JS callback. Adapters, the DataKeeper and the other instance state
        // are kept.
        callbackMap.clear();
    }

    public boolean isDebug() {
        return isDebug;
    }

    private void registAmapModule(){
    }

    public DataKeeper getDataKeeper() {
        return dataKeeper;
    }

    public IUploadImageAdapter getImageUploadAdapter() {
        return imageUploadAdapter;
    }

    public void setImageUploadAdapter(IUploadImageAdapter imageUploadAdapter) {
        this.imageUploadAdapter = imageUploadAdapter;
    }

    public ILoginAdapter getLoginAdapter() {
        return loginAdapter;
    }

    public void setLoginAdapter(ILoginAdapter loginAdapter) {
        this.loginAdapter = loginAdapter;
    }

    public Context getContext(){
        // Returns the Application passed to initialize, or null before it.
        return application;
    }

}
