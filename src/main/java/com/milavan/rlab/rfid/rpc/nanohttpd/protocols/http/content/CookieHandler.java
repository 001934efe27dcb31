package com.milavan.rlab.rfid.rpc.nanohttpd.protocols.http.content;

import com.milavan.rlab.rfid.rpc.nanohttpd.protocols.http.response.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Utility class for manipulating cookies.
 */
public class CookieHandler implements Iterable<String> {

    private final HashMap<String, String> cookies = new HashMap<String, String>();

    private final ArrayList<Cookie> queue = new ArrayList<Cookie>();

    /**
     * Parses the request's cookie header once; later changes to the header map are not seen. Only
     * the exact key "cookie" is looked up.
     */
    public CookieHandler(Map<String, String> httpHeaders) {
        String raw = httpHeaders.get("cookie");

        if (raw != null) {
            String[] tokens = raw.split(";");
            for (String token : tokens) {
                // A token with no "=" or with more than one "=" gives a length other than 2 and is
                // skipped, so "a=b=c" is dropped.
                String[] data = token.trim().split("=");
                if (data.length == 2) {
                    // A repeated name keeps the last value in the header.
                    cookies.put(data[0], data[1]);
                }
            }
        }
    }

    /**
     * Delete the cookie by name.
     * <br/>
     * <br/>
     * <strong>Note:</strong> This method internally calls {@code set} with an
     * expiration date in the past.
     *
     * @param name Cookie name
     */
    public void delete(String name) {
        set(name, "-delete-", -30);
    }

    @Override
    public Iterator<String> iterator() {
        // Iterates request cookie names only; cookies queued with set are not included.
        return this.cookies.keySet().iterator();
    }

    /**
     * Read a cookie from the HTTP Headers.
     *
     * @param name Name of the cookie which needs to be retrieved.
     * @return Cookie value or null
     */
    public String read(String name) {
        return this.cookies.get(name);
    }

    /**
     * Sets the cookie (and adds it to temporary storage)
     *
     * @param cookie Custom cookie
     */
    public void set(Cookie cookie) {
        this.queue.add(cookie);
    }

    /**
     * Sets the cookie (and adds it to temporary storage)
     *
     * @param name   Cookie name
     * @param value  Cookie value
     * @param expires Expiration time
     */
    public void set(String name, String value, int expires) {
        this.queue.add(new Cookie(name, value, Cookie.getHTTPTime(expires)));
    }

    /**
     * Set the queued cookies onto the response.
     *
     * @param response NanoHTTPD Response
     */
    public void unloadQueue(Response response) {
        // Headers are added in the order set was called.
        for (Cookie cookie : this.queue) {
            response.addCookieHeader(cookie.getHTTPHeader());
        }
    }
}
