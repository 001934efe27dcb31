// Stand-in for the Motu watch SDK (main-looper sampling); sampling is never started here.
package com.alibaba.motu.watch;

public class MotuWatch {
    private static final MotuWatch INSTANCE = new MotuWatch();
    private boolean mainLooperSampling = true;

    public static MotuWatch getInstance() {
        return INSTANCE;
    }

    public void closeMainLooperSampling() {
        mainLooperSampling = false;
    }

    public boolean isMainLooperSampling() {
        return mainLooperSampling;
    }
}
