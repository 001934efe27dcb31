// Stand-in for the AppMonitor SDK: its sampling rate.
package com.alibaba.mtl.appmonitor;

public class AppMonitor {
    private static volatile int sampling = 10000;

    public static void setSampling(int s) {
        sampling = s;
    }

    public static int getSampling() {
        return sampling;
    }
}
