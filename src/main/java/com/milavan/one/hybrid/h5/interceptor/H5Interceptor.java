package com.milavan.one.hybrid.h5.interceptor;

/**
 * Whether H5 navigations are to be intercepted.
 */
public class H5Interceptor {
    private static volatile boolean shouldIntercept;

    public static void setShouldIntercept(boolean value) {
        shouldIntercept = value;
    }

    public static boolean shouldIntercept() {
        return shouldIntercept;
    }
}
