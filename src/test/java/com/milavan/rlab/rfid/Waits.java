package com.milavan.rlab.rfid;


import com.milavan.cnloginsdk.LoginTestSupport;

import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

/** Waits for work on the reader's threads, running the main looper meanwhile. */
public final class Waits {
    private Waits() {
    }

    public static void until(Callable<Boolean> condition) throws Exception {
        LoginTestSupport.waitFor(5000, condition);
        ShadowLooper.idleMainLooper();
    }
}
