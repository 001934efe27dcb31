/*
 * Lists the two kinds of pushed frame, each with a numeric code and display name. get maps a code
 * back to its constant and returns null for an unknown code.
 */
package com.milavan.wireless.cdss.core;

public enum FrameType {
    DATA_FRAME(1, "DATA_FRAME"),
    CONTROL_FRAME(2, "CONTROL_FRAME");

    public int type;
    public String name;

    FrameType(int type, String name) {
        this.type = type;
        this.name = name;
    }

    public static FrameType get(int type) {
        for (FrameType frameType : FrameType.values()) {
            if (frameType.type == type) {
                return frameType;
            }
        }

        return null;
    }
}
