// Stand-in for the update SDK: runs work on the main thread.
package com.taobao.update.utils;

import android.os.Handler;
import android.os.Looper;

public class MainThreadExecutor {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void execute(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            MAIN.post(r);
        }
    }
}
