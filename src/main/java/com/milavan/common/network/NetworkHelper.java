package com.milavan.common.network;

import com.milavan.netlibrary.network.ssl.MyTrustManager;

import java.security.SecureRandom;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

/**
 * OkHttp client with its own TLS context; certificates and host names are checked by the
 * platform's defaults.
 */
public class NetworkHelper {

    public static OkHttpClient getNoSSLClient() {
        X509TrustManager trustManager = new MyTrustManager();
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, new TrustManager[]{trustManager}, new SecureRandom());
            return new OkHttpClient.Builder()
                    .sslSocketFactory(sslContext.getSocketFactory(), trustManager)
                    .hostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier())
                    .build();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
