/*
 * Two indicator light colours, green as index 1 and red as index 2, each with a short description.
 */
package com.milavan.bluetoothlibrary.util;

/**
 * 灯的颜色模式
 */
public enum LightMode {
    INFO_GREEN(1, "绿灯"), INFO_RED(2, "红灯");

    /**
     * index：灯索引号
     * desc：对灯描述
     */
    private final int index;
    private final String desc;

    public int getIndex() {
        return index;
    }

    public String getDesc() {
        return desc;
    }

    LightMode(int index, String desc) {
        this.index = index;
        this.desc = desc;
    }
}
