/* Stand-in for the UHF reader SDK's GPO pin setting. */
package com.norrilin;

public class GPioPin {
    private final int id;
    private final boolean high;

    public GPioPin(int id, boolean high) {
        this.id = id;
        this.high = high;
    }

    public int ID() {
        return id;
    }

    public boolean High() {
        return high;
    }
}
