package com.milavan.phoenix;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public final class ParameterMaps {

    private ParameterMaps() {
    }

    /** The query parameters of the URI, values left as they are encoded in it. */
    public static Map<String, String> encodedQueryParameters(Uri uri) {
        Map<String, String> map = new HashMap<>();
        String query = uri == null ? null : uri.getEncodedQuery();
        if (query == null || query.isEmpty()) return map;
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            if (eq < 0) {
                map.put(pair, "");
            } else {
                map.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        return map;
    }
}
