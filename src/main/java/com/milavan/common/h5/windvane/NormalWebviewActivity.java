/*
 * Hosts a WindVane UC web view in a fragment and loads the "url" intent extra. onCreate pushes
 * this activity onto ActivityStack (onDestroy pops it), shows the shared DialogUtil loading
 * dialog, and adds MyWVWebViewFragment. That fragment's chrome client then hides or shows the
 * dialog as load progress changes. onActivityResult feeds file chooser results into pending
 * ValueCallbacks and the fragment, and passes HybridResponse results for REQ_CODE_COMMON to the JS
 * callback stored by setNavigatorJSCallback. Back presses go to the fragment first.
 */
package com.milavan.common.h5.windvane;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.taobao.windvane.extra.uc.WVUCWebChromeClient;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.extra.uc.WVUCWebViewClient;
import android.taobao.windvane.extra.uc.WVUCWebViewFragment;
import android.taobao.windvane.fragment.WVWebViewFragment;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.webview.WVWebView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;

import com.alibaba.fastjson.JSON;
import com.milavan.common.R;
import com.milavan.common.h5.module.CNCNativeInternationalization;
import com.milavan.common.h5.module.DialogUtil;
import com.milavan.one.hybrid.common.base.HybridResponse;
import com.milavan.umbra.activity.ActivityStack;
import com.milavan.umbra.activity.UmbraActivity;
import com.uc.webview.export.HttpAuthHandler;
import com.uc.webview.export.SslErrorHandler;
import com.uc.webview.export.WebResourceRequest;
import com.uc.webview.export.WebResourceResponse;

public class NormalWebviewActivity extends UmbraActivity implements IWVWebviewView {

    public static final String KEY_URL = "url";
    public static final String KEY_TITLE = "title";
    public static final String KEY_SHOW_H5_TITLE = "showH5Title";
    private MyWVWebViewFragment fragment = null;
    protected String h5Url;
    private Handler mHandler = new Handler();
    /**
     * Results with this request code and a success result code are forwarded to the stored JS
     * callback; RESULT_SUCCESS counts as success alongside RESULT_OK.
     */
    public final static int REQ_CODE_COMMON = 1;
    public final static int RESULT_SUCCESS = 10001;//代表成功返回

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_webview_windvane);
        Intent intent = getIntent();
        Bundle bundle = new Bundle();
        findViewById(R.id.weex_header).setVisibility(View.GONE);
        // The intent must carry extras, because getExtras is dereferenced directly.
        h5Url = (String) intent.getExtras().get(KEY_URL);
        bundle.putString(KEY_URL, h5Url);
        ActivityStack.push(this);
        // Shown before the page starts loading; the fragment's progress handler dismisses it when
        // progress reaches 100.
        DialogUtil.getInstance().showDialog();
        System.out.println("hahah---------");
        initWebView(bundle);
    }

    private void initWebView(Bundle bundle) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The fragment gets this activity and the bundle holding the URL under "url".
        fragment = new MyWVWebViewFragment(this);
        fragment.setArguments(bundle);
        transaction.add(R.id.browser_fragment_layout_windvane, fragment);
        transaction.commit();
    }



    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Mirrors the push in onCreate so the stack no longer holds a destroyed activity.
        ActivityStack.pop(this);
    }

    @Override
    public void onBackPressed() {
        // The fragment returns true when it consumed back itself; otherwise the activity finishes.
        // With no fragment, back does nothing.
        if (fragment != null && !fragment.onBackPressed()) {
            finish();
        }
    }

    /**
     * Set by setNavigatorJSCallback and never cleared here, so every later REQ_CODE_COMMON success
     * goes to the most recent one.
     */
    private WVCallBackContext callBackContext;
    private AlertDialog.Builder mBuilder;
    /**
     * Pending file chooser callbacks for single-URI and multi-URI pages; onActivityResult clears
     * both in its finally block, so each is used at most once.
     */
    private ValueCallback<Uri> mUploadMessage;
    private ValueCallback<Uri[]> mUploadMessageArray;
    private final static int FILECHOOSER_RESULTCODE = 4001;
    /**
     * -1 is the value of Activity.RESULT_OK.
     */
    private final static int FILETAKE_RESULTCODE = -1;//camera

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Entered for the chooser request code or for any result code of -1. So requestCode 1 with
        // RESULT_OK runs this block and the HybridResponse block below.
        if (requestCode == FILECHOOSER_RESULTCODE || resultCode == FILETAKE_RESULTCODE) {
            try {
                if (mUploadMessage != null) {
                    // The callback receives a URI only for a -1 result with an intent; otherwise
                    // null is passed, which tells the page nothing was chosen.
                    Uri result = intent == null || resultCode != FILETAKE_RESULTCODE ? null : intent.getData();
                    mUploadMessage.onReceiveValue(result);
                } else if (mUploadMessageArray != null) {
                    Uri result = intent == null || resultCode != FILETAKE_RESULTCODE ? null : intent.getData();
                    // The array callback is only called when a URI exists.
                    if (result != null)
                        mUploadMessageArray.onReceiveValue(new Uri[]{result, result});
                }
                // The fragment also receives the result for the web view's own handling.
                if (fragment != null)
                    fragment.onActivityResult(requestCode, resultCode, intent);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Both callbacks are cleared even when onReceiveValue or the fragment throws.
                mUploadMessage = null;
                mUploadMessageArray = null;
            }

        }

        if (requestCode == REQ_CODE_COMMON && isResultSuccess(resultCode) && intent != null) {
            // The HybridResponse is read from the "data" extra and sent to the page as JSON.
            HybridResponse response = (HybridResponse) intent.getSerializableExtra("data");
            if (response != null && callBackContext != null) {
                callBackContext.success(JSON.toJSONString(response));
            }
        }

        super.onActivityResult(requestCode, resultCode, intent);
    }



    /**
     * Accepts RESULT_OK (-1) or 10001.
     */
    protected boolean isResultSuccess(int resultCode) {
        return resultCode == RESULT_OK || resultCode == RESULT_SUCCESS;
    }

    @Override
    public void finishPage() {
        finish();
    }

    @Override
    public void gotoUrlPage(String title, String url) {
        // Opens WVWebviewActivity rather than this class, with showH5Title set to true.
        WVNavhelper.gotoWVWebView(this, url, title);
    }

    @Override
    public void loginSuccess() {
        // Reloads the URL held in the fragment arguments under WVWebViewFragment.URL; does nothing
        // when the fragment, its arguments or that URL are absent or empty.
        if (fragment != null) {
            Bundle bundle = fragment.getArguments();
            if (bundle != null && !TextUtils.isEmpty(bundle.getString(WVWebViewFragment.URL))) {
                fragment.getWVWebView().loadUrl(bundle.getString(WVWebViewFragment.URL));
            }
        }
    }

    /**
     * Replaces any earlier callback; onActivityResult uses whichever was set last.
     */
    public void setNavigatorJSCallback(WVCallBackContext callBackContext) {
        this.callBackContext = callBackContext;
    }

    /**
     * Static, so any code holding a WVWebView can push a named event with a data string to the
     * page's JS.
     */
    public static void postNotificationToJS(WVWebView webview, String eventName, String data) {
        WVCallBackContext.fireEvent(webview, eventName, data);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

    private static Dialog dialog;

    /**
     * Configures the UC web view once its view exists; the activity reaches it through
     * getWVWebView.
     */
    public static class MyWVWebViewFragment extends WVUCWebViewFragment{

        private WVUCWebView mWVWebView;

        public WVUCWebView getWVWebView(){
            return mWVWebView;
        }

        /**
         * Fragments need a public no-argument constructor so the framework can recreate them after
         * a restore.
         */
        public MyWVWebViewFragment() {
            super();
        }

        @SuppressLint("ValidFragment")
        public MyWVWebViewFragment(Activity currentActivity) {
            super(currentActivity);
        }

        @Override
        public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            System.out.println("jhhhhhh------");
            View wvWebView = getWebView();
            // Only a WVUCWebView gets configured; otherwise mWVWebView stays null and getWVWebView
            // returns null.
            if (wvWebView instanceof WVUCWebView){
                System.out.println("jhhhhhh333------");
                mWVWebView = (WVUCWebView)wvWebView;
                mWVWebView.setPadding(0, 0, 0, 0);
                mWVWebView.setVerticalScrollBarEnabled(false);
                // Remote web contents debugging is on only when the app info has FLAG_DEBUGGABLE
                // set.
                WVUCWebView.setWebContentsDebuggingEnabled((getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
                // Together with wide viewport, the page follows its viewport meta tag and is
                // zoomed out to fit the screen width.
                mWVWebView.getSettings().setLoadWithOverviewMode(true);
                mWVWebView.getSettings().setUseWideViewPort(true);
                mWVWebView.getSettings().setJavaScriptEnabled(true);
                // Makes the object available to page scripts as a global named
                // CNCNativeInternationalization; this needs JavaScript enabled, as set above.
                mWVWebView.addJavascriptInterface(new CNCNativeInternationalization(),"CNCNativeInternationalization");
                mWVWebView.getSettings().setSavePassword(true);
                mWVWebView.getCoreView().requestFocus();
                mWVWebView.getSettings().getUserAgentString();
                mWVWebView.setWebViewClient(new WVUCWebViewClient(getContext()) {
                    @Override
                    public void onReceivedError(com.uc.webview.export.WebView webView, int i, String s, String s1) {
                        super.onReceivedError(webView, i, s, s1);
                    }

                    @Override
                    public void onReceivedHttpError(com.uc.webview.export.WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
                        super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
                    }

                    @Override
                    public void onReceivedSslError(com.uc.webview.export.WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                        super.onReceivedSslError(webView, sslErrorHandler, sslError);
                    }

                    // Left empty without calling super, so the base client's page-finished
                    // handling is skipped; the loading dialog follows progress instead.
                    @Override
                    public void onPageFinished(com.uc.webview.export.WebView webView, String s) {

                    }

                    @Override
                    public void onReceivedHttpAuthRequest(com.uc.webview.export.WebView view, HttpAuthHandler handler, String host, String realm) {
                        super.onReceivedHttpAuthRequest(view, handler, host, realm);
                    }
                });
                mWVWebView.setWebChromeClient(new WVUCWebChromeClient() {
                    @Override
                    public void onProgressChanged(com.uc.webview.export.WebView webView, int newProgress) {
                        System.out.println("进度：" + newProgress);
                        // Called on every progress tick: 35 shows the shared dialog, 100 dismisses
                        // it.
                        if (newProgress >= 100) {
                            DialogUtil.getInstance().dismissDialog();
                        } else {
                            DialogUtil.getInstance().showDialog();
                        }
                    }
                });

            }
        }
    }

}
