/*
 * Hosts an H5 page in a hybrid web view fragment and connects it to native features. onCreate
 * builds the page arguments from the launching intent's extras, or from a URL cut out of an
 * intent-scheme address. It may show a native title bar, registers the Bluetooth broadcast and
 * adds MyWVWebViewFragment. Bridge modules store a JS callback through setNavigatorJSCallback;
 * onActivityResult and handlePicResult later answer it with navigation or photo results, and
 * dispatchKeyEvent forwards matching keys to callbacks held by KeyBoardManager. A static loading
 * dialog is shown at start and dismissed at full page progress, and onDestroy releases Bluetooth
 * and printer resources.
 */
package com.milavan.common.h5.windvane;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.taobao.windvane.extra.uc.WVUCWebChromeClient;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.extra.uc.WVUCWebViewClient;
import android.taobao.windvane.extra.uc.WVUCWebViewFragment;
import android.taobao.windvane.fragment.WVWebViewFragment;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.taobao.windvane.webview.WVWebView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.milavan.blueprint.BlueUtil;
import com.milavan.blueprint.PrintCOnfig;
import com.milavan.bluetoothlibrary.util.BlueToothUtil;
import com.milavan.common.R;
import com.milavan.common.h5.module.CNCKeyboardListener;
import com.milavan.common.h5.module.CNCPhoto;
import com.milavan.common.util.KeyBoardManager;
import com.milavan.common.util.KeyboardListen;
import com.milavan.one.common.oneapp.OneApp;
import com.milavan.one.common.ui.Loading;
import com.milavan.one.hybrid.common.base.HybridResponse;
import com.milavan.one.hybrid.common.utils.BitmapUtils;
import com.milavan.umbra.activity.UmbraActivity;
import com.uc.webview.export.HttpAuthHandler;
import com.uc.webview.export.SslErrorHandler;
import com.uc.webview.export.WebResourceRequest;
import com.uc.webview.export.WebResourceResponse;
import com.uc.webview.export.WebView;

import cpcl.PrinterHelper;


/**
 * finishPage, gotoUrlPage and loginSuccess are the IWVWebviewView callbacks the page logic uses to
 * drive this screen.
 */
public class WVWebviewActivity extends UmbraActivity implements IWVWebviewView {

    /**
     * 首页标题
     */
    public static final String KEY_TITLE = "title";
    /**
     * 首页显示H5头
     */
    public static final String KEY_SHOW_H5_TITLE = "showH5Title";
    /**
     * 打开指定WebView对应的url
     */
    public static final String KEY_URL = "url";

    private static final int FILECHOOSER_RESULTCODE = 4001;
    /**
     * Only one pending bridge callback is kept; each setNavigatorJSCallback replaces it, and every
     * later result (navigation, photo) is delivered to whichever callback is current.
     */
    private WVCallBackContext callBackContext;
    public static final int REQ_CODE_COMMON = 1;
    /**
     * Custom result code that isResultSuccess accepts alongside Activity.RESULT_OK.
     */
    public static final int RESULT_SUCCESS = 10001;
    private ValueCallback<Uri> mUploadMessage;
    private ValueCallback<Uri[]> mUploadMessageArray;
    /**
     * Equals the value of Activity.RESULT_OK (-1), so comparing resultCode with it is the same as
     * testing for a successful result.
     */
    private static final int FILETAKE_RESULTCODE = -1;
    private MyWVWebViewFragment fragment = null;
    private AlertDialog.Builder mBuilder;

    /**
     * Evaluated once when the class loads; handlePicResult uses it to pick where a camera photo's
     * URI comes from.
     */
    private static boolean isAndroidQ = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q; // API 29

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("tagtime", "startTime " + System.currentTimeMillis());
        setContentView(R.layout.common_webview_windvane);

        Intent intent = getIntent();
        // 开启loading
        showLoadingView();
        Bundle bundle = null;
        // A data string takes priority over extras; reBuildGuoGuoAddr returns "" for any address
        // it cannot rebuild, and that falls back to the extras.
        if (intent != null && !TextUtils.isEmpty(intent.getDataString())) {
            h5Url = intent.getDataString();
            String chinaUrl = reBuildGuoGuoAddr(intent.getDataString());
            if (!TextUtils.isEmpty(chinaUrl)) {
                bundle = new Bundle();
                // This bundle holds only the URL, so KEY_SHOW_H5_TITLE reads as false below and
                // the native header is hidden for rebuilt addresses.
                bundle.putString(WVWebViewFragment.URL, chinaUrl);
            } else {
                bundle = intent.getExtras();
            }
        } else {
            bundle = intent.getExtras();
        }
        if (bundle != null) {
            // getBoolean defaults to false, so the header appears only when the caller put true
            // under this key.
            boolean showH5Title = bundle.getBoolean(KEY_SHOW_H5_TITLE);
            if (showH5Title) {
                findViewById(R.id.weex_header).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.weex_title)).setText(bundle.getString(KEY_TITLE));
                findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WVWebviewActivity.this.finish();
                    }
                });
            } else {
                findViewById(R.id.weex_header).setVisibility(View.GONE);
            }
        }
        BlueUtil.registerBroadcast(this);
        // Remembered so onDestroy unregisters only after this registration has happened.
        broadcastRegistered = true;
        // bundle may be null here, in which case the fragment receives null arguments.
        initWebView(bundle);
    }

    /**
     * The fragment reads its URL from the arguments under WVWebViewFragment.URL; commit is
     * asynchronous, so the fragment's view and web view exist only after the transaction runs.
     */
    private void initWebView(Bundle bundle) {

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        fragment = new MyWVWebViewFragment(this);
        fragment.setArguments(bundle);
        transaction.add(R.id.browser_fragment_layout_windvane, fragment);
        transaction.commit();
    }


    private String reBuildGuoGuoAddr(String fullAddr) {
        //1 重建国裹地址
        if (fullAddr.startsWith("intent://guoguo/")) {
            int startPoint = fullAddr.indexOf("ref={\"url\":\"") + 12;
            int endPoint = fullAddr.indexOf("\"}#Intent");
            if (startPoint < 12 || endPoint < startPoint) {
                return "";
            }
            Log.e("dyh", "shouldOverrideUrlLoading xxxx= " + fullAddr.substring(startPoint, endPoint));
            fullAddr = fullAddr.substring(startPoint, endPoint);
            return fullAddr;
        }
        return "";
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending post of mTimeoutRunnable so it cannot run after the activity is gone.
        mHandler.removeCallbacks(mTimeoutRunnable);
        BlueToothUtil.stopRead();    //停止读取蓝牙数据
        BlueToothUtil.disConnectBlueTooth();    //释放资源
        //取消蓝牙广播
        if (hasRegisterBroadcast(this)) {
            BlueUtil.unRegisterBroadcast(this);
        }

        // Printer teardown is wrapped so a failing close is only printed and the keyboard
        // registrations below are still cleared.
        try {
            //打印完毕后关闭连接，并置空
            if (PrintCOnfig.getInstance().isGeneral()) {
                BluetoothSocket socket = PrintCOnfig.getInstance().getBluetoothSocket();
                if (socket != null && socket.isConnected()) {
                    socket.close();
                }
                PrintCOnfig.getInstance().setBluetoothSocket(null);
            } else {
                PrinterHelper.portClose();
            }
            // The stored device is cleared in both branches, so the next print has to select a
            // device again.
            PrintCOnfig.getInstance().setDevice(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Empties the listeners on the shared KeyBoardManager that dispatchKeyEvent walks.
        KeyBoardManager.getInstance().clearRegister();
    }


    private boolean broadcastRegistered;

    /**
     * Returns the flag set in onCreate; the context parameter is not used.
     */
    public boolean hasRegisterBroadcast(Context context) {
        return broadcastRegistered;
    }

    @Override
    public void onBackPressed() {
        // The activity finishes only when the fragment's onBackPressed returns false; with no
        // fragment the back key does nothing.
        if (fragment != null && !fragment.onBackPressed()) {
            finish();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Because FILETAKE_RESULTCODE equals RESULT_OK, this block runs for the file chooser
        // request and also for any request that returns RESULT_OK.
        if (requestCode == FILECHOOSER_RESULTCODE || resultCode == FILETAKE_RESULTCODE) {
            try {
                // The single-URI callback is served first; the array callback is used only when no
                // single-URI one is pending.
                if (mUploadMessage != null) {
                    Uri resultUri = null;
                    if (intent != null) {
                        // The URI is passed only for a successful result with an intent; a
                        // cancelled chooser delivers null to the callback.
                        if (resultCode == FILETAKE_RESULTCODE) {
                            resultUri = intent.getData();
                        }
                    }
                    mUploadMessage.onReceiveValue(resultUri);

                } else if (mUploadMessageArray != null) {
                    Uri result = null;
                    if (intent != null) {
                        if (resultCode == FILETAKE_RESULTCODE) {
                            result = intent.getData();
                        }
                    }
                    // Unlike the single-URI path, the array callback is not called at all when
                    // there is no URI.
                    if (result != null) {
                        mUploadMessageArray.onReceiveValue(new Uri[]{result, result});
                    }
                }
                // The fragment also receives the result so its own handling of the chooser can
                // run.
                if (fragment != null) {
                    fragment.onActivityResult(requestCode, resultCode, intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Both upload callbacks are cleared even when delivery throws, so each is answered
                // at most once.
                mUploadMessage = null;
                mUploadMessageArray = null;
            }
        }
        // A page opened with REQ_CODE_COMMON returns a HybridResponse under the extra "data"; it
        // is sent to the stored callback as a JSON string.
        if (requestCode == REQ_CODE_COMMON && isResultSuccess(resultCode) && intent != null) {
            HybridResponse response = (HybridResponse) intent.getSerializableExtra("data");
            if (response != null && callBackContext != null) {
                callBackContext.success(JSON.toJSONString(response));
            }
        }
        if (requestCode == CNCPhoto.REQ_CAPTURE_IMAGE || requestCode == CNCPhoto.REQ_IMAGE_CHOOSE) {
            handlePicResult(requestCode, resultCode, intent);
        }
        // The superclass sees every result, after the handlers above have run.
        super.onActivityResult(requestCode, resultCode, intent);
    }

    protected void handlePicResult(int requestCode, int resultCode, Intent intent) {

        Uri photoUri = null;
        // On API 29 and above a camera result takes the URI that BitmapUtils recorded last,
        // whatever the returned intent holds.
        if (isAndroidQ && requestCode == CNCPhoto.REQ_CAPTURE_IMAGE) {
            photoUri = BitmapUtils.getLastUri();
        } else {
            if (intent == null) {
                // Without an intent the URI comes from BitmapUtils.getUri; with an intent that has
                // only extras, getData yields null.
                photoUri = BitmapUtils.getUri(this, false);
            } else {
                if (intent.getData() != null || intent.getExtras() != null) {
                    photoUri = intent.getData();
                } else {
                    photoUri = null;
                }
            }
        }
        // Both outcomes go through success(): a success carries the URI string (or null), while a
        // failure or cancel sends an empty photoURL, which is how the page tells them apart.
        if (isResultSuccess(resultCode)) {
            WVResult response = new WVResult();
            response.addData("photoURL", photoUri != null ? photoUri.toString() : null);
            if (callBackContext != null) {
                callBackContext.success(response);
            }
        } else {
            HybridResponse.newFailResponse(requestCode, "");
            WVResult response = new WVResult();
            response.addData("photoURL", "");
            if (callBackContext != null) {
                callBackContext.success(response);
            }
        }
    }

    public void setNavigatorJSCallback(WVCallBackContext callBackContext) {
        this.callBackContext = callBackContext;
    }

    @Override
    public void finishPage() {
        this.finish();
    }

    /**
     * WVNavhelper takes the URL before the title, the reverse of this method's parameters.
     */
    @Override
    public void gotoUrlPage(String title, String url) {
        WVNavhelper.gotoWVWebView(this, url, title);
    }

    /**
     * Reloads the page URL held in the fragment arguments; nothing happens when the fragment, its
     * arguments or the URL is missing.
     */
    @Override
    public void loginSuccess() {
        if (fragment != null) {
            if (fragment.getArguments() != null) {
                String url = fragment.getArguments().getString(WVWebViewFragment.URL);
                if (!TextUtils.isEmpty(url)) {
                    fragment.getWVWebView().loadUrl(fragment.getArguments().getString(WVWebViewFragment.URL));
                }
            }
        }
    }

    /**
     * Sends a named event with a data string to the page in the given web view through the bridge.
     */
    public static void postNotificationToJS(WVWebView wvWebView, String eventName, String data) {
        WVCallBackContext.fireEvent(wvWebView, eventName, data);
    }

    private Handler mHandler = new Handler();
    private Runnable mTimeoutRunnable = new Runnable() {
        @Override
        public void run() {

        }
    };
    /**
     * Holds the raw intent data string, set only when one was present; it is not replaced by the
     * rebuilt URL.
     */
    protected String h5Url;

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Scans the registered listeners for one with a callback and the same key code; an action
     * below zero matches every action, otherwise only that action. Example: a listener with action
     * 0 (ACTION_DOWN) is told of the press and skipped for the release. The first match gets the
     * key details, the event is consumed, and successAndKeepAlive keeps the callback usable for
     * later keys.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        Log.d(CNCKeyboardListener.class.getName(), "event-->" + event.getKeyCode() + ":" + event.getAction());
        for (KeyboardListen listen : KeyBoardManager.getInstance().getKeyListenMap().values()) {
            if (listen.h5Callback != null && listen.keyCode == event.getKeyCode()) {
                if (listen.action >= 0 && listen.action != event.getAction()) {
                    continue;
                }
                //找到了
                WVResult response = new WVResult();
                response.addData("action", event.getAction());
                response.addData("keyCode", event.getKeyCode());
                response.addData("downTime", event.getDownTime());
                response.addData("eventTime", event.getEventTime());
                response.addData("repeatCount", event.getRepeatCount());
                response.addData("flags", event.getFlags());
                System.out.println("扫码回调：" + event.getKeyCode() + ":" + event.getAction());
                listen.h5Callback.successAndKeepAlive(response.toJsonString());
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Static, so one loading dialog is shared by every instance of this activity.
     */
    private static Dialog dialog;

    /**
     * 数据加载完成后，结束加载状态的View
     */
    public static void hideLoadingView() {
        OneApp.instance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (null != dialog) {
                        dialog.dismiss();
                    }
                } catch (Exception e) {
                } finally {
                    dialog = null;
                }
            }
        });
    }

    /**
     * A dialog already showing is hidden, not dismissed, before a new Loading is built on the
     * fragment's context. Nothing is shown while that context is null, and any exception is
     * ignored.
     */
    public void showLoadingView() {
        OneApp.instance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (null != dialog) {
                        dialog.hide();
                    }
                    if (fragment.getContext() != null) {
                        dialog = new Loading(fragment.getContext(), 0);
                        dialog.show();
                        dialog.setCancelable(true);
                        dialog.setCanceledOnTouchOutside(true);
                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {

                            }
                        });
                    }

                } catch (Exception e) {
                }
            }
        });
    }


    /**
     * Example: RESULT_OK (-1) or 10001 counts as success; RESULT_CANCELED (0) does not.
     */
    protected boolean isResultSuccess(int resultCode) {
        return resultCode == Activity.RESULT_OK || resultCode == RESULT_SUCCESS;
    }

    /**
     * The no-argument constructor lets the system recreate the fragment; the one taking an
     * activity is suppressed from the ValidFragment lint check.
     */
    public static class MyWVWebViewFragment extends WVUCWebViewFragment {
        private WVUCWebView mWVWebView;

        public MyWVWebViewFragment() {
            super();
        }

        @SuppressLint("ValidFragment")
        public MyWVWebViewFragment(Activity acitvity) {
            super(acitvity);
        }

        public WVUCWebView getWVWebView() {
            return mWVWebView;
        }

        @Override
        public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);

            // The cast already fails on any other type, so the instanceof test only filters out a
            // null web view and leaves mWVWebView null.
            WVUCWebView coreWebView = (WVUCWebView) getWebView();
            if (coreWebView instanceof WVUCWebView) {
                mWVWebView = coreWebView;
                mWVWebView.setPadding(0, 0, 0, 0);
                mWVWebView.setVerticalScrollBarEnabled(false);
                //----------------- 调试打开-----------------
                mWVWebView.setWebContentsDebuggingEnabled((getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
                mWVWebView.getSettings().setDomStorageEnabled(true);
                mWVWebView.getSettings().setLoadWithOverviewMode(true);
                mWVWebView.getSettings().setUseWideViewPort(true);
                mWVWebView.getSettings().setAllowFileAccess(true);
                mWVWebView.getSettings().setAppCacheEnabled(true);
                mWVWebView.getSettings().setCacheMode(-1); // LOAD_DEFAULT
                mWVWebView.getSettings().setJavaScriptEnabled(true);
                mWVWebView.getSettings().setSavePassword(true);
                // File access stays on for loading file URLs, but scripts in file pages cannot
                // read other files or other origins.
                mWVWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);
                mWVWebView.getSettings().setAllowFileAccessFromFileURLs(false);
                //----------------- 调试打开 -----------------
                String ua = mWVWebView.getSettings().getUserAgentString();
                System.out.println("ua" + ua);

                // Giving the core view focus lets it receive key input once the page is up.
                mWVWebView.getCoreView().requestFocus();
                mWVWebView.setWebViewClient(new WVUCWebViewClient(getContext()) {
                    @Override
                    public void onReceivedError(WebView webView, int i, String s, String s1) {
                        super.onReceivedError(webView, i, s, s1);
                    }

                    @Override
                    public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
                        super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
                    }

                    @Override
                    public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                        // Any SSL error cancels the load instead of proceeding.
                        sslErrorHandler.cancel();
                    }

                    // Overridden without calling super, so the base client's page-finished
                    // handling does not run; the loading dialog is closed from onProgressChanged
                    // instead.
                    @Override
                    public void onPageFinished(WebView webView, String s) {

                    }

                    @Override
                    public void onReceivedHttpAuthRequest(WebView webView, HttpAuthHandler httpAuthHandler, String s, String s1) {
                        super.onReceivedHttpAuthRequest(webView, httpAuthHandler, s, s1);
                    }
                });

                mWVWebView.setWebChromeClient(new WVUCWebChromeClient() {
                    @Override
                    public void onProgressChanged(WebView view, int newProgress) {
                        // Progress reaching 100 is what ends the loading dialog opened in
                        // onCreate.
                        if (newProgress >= 100) {
                            hideLoadingView();
                        }
                    }
                });
            }
        }
    }

}
