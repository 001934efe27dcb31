package com.milavan.netlibrary.network.ssl;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * One shared client built on SslFactory's socket factory and TrustAllHostnameVerifier, which checks
 * host names with the platform's default verifier.
 */
public class OkhttpUtil {

    private static volatile OkHttpClient client;

    public static OkHttpClient getInstance() {
        if (client == null) {
            synchronized (OkhttpUtil.class) {
                if (client == null) {
                    client = new OkHttpClient.Builder()
                            .sslSocketFactory(SslFactory.createSSLSocketFactory(), new MyTrustManager())
                            .hostnameVerifier(new TrustAllHostnameVerifier())
                            .connectTimeout(10, TimeUnit.SECONDS)
                            .readTimeout(15, TimeUnit.SECONDS)
                            .build();
                }
            }
        }
        return client;
    }
}
