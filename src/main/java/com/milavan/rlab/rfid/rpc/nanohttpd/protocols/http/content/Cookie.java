package com.milavan.rlab.rfid.rpc.nanohttpd.protocols.http.content;

/**
 * A cookie to set on a response.
 */
public class Cookie {
    private final fi.iki.elonen.NanoHTTPD.Cookie cookie;

    public static String getHTTPTime(int days) {
        return fi.iki.elonen.NanoHTTPD.Cookie.getHTTPTime(days);
    }

    public Cookie(String name, String value, String expires) {
        cookie = new fi.iki.elonen.NanoHTTPD.Cookie(name, value, expires);
    }

    public String getHTTPHeader() {
        return cookie.getHTTPHeader();
    }
}
