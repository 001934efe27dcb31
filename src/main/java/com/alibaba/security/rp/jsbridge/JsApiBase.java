/*
 * Base for JavaScript bridge actions: executeApi stores the caller's context, web view and
 * callback, then passes the raw params string to the subclass's execute. An action can open an
 * activity and, if asked, listen on a local broadcast named after itself, so that the activity's
 * result comes back through onActivityResult.
 */
package com.alibaba.security.rp.jsbridge;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.webview.IWVWebView;

public abstract class JsApiBase {
    protected WVCallBackContext callback;
    protected Context context;
    protected IWVWebView webView;

    /**
     * The fields are overwritten on every call, so an instance serves one request at a time, and
     * onActivityResult answers through the callback saved by the latest call.
     */
    public boolean executeApi(Context context, IWVWebView webView, String params, WVCallBackContext callback) {
        this.callback = callback;
        this.context = context;
        this.webView = webView;
        return execute(params);
    }

    protected abstract boolean execute(String params);

    /**
     * The default is Object's toString, which is the class name plus an identity hash, so the
     * broadcast name is tied to this instance.
     */
    protected String getFilterName() {
        return toString();
    }

    public void startActivity(Intent intent, boolean needReceiver) {
        // The extra carries the same name that registerResultReceiver listens on.
        intent.putExtra("FilterName", getFilterName());
        context.startActivity(intent);
        if (needReceiver) {
            registerResultReceiver();
        }
    }

    private void registerResultReceiver() {

        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);
        String filterName = getFilterName();
        IntentFilter filter = new IntentFilter(filterName);
        // The receiver removes itself after the first matching broadcast, so each startActivity
        // call with a receiver delivers one result.
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                onActivityResult(intent);
                LocalBroadcastManager receiverManager = LocalBroadcastManager.getInstance(context);
                receiverManager.unregisterReceiver(this);
            }
        };
        localBroadcastManager.registerReceiver(receiver, filter);
    }

    protected void onActivityResult(Intent intent) {

    }

}
