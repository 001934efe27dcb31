// Stand-in for the Taobao APM adapter: keeps the parameters it was started with.
package com.taobao.monitor.adapter;

import android.app.Application;

import java.util.HashMap;

public class SimpleApmInitiator {
    private HashMap<String, Object> params;

    public void init(Application app, HashMap<String, Object> params) {
        this.params = params;
    }
}
