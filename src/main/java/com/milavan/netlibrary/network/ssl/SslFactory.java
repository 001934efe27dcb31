/*
 * Builds a TLS SSLSocketFactory whose context uses a MyTrustManager in place of the platform's
 * default trust managers.
 */
package com.milavan.netlibrary.network.ssl;

import java.security.SecureRandom;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

public class SslFactory {

    /**
     * Replaced on every createSSLSocketFactory call, so it holds the most recent factory's
     * manager.
     */
    public static MyTrustManager mMyTrustManager;

    public static SSLSocketFactory createSSLSocketFactory() {

        SSLSocketFactory ssfFactory = null;

        try {

            mMyTrustManager = new MyTrustManager();//这里使用了自定义的TrustManager，默认是使用系统的

            SSLContext sc = SSLContext.getInstance("TLS");

            sc.init(null, new TrustManager[]{mMyTrustManager}, new SecureRandom());

            ssfFactory = sc.getSocketFactory();

        } catch (Exception e) {

            // Any failure is printed and the method returns null.
            e.printStackTrace();

        }

        return ssfFactory;

    }

}
