// Stand-in for the UT analytics SDK: extra fields for a caught crash.
package com.ut.mini.crashhandler;

import java.util.Map;

public interface IUTCrashCaughtListner {
    Map<String, String> onCrashCaught(Thread thread, Throwable ex);
}
