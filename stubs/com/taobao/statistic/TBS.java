// Stand-in for the TBS (Taobao statistic) SDK: its advanced hits go to the UT tracker as control
// clicks (event 2101).
package com.taobao.statistic;

import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

public class TBS {

    public static class Adv {
        public static void ctrlClickedOnPage(String page, CT type, String control, String... kvs) {
            UTHitBuilders.UTControlHitBuilder b = new UTHitBuilders.UTControlHitBuilder(page,
                    (type == null ? "" : type.name() + "-") + control);
            if (kvs != null) {
                for (String kv : kvs) {
                    if (kv == null) {
                        continue;
                    }
                    for (String pair : kv.split(",")) {
                        int i = pair.indexOf('=');
                        if (i > 0) {
                            b.setProperty(pair.substring(0, i), pair.substring(i + 1));
                        }
                    }
                }
            }
            UTAnalytics.getInstance().getDefaultTracker().send(b.build());
        }
    }
}
