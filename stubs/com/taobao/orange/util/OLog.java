/* Stand-in for the Orange config SDK's log switch. */
package com.taobao.orange.util;

public class OLog {
    public static boolean useTlog;

    public static void setUseTlog(boolean use) {
        useTlog = use;
    }
}
