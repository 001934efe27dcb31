// Stand-in for the Taobao APM adapter, launcher part 2.
package com.taobao.monitor.adapter;

import android.app.Application;

import java.util.Map;

public class TBAPMAdapterLauncherPart2 {
    private Map<String, Object> params;

    public void init(Application app, Map<String, Object> params) {
        this.params = params;
    }
}
