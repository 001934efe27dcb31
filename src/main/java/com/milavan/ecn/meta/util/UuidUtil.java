package com.milavan.ecn.meta.util;

import java.util.UUID;

public class UuidUtil {

    /**
     * A random UUID without dashes, 32 hex characters.
     */
    public static String getUuid32() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
