// Stand-in for Weex's SDK manager (com.taobao.weex.WXSDKManager): live page instances, the adapters,
// the UI-thread poster and native-to-page events.
package com.taobao.weex;

import android.os.Handler;
import android.os.Looper;

import com.taobao.weex.adapter.IWXImgLoaderAdapter;
import com.taobao.weex.adapter.IWXJSExceptionAdapter;
import com.taobao.weex.adapter.IWXUserTrackAdapter;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WXSDKManager {
    private static final WXSDKManager INSTANCE = new WXSDKManager();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, WXSDKInstance> instances = new ConcurrentHashMap<>();
    private InitConfig config = new InitConfig.Builder().build();

    public static WXSDKManager getInstance() {
        return INSTANCE;
    }

    void setInitConfig(InitConfig config) {
        this.config = config;
    }

    public IWXImgLoaderAdapter getIWXImgLoaderAdapter() {
        return config.getImgAdapter();
    }

    public IWXUserTrackAdapter getIWXUserTrackAdapter() {
        return config.getUtAdapter();
    }

    public IWXJSExceptionAdapter getIWXJSExceptionAdapter() {
        return config.getJSExceptionAdapter();
    }

    void addInstance(WXSDKInstance instance) {
        instances.put(instance.getInstanceId(), instance);
    }

    void removeInstance(WXSDKInstance instance) {
        instances.remove(instance.getInstanceId());
    }

    public WXSDKInstance getSDKInstance(String id) {
        return id == null ? null : instances.get(id);
    }

    public void postOnUiThread(Runnable runnable, long delay) {
        main.postDelayed(runnable, delay);
    }

    public void fireEvent(String instanceId, String ref, String type, Map<String, Object> params,
                          Map<String, Object> domChanges) {
        WXSDKInstance instance = getSDKInstance(instanceId);
        if (instance != null) {
            instance.fireEvent(ref, type, params, domChanges);
        }
    }
}
