package com.milavan.wireless.cdss.core.enums;

/**
 * Row operation of a synced or upward row, as the wire "method" code.
 */
public enum DataSyncMethod {
    ADD(1),
    MODIFY(2),
    DELETE(3);

    private final int method;

    DataSyncMethod(int method) {
        this.method = method;
    }

    public int getMethod() {
        return method;
    }

    /**
     * Null for an unknown code.
     */
    public static DataSyncMethod get(int method) {
        for (DataSyncMethod value : values()) {
            if (value.method == method) {
                return value;
            }
        }
        return null;
    }
}
