package com.milavan.netlibrary.network.interceptor;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Logs each request's method and URL, and its response code and time.
 */
public class LoggingInterceptor implements Interceptor {

    private static final String TAG = "NetLog";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        long start = System.nanoTime();
        Log.d(TAG, "--> " + request.method() + " " + request.url());
        Response response = chain.proceed(request);
        long ms = (System.nanoTime() - start) / 1000000L;
        Log.d(TAG, "<-- " + response.code() + " " + request.url() + " (" + ms + "ms)");
        return response;
    }
}
