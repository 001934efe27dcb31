/*
 * Hosts one Weex page inside an activity. onCreate asks the subclass for its views and container,
 * adds a RenderContainer, creates the WXSDKInstance and reads the intent in initData, then posts
 * the first render. WxRenderImpl relays render callbacks to the activity, and onViewCreated
 * attaches the rendered view. Lifecycle calls are forwarded to the instance. Back and Enter keys
 * go to keyboard listeners the page registered, and results from started activities go back
 * through navigatorJSCallback. Debug builds can recreate the instance and re-render on a broadcast
 * or on volume-down.
 */
package com.milavan.one.hybrid.weex.base;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.android.log.CNLog;
import com.milavan.one.hybrid.WeexSDKManager;
import com.milavan.one.hybrid.common.base.HybridResponse;
import com.milavan.one.hybrid.common.model.GlobalKeyboardListen;
import com.milavan.one.hybrid.common.model.KeyEventModel;
import com.milavan.one.hybrid.common.model.KeyboardListen;
import com.milavan.one.hybrid.common.utils.BitmapUtils;
import com.milavan.one.hybrid.common.utils.RenderUtils;
import com.milavan.one.hybrid.common.utils.StringUtil;
import com.milavan.phoenix.IntentReceiver;
import com.milavan.phoenix.ParameterMaps;
import com.milavan.phoenix.Phoenix;
import com.milavan.umbra.activity.UmbraActivity;
import com.milavan.umbra.common.bridge.helper.UmbraAsynStub;
import com.milavan.umbra.common.bridge.listener.IUmbraListener;
import com.milavan.umbra.common.bridge.pool.AsynEventException;
import com.milavan.weex.sdk.R;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.RenderContainer;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import workflow.Global;

public abstract class BaseWeexActivity extends UmbraActivity<Object, Object> {
    protected static String TAG = BaseWeexActivity.class.getSimpleName();
    /**
     * Custom result codes; isResultSuccess accepts RESULT_SUCCESS as well as Activity.RESULT_OK.
     */
    public static final int RESULT_SUCCESS = 10001;
    public static final int RESULT_FAILURE = 10002;
    public static final int REQ_CODE_COMMON = 1;

    /**
     * Request code passed to RenderUtils.renderPage; onError only reacts to failures carrying this
     * code.
     */
    private static final int WXJS_LOAD_WHAT = 8193;

    public final static String KEY_QCODE_RESULT = "key_qcode_result";

    /**
     * Replaced on every createWeexInstance call and null after destoryWeexInstance, which is why
     * each lifecycle forward checks it first.
     */
    public WXSDKInstance mInstance;
    /**
     * Static, so it is shared by every BaseWeexActivity subclass; onCreate resets it and
     * renderWXJS stamps it when a render is requested.
     */
    public static long start = 0;
    /**
     * wxStart and loaderTime are the inputs getRenderTime subtracts from the current time.
     */
    public long wxStart;
    public long loaderTime;
    protected String weexUrl;
    protected String pageName;

    /**
     * Query parameters of the intent URI, possibly extended by handleSchema; sent to the page as
     * "urlParams" and read for "__nm_key" and "backpage".
     */
    protected Map<String,String> paramMap;
    /**
     * Receives results of activities started for the page; cleared in onDestroy.
     */
    protected JSCallback navigatorJSCallback;

    private ViewGroup mContainer;
    protected WXAnalyzerDelegate mWxAnalyzerDelegate;

    protected JSONObject jsonModel;

    /**
     * Fixed once at class load; handlePicResult uses it to pick where a captured photo URI comes
     * from.
     */
    private static boolean isAndroidQ = false;
    public static final int REQ_CAMERA = 30001;
    public static final int REQ_IMAGE_CHOOSE = 30002;
    public static final int REQ_CAPTURE_IMAGE = 30003;
    protected Dialog progressDialog;
    @Nullable
    private WeexJsCacheProvider weexJsCacheProvider;

    static {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            isAndroidQ = true;
        } else {
            isAndroidQ = false;
        }
    }

    /**
     * LinkedHashMap keeps registration order, so dispatchKeyEvent notifies listeners in the order
     * they were added.
     */
    private Map<String, KeyboardListen> keyListenMap = new LinkedHashMap<>();
    private boolean isDebugged = false;

    public BaseWeexActivity() {
        super();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isDebugged = isApkInDebug(this);
        // The shared timestamp is cleared until this activity issues its own render.
        start = 0;
        initViews();
        mContainer = findContainerView();
        RenderContainer renderContainer = new RenderContainer(this);
        // findContainerView must return a non-null group, and the RenderContainer is added to it
        // before the instance exists.
        mContainer.addView(renderContainer);
        // The instance must exist before onActivityCreate and setRenderContainer are called on it.
        createWeexInstance();
        mInstance.onActivityCreate();
        mInstance.setRenderContainer(renderContainer);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        initData();
        // Posting defers the first render until after onCreate returns, once initData has set
        // weexUrl, paramMap and jsonModel.
        mContainer.post(new Runnable() {
            @Override
            public void run() {
                renderWXJS();
            }
        });

        // The refresh receiver is registered only for debuggable builds; onDestroy unregisters it
        // under the same flag.
        if (isDebugged) {
            initEvent();
        }
    }

    @Override
    public void onError(Object param, int what, String data, AsynEventException e) {
        if (what == WXJS_LOAD_WHAT) {
            // Only a failed page load closes the loading dialog and reaches the onWxJsLoadError
            // hook.
            dismissLoadingProgress();
            onWxJsLoadError(param, data, e);
        }
    }

    protected void onWxJsLoadError(Object param, String data, AsynEventException e) {
    }

    protected void onConfigWeexParams(Map<String, Object> renderParams) {
    }

    public String getWeexUrl() {
        return weexUrl;
    }

    public WXSDKInstance getWeexInstance() {
        return mInstance;
    }

    /**
     * Any earlier dialog is dismissed first, so the field holds at most one; nothing is shown once
     * finishing, and failures are only logged.
     */
    public void showLoadingProgress() {
        try {
            if (isFinishing()) {
                return;
            }
            dismissLoadingProgress();
            progressDialog = new ProgressDialog(this);
            ((ProgressDialog) progressDialog).setMessage(getString(R.string.weex_page_loading));
            progressDialog.show();
        } catch (Exception e) {
            CNLog.d(TAG, "show dialog error");
        }

    }

    public void dismissLoadingProgress() {
        try {
            if (isFinishing()) {
                return;
            }
            // The reference is dropped only after a dialog that was showing is dismissed; one that
            // was created but is not showing stays referenced.
            if (progressDialog != null) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
            }
        } catch (Exception e) {
            CNLog.d(TAG, "dismiss dialog error BaseWeexActivity");
        }

    }

    /**
     * 用于针对页面url的映射
     * @param weexJsCacheProvider
     */
    protected void setWeexJsCacheProvider(@NonNull WeexJsCacheProvider weexJsCacheProvider) {
        this.weexJsCacheProvider = weexJsCacheProvider;
    }

    /**
     * 解析传入参数与url地址
     */
    protected void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            Uri uri = getIntent().getData();
            // The "url" query value is URL-decoded once, and the cache provider then maps the
            // decoded value.
            weexUrl = getQueryParameter(uri, "url", "");
            if (!TextUtils.isEmpty(weexUrl)) {
                weexUrl = Uri.decode(weexUrl);
            }
            if (weexJsCacheProvider != null) {
                weexUrl = weexJsCacheProvider.map(weexUrl);
            }

            // page-name falls back to the mapped weexUrl when the query does not carry it.
            pageName = getQueryParameter(uri, "page-name", weexUrl);
            paramMap = ParameterMaps.encodedQueryParameters(uri);
            if (uri != null) {
                handleSchema(uri.toString());
            }
            String model = intent.getStringExtra("jsonModel");
            if (model != null) {
                jsonModel = JSON.parseObject(model);
            }
        }

        // The subclass receives whatever paramMap holds for "__nm_key", null when the key is
        // absent.
        judgeGreyUrl(paramMap.get("__nm_key"));

        // An empty URL only produces a toast; the posted render still runs with it.
        if (TextUtils.isEmpty(weexUrl)) {
            Toast.makeText(this, getResources().getString(R.string.weex_empty_url), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 处理Schema,下一层级Schema
     * @param activitySchema
     */
    private void handleSchema(String activitySchema) {
        String schema = getActivityScheme();
        // Merging happens only when the subclass returns a non-empty scheme and the intent URI
        // starts with it. The weex URL's own query parameters are then put into paramMap,
        // overwriting equal keys, and parse failures are printed and ignored.
        if (!TextUtils.isEmpty(schema) && activitySchema.startsWith(schema)) {
            try {
                Map<String, String> params = ParameterMaps.encodedQueryParameters(Uri.parse(weexUrl));
                if (params != null) {
                    paramMap.putAll(params);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @NonNull
    private String getQueryParameter(Uri uri, String key, String defaultString) {
        if (uri == null) {
            Log.e(TAG, "[getQueryParameter] uri is null.");
            return defaultString;
        }
        String value = uri.getQueryParameter(key);
        if (value == null) {
            return defaultString;
        }
        return value;
    }

    /**
     * 根据页面编码，启动页面
     */
    protected void renderWXJS() {
        // The page receives the bundle URL, the URL parameters and the optional jsonModel in one
        // map.
        Map<String,Object> params = new HashMap<>();
        params.put("bundleUrl",weexUrl);
        params.put("urlParams",paramMap);
        params.put("jsonModel",jsonModel);
        RenderUtils.renderPage(WXJS_LOAD_WHAT, BaseWeexActivity.this, params);
        start = System.currentTimeMillis();
    }

    /**
     * 创建Weex实例
     */
    protected void createWeexInstance() {
        // The previous instance is destroyed first, so only one instance is ever live and its
        // callbacks stop before the new one starts.
        destoryWeexInstance();
        Rect outRect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);
        mInstance = new WXSDKInstance(this);
        // The activity is passed as the Umbra listener, so render callbacks find their way back to
        // it.
        mInstance.registerRenderListener(new WxRenderImpl(this));
    }

    /**
     * 侦听wx实例周期相关事件
     */
    private class WxRenderImpl extends UmbraAsynStub implements IWXRenderListener {
        public WxRenderImpl(IUmbraListener<?, ?> listener) {
            super(listener);
        }

        @Override
        public void onViewCreated(WXSDKInstance instance, View view) {
            BaseWeexActivity activity = (BaseWeexActivity) getUmbraListener();
            if (activity != null) {
                activity.onViewCreated(instance, view);
            }

        }

        @Override
        public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
            BaseWeexActivity activity = (BaseWeexActivity) getUmbraListener();
            if (activity != null) {
                activity.onRenderSuccess(instance, width, height);
            }
        }

        @Override
        public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {
            BaseWeexActivity activity = (BaseWeexActivity) getUmbraListener();
            if (activity != null) {
                activity.onRefreshSuccess(instance, width, height);
            }
        }

        @Override
        public void onException(WXSDKInstance instance, String errCode, String msg) {
            BaseWeexActivity activity = (BaseWeexActivity) getUmbraListener();
            System.out.println("baseactivity onException===");
            if (activity != null) {
                activity.onException(instance, errCode, msg);

            }
        }
    }

    protected void destoryWeexInstance() {
        if (mInstance != null) {
            // The listener is unregistered before destroy so no render callbacks reach the
            // activity during teardown.
            mInstance.registerRenderListener(null);
            mInstance.destroy();
            mInstance = null;
        }
    }

    /**
     * 拿到渲染div
     * @return
     */
    protected final ViewGroup getContainer() {
        return mContainer;
    }

    /**
     * 拿到节点名称,用于用户绘制区域
     * @return
     */
    public String getPageName() {
        if (pageName == null && weexUrl.startsWith("http")) {
            Uri uri = Uri.parse(weexUrl);
            return uri.getPath();
        }

        return pageName;
    }

    protected String getDefaultHost(){
        return "https://g.alicdn.com";
    }

    /**
     * Receives the "__nm_key" query value at the end of initData.
     */
    protected abstract void judgeGreyUrl(String __nm_key);

    /**
     * 对于跳转activity具备不同的shema
     * @return
     */
    protected String getActivityScheme() {
        // Returning null turns off handleSchema's parameter merging.
        return null;
    }

    /**
     * 将View插入布局中
     * @return
     */
    protected abstract ViewGroup findContainerView();

    /**
     * 初始化页面元素
     */
    protected abstract void initViews();

    @Override
    public void onStart() {
        super.onStart();
        if (mInstance != null) {
            mInstance.onActivityStart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mInstance != null) {
            mInstance.onActivityResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mInstance != null) {
            // Before pausing, the depth of the rendered view tree is measured and stored on the
            // instance; subclasses can turn this off by overriding isGetDeepViewLayer.
            if (mInstance.getContainerView() != null && isGetDeepViewLayer()) {
                int deep = getMaxDeepViewLayer((ViewGroup) mInstance.getContainerView());
                if (isDebugged) Log.i(TAG, "weex page deep: " + deep);
                mInstance.setMaxDeepLayer(deep);
            }
            mInstance.onActivityPause();
        }
        if (mWxAnalyzerDelegate != null) {
            mWxAnalyzerDelegate.onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mInstance != null) {
            mInstance.onActivityStop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Teardown order: the instance is notified, callbacks and key listeners are cleared, the
        // debug receiver is unregistered, and then the instance is destroyed.
        if (mInstance != null) {
            mInstance.onActivityDestroy();
        }
        navigatorJSCallback = null;
        keyListenMap.clear();
        if (isDebugged) {
            unregisterReceiver(mReceiver);
        }

        destoryWeexInstance();
    }

    @CallSuper
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
    }

    public void onViewCreated(WXSDKInstance instance, View view) {
        dismissLoadingProgress();
        View childView = null;
        if (mWxAnalyzerDelegate != null) {
            // The analyzer delegate may wrap the Weex view; otherwise the raw view is used.
            childView = mWxAnalyzerDelegate.onWeexViewCreated(instance, view);
        }
        childView = childView != null ? childView : view;
        // The view is added only if it has no parent yet, so a view that is already attached is
        // not added twice.
        if (childView.getParent() == null) {
            mContainer.addView(childView);
        }
        if (mContainer != null) {
            mContainer.requestLayout();
        }
    }

    public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {

    }

    public long getLoaderTime() {
        // A negative loader time is reported as 0.
        return loaderTime < 0 ? 0 : loaderTime;
    }

    public long getRenderTime() {
        // For example, now 5000, wxStart 1000 and loaderTime 1500 give 2500 ms; a zero or negative
        // result is reported as 0.
        long time = System.currentTimeMillis() - this.wxStart - this.loaderTime;
        return time <= 0 ? 0 : time;
    }

    public void setLoaderTime(long time) {
        this.loaderTime = time;
    }

    @CallSuper
    public void onException(WXSDKInstance instance, String errCode, String msg) {
        Toast.makeText(this,"instance error",Toast.LENGTH_SHORT).show();
        dismissLoadingProgress();
    }


    public static boolean isApkInDebug(Context context) {
        boolean runInDebug = false;
        try {
            ApplicationInfo info = context.getApplicationInfo();
            // True exactly when the FLAG_DEBUGGABLE bit is set in the application flags; an
            // exception leaves it false.
            runInDebug = (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
        }
        return runInDebug;
    }

    private void initEvent() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("DEBUG_INSTANCE_REFRESH");
        registerReceiver(mReceiver, intentFilter);
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("DEBUG_INSTANCE_REFRESH")) {
                // Only template pages whose URL contains "_wx_tpl" are rebuilt: a fresh instance
                // is created and the page rendered again.
                if (BaseWeexActivity.this.weexUrl.contains("_wx_tpl")) {
                    Log.i(TAG, "[DEBUG]:weex page refresh");
                    createWeexInstance();
                    renderWXJS();
                }
            }
        }
    };

    private void toast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only Back and Enter are routed. A listener matches when it has a callback and either its
        // keyCode equals the event's or it is the global listener. An action below zero accepts
        // both down and up; otherwise the action must match exactly. Every matching listener is
        // called and its callback kept alive for later events. If any listener matched, true is
        // returned without calling super, so a caught Back never reaches onBackPressed.
        Collection<KeyboardListen> keyboardListens = getKeyListenMap().values();
        System.out.println("event weex: " + event);
        boolean catched = false;
        if (event != null) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                for (KeyboardListen keyboardListen : keyboardListens) {
                    if (keyboardListen.jsCallback != null && (keyboardListen.keyCode == event.getKeyCode() || keyboardListen instanceof GlobalKeyboardListen)) {
                        if ((keyboardListen.action < 0 || keyboardListen.action == event.getAction())) {
                            System.out.println("event weex catch: " + event);
                            KeyEventModel keyEventModel = new KeyEventModel();
                            keyEventModel.action = event.getAction();
                            keyEventModel.keyCode = event.getKeyCode();
                            keyEventModel.downTime = event.getDownTime();
                            keyEventModel.eventTime = event.getEventTime();
                            keyEventModel.repeatCount = event.getRepeatCount();
                            keyEventModel.flags = event.getFlags();
                            keyboardListen.jsCallback.invokeAndKeepAlive(keyEventModel);
                            catched = true;
                        }
                    }
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                for (KeyboardListen keyboardListen : keyboardListens) {
                    if (keyboardListen.jsCallback != null && (keyboardListen.keyCode == event.getKeyCode() || keyboardListen instanceof GlobalKeyboardListen)) {
                        if ((keyboardListen.action < 0 || keyboardListen.action == event.getAction())) {
                            System.out.println("event weex catch: " + event);
                            KeyEventModel keyEventModel = new KeyEventModel();
                            keyEventModel.action = event.getAction();
                            keyEventModel.keyCode = event.getKeyCode();
                            keyEventModel.downTime = event.getDownTime();
                            keyEventModel.eventTime = event.getEventTime();
                            keyEventModel.repeatCount = event.getRepeatCount();
                            keyEventModel.flags = event.getFlags();
                            keyboardListen.jsCallback.invokeAndKeepAlive(keyEventModel);
                            catched = true;
                        }
                    }
                }
            }
        }
        return catched || super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When the Weex SDK manager reports debug mode, volume-down rebuilds the instance and
        // re-renders; the key is still passed on to super.
        if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN) {
            if (WeexSDKManager.getInstance().isDebug()) {
                Log.i(TAG, "[DEBUG]:weex page refresh");
                createWeexInstance();
                renderWXJS();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        dismissLoadingProgress();
        // With a non-blank "backpage" parameter, that route is resolved through Phoenix and
        // started with its flags replaced by FLAG_ACTIVITY_CLEAR_TOP; finish is called either way.
        if (paramMap != null && StringUtil.isNotBlank(paramMap.get("backpage"))) {
            Phoenix.navigation(getApplicationContext(), paramMap.get("backpage"))
                    .ifIntentNonNullSendTo(new IntentReceiver() {
                        @Override
                        public void onReceived(@NonNull Intent intent) {
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            BaseWeexActivity.this.startActivity(intent);
                        }
                    });
        }
        finish();
    }

    @Override
    @CallSuper
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }

    public void setNavigatorJSCallback(JSCallback jsCallback) {
        navigatorJSCallback = jsCallback;
    }

    public JSCallback getNavigatorJSCallback() {
        return navigatorJSCallback;
    }

    public Map<String, KeyboardListen> getKeyListenMap() {
        return keyListenMap;
    }


    /**
     * A listener with keyCode zero or above is stored under its getKey value, replacing any
     * earlier listener with that key. A negative keyCode is accepted only from a
     * GlobalKeyboardListen, stored under "global", so only one global listener is kept; any other
     * negative keyCode is ignored.
     */
    public void registerKeyListen(KeyboardListen keyboardListen) {
        if (keyboardListen != null) {
            if (keyboardListen.keyCode >= 0) {
                keyListenMap.put(keyboardListen.getKey(), keyboardListen);
            } else if (keyboardListen instanceof GlobalKeyboardListen) {
                keyListenMap.put("global", keyboardListen);
            }
        }
    }

    /**
     * Mirrors registerKeyListen: removal uses the same key rule, so removing any global listener
     * clears the single "global" entry.
     */
    public void unRegisterKeyListen(KeyboardListen keyboardListen) {
        if (keyboardListen != null) {
            if (keyboardListen.keyCode >= 0) {
                keyListenMap.remove(keyboardListen.getKey());
            } else if (keyboardListen instanceof GlobalKeyboardListen) {
                keyListenMap.remove("global");
            }
        }
    }

    /**
     * Counts nesting of ViewGroups only. A null root gives -1, an empty group 0, and a group
     * holding only plain views 1. For root → A → B with B empty, B is 0, A is 1 and root is 2.
     */
    private int getMaxDeepViewLayer(ViewGroup root) {
        int deep = 0;
        if (root == null) {
            return -1;
        }
        if (root.getChildCount() == 0) {
            return 0;
        }
        int maxChildDeep = 0;
        for (int index = 0; index < root.getChildCount(); index++) {
            View view = root.getChildAt(index);
            if (view != null && view instanceof ViewGroup) {
                int chiledDeep = getMaxDeepViewLayer((ViewGroup) view);
                if (chiledDeep > maxChildDeep) {
                    maxChildDeep = chiledDeep;
                }
            }
        }
        deep = maxChildDeep + 1;
        return deep;
    }

    public synchronized boolean isGetDeepViewLayer() {
        return true;
    }

    protected boolean isResultSuccess(int nResultCode){
        return nResultCode == Activity.RESULT_OK || nResultCode == BaseWeexActivity.RESULT_SUCCESS;
    }

    protected void handlePicResult(int nRequestCode, int nResultCode, Intent data) {
        Uri result = null;
        HybridResponse hybridResponse;
        // On Android Q and later, any request other than gallery choice takes the last URI from
        // BitmapUtils. Otherwise, with no result intent it asks BitmapUtils.getUri, and with an
        // intent that has data or extras it uses getData, which can be null when only extras are
        // present.
        if (isAndroidQ && nRequestCode != REQ_IMAGE_CHOOSE) {
            result = BitmapUtils.getLastUri();
        } else if (data == null) {
            result = BitmapUtils.getUri(this, false);
        } else if (data.getData() != null || data.getExtras() != null) {
            result = data.getData();
        }

        // Success sends the URI string under "photoURL", possibly null; any other result sends a
        // failure carrying the request code.
        if (isResultSuccess(nResultCode)) {
            hybridResponse = HybridResponse.newSuccessResponseWithKV("photoURL", result != null ? result.toString() : null);
        } else {
            hybridResponse = HybridResponse.newFailResponse(nRequestCode, "");
        }

        if (navigatorJSCallback != null) {
            navigatorJSCallback.invoke(hybridResponse);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQ_CODE_COMMON:
                // The started activity must put a serializable HybridResponse under the "data"
                // extra; it reaches the page only on a successful result.
                if(isResultSuccess(resultCode) && data!=null) {
                    HybridResponse hybridResponse = (HybridResponse) data.getSerializableExtra("data");
                    if (hybridResponse != null) {
                        if (navigatorJSCallback != null) {
                            navigatorJSCallback.invoke(hybridResponse);
                        }
                    }
                }
                break;
                //拍照，图库
                case REQ_IMAGE_CHOOSE:
                case REQ_CAPTURE_IMAGE:
                    // Picture results reach handlePicResult even on failure, so the page always
                    // gets a success or failure response.
                    if (resultCode != Activity.RESULT_OK) {
                        System.out.println("BitmapUtils----error");
                    }
                    handlePicResult(requestCode, resultCode, data);
                    break;
                default:
                    break;
            }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        System.out.println("==onRequestPermissionsResult");
        // After any permission result, the instance is recreated and the page re-rendered on the
        // global handler.
        Global.getGlobalHandler().post(new Runnable() {
            @Override
            public void run() {
                createWeexInstance();
                renderWXJS();
            }
        });


    }

}
