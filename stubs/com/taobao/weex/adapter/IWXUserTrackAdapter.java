// Stand-in for Weex's user-track adapter (com.taobao.weex.adapter.IWXUserTrackAdapter): the engine
// reports page loads and errors through it.
package com.taobao.weex.adapter;

import android.content.Context;

import java.io.Serializable;
import java.util.Map;

public interface IWXUserTrackAdapter {
    String LOAD = "load";
    String JS_BRIDGE = "jsBridge";

    void commit(Context context, String eventId, String type, Map<String, Serializable> params);
}
