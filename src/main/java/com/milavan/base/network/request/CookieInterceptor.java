/*
 * OkHttp interceptor that sets a warehouse cookie on outgoing requests. When LoginHelper holds a
 * non-empty warehouse id, the request is rebuilt with a Cookie header before it continues down the
 * chain. Otherwise the original request is passed on unchanged, and both branches print the
 * request to standard output.
 */
package com.milavan.base.network.request;

import android.text.TextUtils;

import com.milavan.base.user.LoginHelper;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class CookieInterceptor implements Interceptor{
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        //当前的请求
        Request request = chain.request();

        if (!TextUtils.isEmpty(LoginHelper.getWhId())){
            // header() replaces any existing Cookie value rather than adding a second one. For
            // example, whId 12 yields "Cookie: abc=12".
            Request cookieRequest = chain.request().newBuilder().header("Cookie", "abc=" + LoginHelper.getWhId()).build();
            System.out.println("我是拦截器,加了value："+cookieRequest.toString());
            return chain.proceed(cookieRequest);

        }else{
            // 走正常流程继续发送请求
            System.out.println("我是拦截器："+request.toString());
            return chain.proceed(request);
        }



    }


}
