/* Stand-in for the MTL update SDK: how an announced update is to be offered. */
package com.alibaba.android.update4mtl;

public enum UpdatePriority {
    NOT_DISTURB_A_TYPE("0"),
    SILENT_TYPE("1"),
    PRI_NORMAL_TYPE("2"),
    FORCE_TYPE("3"),
    NOT_DISTURB_B_TYPE("4"),
    SILENT_A_TYPE("5"),
    SILENT_B_TYPE("6"),
    FORCE_WHEN_WIFI_TYPE("7");

    private final String value;

    UpdatePriority(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
