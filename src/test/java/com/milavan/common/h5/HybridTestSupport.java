package com.milavan.common.h5;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.jsbridge.WVJsBridge;
import android.taobao.windvane.webview.IWVWebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.backend.BackendServer;
import com.milavan.backend.api.HybridApi;
import com.milavan.base.user.LoginHelper;
import com.milavan.cnloginsdk.LoginTestSupport;
import com.milavan.common.R;
import com.milavan.common.h5.windvane.WVNavhelper;
import com.milavan.common.h5.windvane.WVWebviewActivity;
import com.milavan.netlibrary.network.NetWorkManager;
import com.milavan.one.common.config.AppConfig;
import com.taobao.weex.bridge.JSCallback;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the hybrid tests: a signed-in warehouse, page calls through the bridge, waits. */
public final class HybridTestSupport {

    private HybridTestSupport() {
    }

    /** What the home screen and the splash leave behind once a user picked warehouse 2332. */
    public static void signedIn() {
        LoginHelper.whId = "2332";
        LoginHelper.whName = "杭州仓";
        com.milavan.utillibrary.config.AppConfig.setWhId("2332");
        NetWorkManager.getInstance().init(AppConfig.getCurrentEnvIndex());
    }

    /** A page published on the backend, opened in the H5 container the way WVNavhelper opens it. */
    public static ActivityController<WVWebviewActivity> openPage(BackendServer server, String path, String html) throws Exception {
        HybridApi.publish(server, path, html);
        Application app = RuntimeEnvironment.getApplication();
        WVNavhelper.gotoWVWebView(app, server.url() + path);
        ActivityController<WVWebviewActivity> controller = next(null, WVWebviewActivity.class);
        WVUCWebView page = page(controller.get());
        waitUntil(() -> page.getProgress() == 100);
        return controller;
    }

    public static WVUCWebView page(WVWebviewActivity activity) {
        return ((WVWebviewActivity.MyWVWebViewFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.browser_fragment_layout_windvane)).getWVWebView();
    }

    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        LoginTestSupport.waitFor(30000, condition);
    }

    /** A Weex page function that keeps what each call hands it. */
    public static JSCallback keeping(final List<Object> answers) {
        return new JSCallback() {
            @Override
            public void invoke(Object data) {
                answers.add(data);
            }

            @Override
            public void invokeAndKeepAlive(Object data) {
                answers.add(data);
            }
        };
    }

    /** A page's window.WindVane.call: the answers (success or failure) in order. */
    public static List<String> call(IWVWebView page, String plugin, String action, Object params) {
        List<String> answers = new CopyOnWriteArrayList<>();
        String text = params instanceof String ? (String) params : JSON.toJSONString(params);
        WVJsBridge.getInstance().call(page, plugin, action, text, answers::add, e -> answers.add("ERROR " + e));
        ShadowLooper.idleMainLooper();
        return answers;
    }

    /** The first answer of a call, waited for, as JSON. */
    public static JSONObject answer(List<String> answers) throws Exception {
        waitUntil(() -> !answers.isEmpty());
        String a = answers.get(0);
        assertTrue(a, !a.startsWith("ERROR "));
        return JSON.parseObject(a);
    }

    /** The next activity started from this one, resolved through the manifest and brought up. */
    public static <T extends Activity> ActivityController<T> next(Activity from, Class<T> expected) throws Exception {
        Intent[] holder = new Intent[1];
        Application app = RuntimeEnvironment.getApplication();
        waitUntil(() -> (holder[0] = from != null ? shadowOf(from).getNextStartedActivity() : null) != null
                || (holder[0] = shadowOf(app).getNextStartedActivity()) != null);
        Intent intent = holder[0];
        if (intent.getComponent() == null) {
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            assertNotNull("no activity takes " + intent, info);
            intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        }
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the start list is the process's; later checks look at what comes after this
        }
        ActivityController<T> controller = Robolectric.buildActivity(expected, intent).setup();
        while (shadowOf(controller.get()).getNextStartedActivityForResult() != null) {
            // same for the starts kept with their request codes
        }
        return controller;
    }
}
