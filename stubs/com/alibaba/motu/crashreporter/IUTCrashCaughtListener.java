// Stand-in for the Motu crash reporter SDK: extra fields added to a crash.
package com.alibaba.motu.crashreporter;

import java.util.Map;

public interface IUTCrashCaughtListener {
    Map<String, Object> onCrashCaught(Thread thread, Throwable ex);
}
