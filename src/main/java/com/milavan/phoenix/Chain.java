package com.milavan.phoenix;

import android.net.Uri;

/** The request an interceptor sees and returns: the route path or URL being opened. */
public class Chain {

    private final Uri request;

    public Chain(Uri request) {
        this.request = request;
    }

    public Uri request() {
        return request;
    }
}
