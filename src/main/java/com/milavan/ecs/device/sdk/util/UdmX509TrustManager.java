/*
 * Builds an X509TrustManager that checks server certificate chains against one certificate, chosen
 * by CertificationType from PEM text held in CertificateString. The constructor reads that PEM
 * stream, parses it as X.509, stores it in an empty in-memory KeyStore and initializes a default
 * TrustManagerFactory from it, keeping the first manager it returns. Every checkServerTrusted
 * overload hands the chain and auth type to that stored manager. The constructor must therefore
 * finish before any check is made.
 */
package com.milavan.ecs.device.sdk.util;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLEngine;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class UdmX509TrustManager implements X509TrustManager {

    /**
     * Delegate that does the real server-chain validation; it is assigned only when a certificate
     * was parsed, so otherwise it stays null.
     */
    private X509TrustManager rootTrusm;

    /**
     * 构造器，通过导入CERTIFITE的方式
     *
     * @param type
     * @throws Exception
     */
    public UdmX509TrustManager(CertificationType type) throws Exception {

        // A fresh stream is created on each call, so closing it in the finally block below affects
        // no other instance.
        InputStream CERT = CertificateString.getCertificate(type);
        CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
        Certificate certificate = null;
        try {
            // Reads one certificate from the PEM bytes; text without a valid BEGIN/END block
            // raises CertificateException here.
            certificate = certificateFactory.generateCertificate(CERT);
        } catch (CertificateException cEx) {
            // The parse failure goes back to the caller unchanged, and the finally block still
            // closes the stream first.
            throw cEx;
        } finally {
            CERT.close();
        }

        // Only a parsed certificate is turned into a trust store; if there is none, the delegate
        // is never set.
        if (certificate != null) {
            KeyStore keystore = KeyStore.getInstance(KeyStore.getDefaultType());
            // load(null, null) initializes an empty keystore; setCertificateEntry on a keystore
            // that was never loaded throws KeyStoreException.
            keystore.load(null, null);
            // The single entry under alias "ca" becomes the only trust anchor, so only chains that
            // lead to this certificate pass.
            keystore.setCertificateEntry("ca", certificate);

            TrustManagerFactory tmFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // The factory builds its managers from the keystore's trusted entries, so here that is
            // just the one "ca" entry.
            tmFactory.init(keystore);

            TrustManager[] tms = tmFactory.getTrustManagers();
            // The cast takes the first manager to be an X509TrustManager; any other type would
            // fail with ClassCastException.
            rootTrusm = (X509TrustManager) tms[0];
        }
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws java.security.cert.CertificateException {
        // client certificates are not checked
    }

    public void checkClientTrusted(X509Certificate[] chain, String authType, java.net.Socket socket) throws java.security.cert.CertificateException {
        // client certificates are not checked
    }

    public void checkClientTrusted(X509Certificate[] chain, String authType, SSLEngine engine) throws java.security.cert.CertificateException {
        // client certificates are not checked
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws java.security.cert.CertificateException {
        // Throws CertificateException when the chain does not validate against the stored anchor;
        // returning normally means the server is accepted.
        rootTrusm.checkServerTrusted(chain, authType);

    }

    /**
     * The socket argument is not used; the result is the same as the two-argument check.
     */
    public void checkServerTrusted(X509Certificate[] chain, String authType, java.net.Socket socket) throws java.security.cert.CertificateException {
        rootTrusm.checkServerTrusted(chain, authType);
    }

    /**
     * The engine argument is not used; the chain goes through the same delegate check as the other
     * overloads.
     */
    public void checkServerTrusted(X509Certificate[] chain, String authType, SSLEngine engine) throws java.security.cert.CertificateException {
        rootTrusm.checkServerTrusted(chain, authType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return null;
    }


    /**
     * Maps each CertificationType to PEM text and hands it out as a byte stream for the
     * constructor to parse.
     */
    public static class CertificateString {
        private static final String ALIYUN_CER = "-----BEGIN CERTIFICATE-----\n" +
            "MIIDdTCCAl2gAwIBAgILBAAAAAABFUtaw5QwDQYJKoZIhvcNAQEFBQAwVzELMAkG\n" +
            "A1UEBhMCQkUxGTAXBgNVBAoTEEdsb2JhbFNpZ24gbnYtc2ExEDAOBgNVBAsTB1Jv\n" +
            "b3QgQ0ExGzAZBgNVBAMTEkdsb2JhbFNpZ24gUm9vdCBDQTAeFw05ODA5MDExMjAw\n" +
            "MDBaFw0yODAxMjgxMjAwMDBaMFcxCzAJBgNVBAYTAkJFMRkwFwYDVQQKExBHbG9i\n" +
            "YWxTaWduIG52LXNhMRAwDgYDVQQLEwdSb290IENBMRswGQYDVQQDExJHbG9iYWxT\n" +
            "aWduIFJvb3QgQ0EwggEiMA0GCSqGSIb3DQEBAQUAA4IBDwAwggEKAoIBAQDaDuaZ\n" +
            "jc6j40+Kfvvxi4Mla+pIH/EqsLmVEQS98GPR4mdmzxzdzxtIK+6NiY6arymAZavp\n" +
            "xy0Sy6scTHAHoT0KMM0VjU/43dSMUBUc71DuxC73/OlS8pF94G3VNTCOXkNz8kHp\n" +
            "1Wrjsok6Vjk4bwY8iGlbKk3Fp1S4bInMm/k8yuX9ifUSPJJ4ltbcdG6TRGHRjcdG\n" +
            "snUOhugZitVtbNV4FpWi6cgKOOvyJBNPc1STE4U6G7weNLWLBYy5d4ux2x8gkasJ\n" +
            "U26Qzns3dLlwR5EiUWMWea6xrkEmCMgZK9FGqkjWZCrXgzT/LCrBbBlDSgeF59N8\n" +
            "9iFo7+ryUp9/k5DPAgMBAAGjQjBAMA4GA1UdDwEB/wQEAwIBBjAPBgNVHRMBAf8E\n" +
            "BTADAQH/MB0GA1UdDgQWBBRge2YaRQ2XyolQL30EzTSo//z9SzANBgkqhkiG9w0B\n" +
            "AQUFAAOCAQEA1nPnfE920I2/7LqivjTFKDK1fPxsnCwrvQmeU79rXqoRSLblCKOz\n" +
            "yj1hTdNGCbM+w6DjY1Ub8rrvrTnhQ7k4o+YviiY776BQVvnGCv04zcQLcFGUl5gE\n" +
            "38NflNUVyRRBnMRddWQVDf9VMOyGj/8N7yy5Y0b2qvzfvGn9LhJIZJrglfCm7ymP\n" +
            "AbEVtQwdpf5pLGkkeB6zpxxxYu7KyJesF12KwvhHhm4qxFYxldBniYUr+WymXUad\n" +
            "DKqC5JlR3XC321Y9YeRq4VzW9v493kHMB65jUr9TU/Qr6cf9tveCX4XSQRjbgbME\n" +
            "HMUfpIBvFSDJ3gyICh3WZlXi/EjJKSZp4A==\n" +
            "-----END CERTIFICATE-----";

        private static final String LINK_CER = "-----BEGIN CERTIFICATE-----\n" +
            "MIIDXTCCAkWgAwIBAgIET+oePDANBgkqhkiG9w0BAQsFADBfMQswCQYDVQQGEwJj\n" +
            "bjELMAkGA1UECBMCaHoxCzAJBgNVBAcTAmh6MRAwDgYDVQQKEwdjYWluaWFvMRAw\n" +
            "DgYDVQQLEwdjYWluaWFvMRIwEAYDVQQDDAnkvI3ms73mlocwHhcNMTgwMzI4MDIz\n" +
            "MjE5WhcNMTgwNjI2MDIzMjE5WjBfMQswCQYDVQQGEwJjbjELMAkGA1UECBMCaHox\n" +
            "CzAJBgNVBAcTAmh6MRAwDgYDVQQKEwdjYWluaWFvMRAwDgYDVQQLEwdjYWluaWFv\n" +
            "MRIwEAYDVQQDDAnkvI3ms73mlocwggEiMA0GCSqGSIb3DQEBAQUAA4IBDwAwggEK\n" +
            "AoIBAQC2ROdyoQfh6wD8M6Y27YrpocR33KRFc3bK5n+Pjqgly8P3pDcwtWVnSr05\n" +
            "R77xaS1lOcW/b2somz0cGU0t7IDnyc/kuWrTqOW3+iVPtoa2b0Nkm6uC+wOZJH7U\n" +
            "H9Zul9V4aHAzJ2DjSabHspZ0Irzlso8JBBJi4a7v15WpwqA395mnS7D5LCIqJn/s\n" +
            "MmO1rfGLKs20hnsHo+yDxak6nv8/lOeGSoVIQOkk12YCbwDBaHzWs4DnWjvu8erD\n" +
            "4GXdjmWRxkXiIzlImcxTLinocYyU0p7MYUof8LWl2XM0aikvcHZNFP+c5S0JNQ64\n" +
            "CFcKZgYR/Gq/TUQZfNpRVtRfM9tvAgMBAAGjITAfMB0GA1UdDgQWBBSNjEQZZ+LA\n" +
            "fSY0wMPBB0A0eyqC6DANBgkqhkiG9w0BAQsFAAOCAQEApvO3bxjHRnkSb/UjXkAt\n" +
            "ovALxtEJee59TkhuJagluB3YzOEkHfdBA2UaYQUicLlslk82rafIlYrSWXgGLoOY\n" +
            "BIV2vw2IjOIvhO8vNTcwCg4cEkBVaTS/u7vEExlprs0PrbcNzYYuhr4frmmrcVp0\n" +
            "TTM+XFuJnMVCnk64BnudbrRFSqcQJvWk+2HiS2rcLKxZmX6MgOHiy2UOhBGYq90q\n" +
            "pL0/F4PPrzUjNjC0iGSLd6jOTR1f3sHqvmb5/ttvQzxuMT86qsmKA72Hv+czthng\n" +
            "NJWFXuCGS2HbBIQ3ThIbFZIavWsnF8Mprch9Qii6+xxVwfBpC9BLdyGFRmiSi4kc\n" +
            "kA==\n" +
            "-----END CERTIFICATE-----\n";

        /**
         * PEM text used for CertificationType.userProvide; getCertificate reads whatever this
         * field holds at call time.
         */
        private static String user_cer = "";

        /**
         * The types are checked in turn and the first match returns a new ByteArrayInputStream.
         * getBytes uses the platform charset, which is enough because PEM text is ASCII.
         */
        public static InputStream getCertificate(CertificationType type) {
            if (type == CertificationType.aliyun) {
                LogUtil.logD("UdmX509TrustManager", "CertificationType.aliyun");

                return new ByteArrayInputStream(ALIYUN_CER.getBytes());
            }
            if (type == CertificationType.iotLink) {
                LogUtil.logD("UdmX509TrustManager", "CertificationType.iotLink");

                return new ByteArrayInputStream(LINK_CER.getBytes());
            }
            if (type == CertificationType.userProvide) {
                LogUtil.logD("UdmX509TrustManager", "CertificationType.userProvide");

                // With userProvide but null text, nothing is returned here and control falls
                // through to the final null.
                if (user_cer != null) {
                    return new ByteArrayInputStream(user_cer.getBytes());
                }
            }
            // Reached for a null type, for any type not tested above, or for userProvide with no
            // text.
            return null;
        }
    }
}
