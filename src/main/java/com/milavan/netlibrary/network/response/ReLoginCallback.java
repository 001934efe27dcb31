/*
 * Receives the URL of a request whose response ReLogInterceptor flagged for re-login.
 */
package com.milavan.netlibrary.network.response;

public interface ReLoginCallback {
    /**
     * 重新登录接口
     * @param urlStr
     */
    void callback(String urlStr);
}
