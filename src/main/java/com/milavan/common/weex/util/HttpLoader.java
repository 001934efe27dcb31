/*
 * Loads script text for a url in three tiers: an in-memory LruCache keyed by url, then the
 * FileHelper disk cache when useCache is set, then an OkHttp GET run on an AsyncTask. Non-empty
 * results are put into the memory cache and passed to LoadJs.onSuccess on the main thread. Failed
 * or empty loads never call onSuccess. load does not write network results to disk.
 */
package com.milavan.common.weex.util;

import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.util.LruCache;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpLoader {
    /**
     * LruCache's default sizeOf counts entries, so at most 15 urls are kept, with the least
     * recently used evicted first.
     */
    private static LruCache<String, String> lruCache = new LruCache<>(15);

    /**
     * True only for a fixed host whose path starts with a fixed prefix.
     */
    public static boolean canCache(Uri uri) {
        return uri.getHost().equals("g.alicdn.com") && uri.getPath().startsWith("/cn/wmsweex");
    }

    public static void load(String url, final LoadJs loadJs, final boolean useCache) {

        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (lruCache.get(url) != null) {
            loadJs.onSuccess(lruCache.get(url));
            return;
        }
        //在 UI 线程中调用 execute(params)启动后台网络线程
        new AsyncTask<String, Void, String>() {

            private String url;

            @Override
            protected String doInBackground(String... strings) {
                try {
                    url = strings[0];
                    if (useCache) {
                        String js = FileHelper.loadJs(url);
                        if (!TextUtils.isEmpty(js)) {
                            return js;
                        }
                    }
                    long startTime = System.currentTimeMillis();
                    Request request = new Request.Builder()
                            .url(url)
                            .build();
                    Response response = new OkHttpClient().newCall(request).execute();
                    // The body is closed to release the connection, and null then skips onSuccess.
                    if (!response.isSuccessful()) {
                        response.body().close();
                        return null;
                    }
                    String body = response.body().string();
                    Log.e("http-loadJs", (System.currentTimeMillis() - startTime) + "ms");
                    return body;
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // Null or empty text is neither cached nor delivered, so the caller gets no
                // callback at all.
                if (!TextUtils.isEmpty(s)) {
                    lruCache.put(url, s);
                    loadJs.onSuccess(s);
                }
            }
        }.execute(url);
    }
}
