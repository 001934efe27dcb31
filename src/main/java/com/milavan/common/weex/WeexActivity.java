/*
 * Hosts one Weex page whose address comes from the url query parameter of the launching intent's
 * data URI. init destroys any previous WXSDKInstance, creates a new one and renders either JS
 * fetched through HttpLoader or the page URL directly. If the page URL has a hot-reload_controller
 * parameter, a WebSocket to its host reruns init on each "refresh" message. Lifecycle calls are
 * forwarded to the instance. The activity is also an EventBus subscriber: a posted WeexEvent
 * invokes the JS callback that addEvent stored under the same key. openUrl builds the intent that
 * other screens use to get here.
 */
package com.milavan.common.weex;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.milavan.common.R;
import com.milavan.common.utils.ToastUtil;
import com.milavan.common.weex.util.HttpLoader;
import com.milavan.common.weex.util.LoadJs;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXRenderStrategy;

import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * weex 活动
 */

public class WeexActivity extends FragmentActivity implements IWXRenderListener {

    /**
     * Replaced on every init; the earlier instance is destroyed first.
     */
    WXSDKInstance mWXSDKInstance;
    /**
     * One callback per key; a second addEvent with the same key replaces the first.
     */
    private Map<String, JSCallback> eventMap = new HashMap<>();
    private Uri uri;
    private WebSocket webSocket;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);

        setContentView(R.layout.common_weex);
        try {
            // A missing data URI or url parameter throws, and the catch closes the activity.
            String url = getIntent().getData().getQueryParameter("url");
            // Reverses the Uri.encode applied in openUrl before parsing the page address.
            url = Uri.decode(url);
            uri = Uri.parse(url);
            init();

            if (uri.getQueryParameter("hot-reload_controller") != null) {
                hotRefresh(uri);
            }

        } catch (Exception e) {
            finish();
        }
    }

    private void init() {
        if (mWXSDKInstance != null) {
            mWXSDKInstance.destroy();
        }
        mWXSDKInstance = new WXSDKInstance(this);
        // Registering this activity makes onViewCreated swap the rendered view in as content.
        mWXSDKInstance.registerRenderListener(this);
        // 是否能够使用本地缓存判断
        if (HttpLoader.canCache(uri)) {
            HttpLoader.load(uri.toString(), new LoadJs() {
                @Override
                public void onSuccess(String result) {
                    // The load can complete after the activity started finishing, so rendering is
                    // skipped then.
                    if (isFinishing()) {
                        return;
                    }
                    mWXSDKInstance.render("weex", result, null, null, WXRenderStrategy.APPEND_ASYNC);
                }
            }, true);
        } else {
            if (isFinishing()) {
                return;
            }
            mWXSDKInstance.renderByUrl("weex", uri.toString(), null, null, WXRenderStrategy.APPEND_ASYNC);
        }
    }

    /**
     * Connects to port 8082 on the page's own host; the socket is kept so onDestroy can close it.
     */
    private void hotRefresh(Uri uri) {
        OkHttpClient client = new OkHttpClient.Builder()
                .build();
        Request request = new Request.Builder()
                .url("ws://" + uri.getHost() + ":8082")
                .build();
        webSocket = client.newWebSocket(request, new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                super.onOpen(webSocket, response);
            }

            @Override
            public void onMessage(WebSocket webSocket, ByteString bytes) {
                super.onMessage(webSocket, bytes);
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                super.onMessage(webSocket, text);
                // Only the exact text "refresh" is acted on. OkHttp calls listeners on its own
                // thread, so init is posted to the UI thread.
                if ("refresh".equals(text)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            init();
                        }
                    });
                }
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                super.onFailure(webSocket, t, response);
            }
        });
    }

    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {
        // Replaces the common_weex layout set in onCreate with the view Weex rendered.
        setContentView(view);
    }

    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {

    }

    @Override
    public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {

    }

    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {
        ToastUtil.showShort(msg);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityStop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here stops WeexEvents from reaching callbacks that are about to be
        // cleared.
        EventBus.getDefault().unregister(this);

        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityDestroy();
        }

        if (eventMap != null) {
            eventMap.clear();
        }

        if (webSocket != null) {
            // Code 1000 is the WebSocket normal-closure status.
            webSocket.close(1000, "activity finish!");
        }
    }

    /**
     * 调用weex
     *
     * @param context
     * @param url
     */
    public static void openUrl(Context context, String url) {
        Intent intent = new Intent();
        // Encoding keeps the page URL's own query string inside the single url parameter that
        // onCreate reads back.
        Uri data = Uri.parse("oneapp://com.milavan.mwms/common/weex?url=" + Uri.encode(url));
        intent.setData(data);
        context.startActivity(intent);
    }

    public void addEvent(String key, JSCallback callback) {
        eventMap.put(key, callback);
    }

    /**
     * Each WeexActivity registered in onCreate receives every posted WeexEvent. Matching callbacks
     * are called with the message, and an event with no matching key is ignored.
     */
    @Subscribe
    public void onEvent(WeexEvent event) {
        for (String key : eventMap.keySet()) {
            if (key.equals(event.key)) {
                eventMap.get(key).invoke(event.message);
            }
        }
    }
}
