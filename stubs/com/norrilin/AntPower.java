/* Stand-in for the UHF reader SDK's per-antenna power. */
package com.norrilin;

public class AntPower {
    public final int antid;
    public final int readPower;
    public final int writePower;

    public AntPower(int antid, int readPower, int writePower) {
        this.antid = antid;
        this.readPower = readPower;
        this.writePower = writePower;
    }
}
