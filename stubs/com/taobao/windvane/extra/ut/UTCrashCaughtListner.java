// Stand-in for WindVane's crash listener for UT (com.taobao.windvane.extra.ut.UTCrashCaughtListner).
package com.taobao.windvane.extra.ut;

import com.alibaba.motu.crashreporter.IUTCrashCaughtListener;

import java.util.Map;

public class UTCrashCaughtListner implements IUTCrashCaughtListener {

    @Override
    public Map<String, Object> onCrashCaught(Thread thread, Throwable ex) {
        return null;
    }
}
