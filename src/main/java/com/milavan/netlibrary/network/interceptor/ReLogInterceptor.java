/*
 * OkHttp interceptor that logs each request's URL and connection and then forwards the request. It
 * scans up to 1 MiB of the response body for ERR205 and, when a callback is set, passes the
 * request URL to it.
 */
package com.milavan.netlibrary.network.interceptor;

import com.milavan.netlibrary.network.response.ReLoginCallback;

import java.io.IOException;
import java.util.logging.Logger;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class ReLogInterceptor implements Interceptor {
    public ReLoginCallback reLoginCallback;

    @Override public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        System.nanoTime();
        Logger.getLogger("").info(String.format("发送请求 %s on %s",
            request.url(), chain.connection()));

        Response response = chain.proceed(request);

        // ERR205 in the body means the session has expired
        if(response.peekBody(1024*1024).string().contains("ERR205")){
            if(reLoginCallback!=null){
                reLoginCallback.callback(request.url().url().toString());
            }
        }


        return response;
    }
    public void setReLoginCallback(ReLoginCallback reLoginCallback) {
        this.reLoginCallback = reLoginCallback;
    }
}
