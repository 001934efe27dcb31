/*
 * Status lamp colours, each pairing the pin number that RlabWearReaderBT passes to setGPO with a
 * display label.
 */
package com.milavan.common.blueteeth;

//灯光控制状态灯
public enum LightMode {

    INFO_GREEN( 1,"绿灯"),
    INFO_RED( 2 ,"红灯");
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
