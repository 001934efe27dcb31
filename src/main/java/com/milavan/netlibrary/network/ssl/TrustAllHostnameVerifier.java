/*
 * Hostname check that defers entirely to HttpsURLConnection's default verifier and returns its
 * result unchanged.
 */
package com.milavan.netlibrary.network.ssl;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class TrustAllHostnameVerifier implements HostnameVerifier {

    @Override
    public boolean verify(String hostname, SSLSession session) {

        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);

    }

}
