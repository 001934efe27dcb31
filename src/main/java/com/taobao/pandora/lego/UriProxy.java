/*
 * Opens a URL string: it parses it, takes the Router that Dns holds for the URL's host, and hands
 * the Uri and callback to that Router's handle. Failures before routing reach the callback as
 * URL_INVALID or ROUTER_NOT_FOUND.
 */
package com.taobao.pandora.lego;

import android.content.Context;
import android.net.Uri;

/**
 * 协议路由通信代理：负责转发协议地址给协议对应的handler
 */
public class UriProxy {

    public static void openUri(Context context, String url) {
        openUri(context, url, null);
    }

    public static void openUri(Context context, String url, Router.Callback callback) {
        // A missing callback is replaced by one whose hooks do nothing, so the error paths below
        // can call it without null checks.
        if (callback == null) {
            callback = new Router.Callback() {
                @Override
                public void onPreExecute(Context context, Uri uri) {
                }

                @Override
                public void onPostExecute(Context context, Uri uri) {
                }

                @Override
                public void onError(Context context, Uri uri, int error) {

                }
            };
        }
        Uri uri = Uri.parse(url);
        // The host is the Dns key, so a URL without one, such as a bare relative path, cannot be
        // routed.
        if (uri == null || uri.getHost() == null) {
            callback.onError(context, uri, Response.URL_INVALID);
            return;
        }

        Router handler = Dns.lookup(uri.getHost());
        if (handler == null) {
            callback.onError(context, uri, Response.ROUTER_NOT_FOUND);
            return;
        }
        handler.handle(context, uri, callback);
    }
}
