/* Stand-in for the UHF reader SDK's read plan (the antennas to read with). */
package com.norrilin;

public class SimpleReadPlan {
    public final int[] ants;

    public SimpleReadPlan(int[] ants) {
        this.ants = ants;
    }
}
