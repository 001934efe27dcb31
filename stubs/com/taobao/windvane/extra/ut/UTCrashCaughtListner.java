// Stand-in for WindVane's crash listener for UT (com.taobao.windvane.extra.ut.UTCrashCaughtListner).
package com.taobao.windvane.extra.ut;

public class UTCrashCaughtListner {
}
