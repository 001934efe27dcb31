package com.milavan.phoenix;

public final class Targets {

    private Targets() {
    }

    /** A page opened by its own URL. */
    public static Target target(String url) {
        return new Target(url, url);
    }
}
