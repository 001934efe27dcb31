package com.milavan.common.activity;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.idst.nls.NlsClient;
import com.milavan.cnloginsdk.LoginTestSupport;
import com.milavan.backend.BackendServer;
import com.milavan.backend.api.CommonApi;
import com.milavan.common.R;
import com.milavan.common.view.FloatWindow;
import com.taobao.weex.WXSDKInstance;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Feedback from the floating window uploads the screenshot and sends category and text. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    @After
    public void tearDown() {
        BackendServer.stop();
    }

    static void waitUntil(Callable<Boolean> condition) throws Exception {
        LoginTestSupport.waitFor(5000, condition);
    }

    @Test
    public void boardKeyScreenshotFeedbackUploadsImageAndSendsReport() throws Exception {
        BackendServer server = BackendServer.start();
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(MannerActivity.class).setup().visible();

        // the board's function key, as MwmsApp's receiver gets it
        app.sendBroadcast(key(132, 1));
        ShadowLooper.idleMainLooper();
        assertTrue(FloatWindow.isShown);
        ShadowWindowManagerImpl wm = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        List<View> views = wm.getViews();
        View overlay = views.get(views.size() - 1);
        overlay.findViewById(R.id.yl_sample_report).performClick();
        ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);

        Dialog shot = ShadowDialog.getLatestDialog();
        assertTrue(shot.isShowing());
        shot.findViewById(R.id.share_img).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, next).setup().visible().get();

        // the third category, and the description spoken
        feedback.findViewById(R.id.fd_003).performClick();
        View voice = feedback.findViewById(R.id.appzpb_iv_voice);
        assertEquals(View.VISIBLE, voice.getVisibility());
        long t = SystemClock.uptimeMillis();
        voice.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        ShadowLooper.idleMainLooper(60, java.util.concurrent.TimeUnit.MILLISECONDS);
        NlsClient.speak("扫描枪无反应");
        voice.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 10, 10, 0));
        waitUntil(() -> ((EditText) feedback.findViewById(R.id.feedback_voice_input)).length() > 0);
        assertEquals("扫描枪无反应", ((EditText) feedback.findViewById(R.id.feedback_voice_input)).getText().toString());

        feedback.findViewById(R.id.common_right_text).performClick();
        waitUntil(() -> findReport(app) != null);
        Intent report = findReport(app);
        assertNotNull(report);
        JSONObject ex = JSON.parseObject(report.getStringExtra("wos.intent.extra.ex_data"));
        assertEquals(3, ex.getIntValue("category"));
        assertEquals("扫描枪无反应", ex.getString("desc"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(server.calls().contains("POST /api/common/queryStsForOssPutFile"));
        // the screenshot, as a JPEG, under the key the report names
        CommonApi.OssObject image = CommonApi.object("basic-bucket", ex.getString("url"));
        assertNotNull(image);
        assertEquals((byte) 0xFF, image.content[0]);
        assertEquals((byte) 0xD8, image.content[1]);
    }

    @Test
    public void weexPageOpensTheFeedbackWindow() {
        MannerActivity page = Robolectric.buildActivity(MannerActivity.class).setup().visible().get();
        new WXSDKInstance(page).callModule("wms-feedBack", "showFeedBack");
        ShadowLooper.idleMainLooper();
        assertTrue(FloatWindow.isShown);
        ShadowWindowManagerImpl wm = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE));
        wm.getViews().get(wm.getViews().size() - 1).findViewById(R.id.yl_sample_cancel).performClick();
        assertFalse(FloatWindow.isShown);
    }

    @Test
    public void onlyTheFunctionKeyOutsideTheFeedbackScreenOpensTheWindow() {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(MannerActivity.class).setup().visible();
        app.sendBroadcast(key(131, 1));
        app.sendBroadcast(key(132, 0));
        app.sendBroadcast(key(9, 1));
        ShadowLooper.idleMainLooper();
        assertFalse(FloatWindow.isShown);

        // on the feedback screen the key does nothing, and an empty description is not sent
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().visible().get();
        app.sendBroadcast(key(132, 1));
        ShadowLooper.idleMainLooper();
        assertFalse(FloatWindow.isShown);
        feedback.findViewById(R.id.common_right_text).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("请填写问题描述", ShadowToast.getTextOfLatestToast());

        // a wrist board in fn mode sends key 9 for it
        Settings.System.putInt(app.getContentResolver(), "aeon_fnkey_mode", 1);
        Robolectric.buildActivity(MannerActivity.class).setup().visible();
        app.sendBroadcast(key(9, 1));
        ShadowLooper.idleMainLooper();
        assertTrue(FloatWindow.isShown);
        ShadowWindowManagerImpl wm = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        wm.getViews().get(wm.getViews().size() - 1).findViewById(R.id.alert_empty).performClick();
        assertFalse(FloatWindow.isShown);
    }

    private static Intent key(int code, int type) {
        Intent key = new Intent("com.milavan.supoin.rfid.action.input");
        key.putExtra("wos.extra.rfid.input.key-code", code);
        key.putExtra("wos.extra.rfid.input.type", type);
        return key;
    }

    private static Intent findReport(Application app) {
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if ("com.milavan.wos.action.BUGREPORT_REQUIRE".equals(i.getAction())) {
                return i;
            }
        }
        return null;
    }
}
