package com.alibaba.security.rp;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.taobao.windvane.jsbridge.WVJsBridge;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.security.biometrics.build.FaceUser;
import com.alibaba.security.biometrics.face.auth.FaceLivenessActivity;
import com.alibaba.security.rp.activity.RPH5Activity;
import com.alibaba.security.rp.activity.RPTakePhotoActivity;
import com.alibaba.security.rp.scanface.manager.FaceFeatureManager;
import com.milavan.backend.BackendServer;
import com.milavan.backend.api.LoginApi;
import com.milavan.cnloginsdk.CNLoginManager;
import com.milavan.cnloginsdk.LoginTestSupport;
import com.milavan.cnloginsdk.ui.fragment.CNUserLoginFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import static com.milavan.cnloginsdk.LoginTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RPVerifyTest {

    private Application app;
    private RPH5Activity page;
    private String verifyToken;

    /** What a page got back from one plug-in call. */
    static class Answer {
        volatile Boolean ok;
        volatile JSONObject data;

        boolean done() {
            return ok != null;
        }
    }

    @Before
    public void setUp() throws Exception {
        freshBackend();
        app = RuntimeEnvironment.getApplication();
        initSdk(app, CNUserLoginFragment.class);
        loginWithPassword(app, "worker", "worker123");
    }

    @After
    public void tearDown() {
        BackendServer.stop();
    }

    private LoginApi.Account worker() {
        return LoginApi.state().accounts.values().stream().filter(a -> "worker".equals(a.loginId)).findFirst().get();
    }

    private List<RPSDK.AUDIT> openVerifyPage() throws Exception {
        final List<RPSDK.AUDIT> audits = new ArrayList<>();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CNLoginManager.navRecognize(host, audits::add);
        waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent intent = shadowOf(host).getNextStartedActivity();
        page = Robolectric.buildActivity(RPH5Activity.class, intent).setup().get();
        verifyToken = Uri.parse(intent.getStringExtra("url")).getQueryParameter("token");
        return audits;
    }

    private Answer call(String action, String params) {
        Answer answer = new Answer();
        WVJsBridge.getInstance().call(page.getWebView(), "RP", action, params,
                v -> { answer.data = JSON.parseObject(v); answer.ok = true; },
                v -> { answer.data = JSON.parseObject(v); answer.ok = false; });
        return answer;
    }

    private Bitmap face() {
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFFE0B090);
        return bitmap;
    }

    private FaceLivenessActivity startEngine() throws Exception {
        waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(FaceLivenessActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(FaceLivenessActivity.class, intent).setup().get();
    }

    @Test
    public void verifyFromUrlRunsLivenessUploadSubmitAndGetsTheVerdict() throws Exception {
        List<RPSDK.AUDIT> audits = openVerifyPage();
        Answer answer = call("startVerifyByNative", "{\"verifyToken\":\"" + verifyToken + "\",\"bioSteps\":[1,2]}");
        FaceLivenessActivity engine = startEngine();
        // the person blinks, then opens the mouth, as the page asks
        new FaceUser().waitFor(() -> !audits.isEmpty() && answer.done());

        assertEquals(RPSDK.AUDIT.AUDIT_PASS, audits.get(0));
        assertEquals(1, answer.data.getJSONObject("data") == null ? answer.data.getIntValue("audit") : answer.data.getJSONObject("data").getIntValue("audit"));
        assertTrue(worker().realNameVerified);
        assertTrue(BackendServer.current().calls().contains("mtop mtop.verifycenter.rp.upload"));
        waitFor(engine::isFinishing);
    }

    @Test
    public void livenessWithoutCameraFrameFailsAndLivenessExUploads() throws Exception {
        openVerifyPage();
        // the camera gives no frame: after the engine's error panel the page hears errorCode 2
        // and nothing is uploaded
        Answer noFace = call("liveness", "{\"verifyToken\":\"" + verifyToken + "\"}");
        FaceLivenessActivity dark = startEngine();
        FaceUser user = new FaceUser();
        user.does = FaceUser.Does.NO_FRAME;
        user.waitFor(() -> FaceUser.shown(dark, "abfl_widget_dar_btn") != null);
        FaceUser.shown(dark, "abfl_widget_dar_btn").performClick();
        waitFor(noFace::done);
        assertFalse(noFace.ok);
        assertEquals(2, dataOf(noFace).getIntValue("errorCode"));
        assertFalse(BackendServer.current().calls().contains("mtop mtop.verifycenter.rp.cloud.upload"));

        Answer ex = call("livenessEx", "{\"verifyToken\":\"" + verifyToken + "\",\"bioSteps\":[3]}");
        FaceLivenessActivity engine = startEngine();
        new FaceUser().waitFor(ex::done);
        assertTrue(ex.ok);
        assertEquals(0, dataOf(ex).getIntValue("errorCode"));
        assertTrue(BackendServer.current().calls().contains("mtop mtop.verifycenter.rp.cloud.upload"));
        assertFalse(BackendServer.current().calls().contains("mtop mtop.verifycenter.rp.submit"));
        waitFor(engine::isFinishing);
    }

    private static JSONObject dataOf(Answer a) {
        return a.data.getJSONObject("data") != null ? a.data.getJSONObject("data") : a.data;
    }

    @Test
    public void infoTitleTraceAndFinishActionsAnswerThePage() throws Exception {
        List<RPSDK.AUDIT> audits = openVerifyPage();
        Answer option = call("option", "{\"verifyToken\":\"" + verifyToken + "\"}");
        Answer device = call("deviceInfo", "{\"verifyToken\":\"" + verifyToken + "\"}");
        Answer title = call("setTitle", "{\"title\":\"实人认证\"}");
        Answer trace = call("rpTrace", "{\"name\":\"page_show\"}");
        Answer unknown = call("nope", "{}");
        waitFor(() -> option.done() && device.done() && title.done() && trace.done() && unknown.done());

        assertTrue(option.ok);
        assertEquals("false", String.valueOf(dataOf(option).get("sdkNoUI")));
        assertTrue(device.ok);
        assertNotNull(dataOf(device).getJSONObject("clientInfo").getString("model"));
        assertTrue(title.ok);
        assertEquals("实人认证", page.getTitle().toString());
        assertTrue(trace.ok);
        assertFalse(unknown.ok);

        Answer finish = call("finish", "{\"status\":1}");
        waitFor(finish::done);
        assertEquals(RPSDK.AUDIT.AUDIT_PASS, audits.get(0));
        assertTrue(page.isFinishing());
    }

    @Test
    public void takeUploadAndCancelPhotos() throws Exception {
        openVerifyPage();
        Answer photo = call("takePhoto", "{\"takePhotoType\":[1],\"gestureUrlArray\":[\"\"]}");
        waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(RPTakePhotoActivity.class.getName(), intent.getComponent().getClassName());
        RPTakePhotoActivity camera = Robolectric.buildActivity(RPTakePhotoActivity.class, intent).setup().get();
        Intent capture = shadowOf(camera).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri out = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // the camera app, another process, can write the shot only through the app's file provider
        assertEquals("content", out.getScheme());
        try (OutputStream fos = camera.getContentResolver().openOutputStream(out)) {
            face().compress(Bitmap.CompressFormat.JPEG, 90, fos);
        }
        shadowOf(camera).receiveResult(capture, Activity.RESULT_OK, new Intent());
        waitFor(photo::done);
        assertTrue(photo.ok);
        String photoId = dataOf(photo).getJSONObject("callBackPhoto_1").getString("photoId");

        Answer upload = call("uploadPhoto", "{\"photoId\":\"" + photoId + "\"}");
        waitFor(upload::done);
        assertTrue(upload.ok);
        assertTrue(dataOf(upload).getString("sourceUrl").startsWith("oss://mwms-rp_photo:"));

        Answer cancel = call("cancelUpload", "{\"photoId\":\"" + photoId + "\"}");
        waitFor(cancel::done);
        assertTrue(cancel.ok);
        Answer again = call("uploadPhoto", "{\"photoId\":\"" + photoId + "\"}");
        waitFor(again::done);
        assertFalse(again.ok);
    }

    @Test
    public void aReferencePictureThatIsNotBase64IsRefused() {
        assertFalse(new FaceFeatureManager(null).updateFeatureSign("s1", "abcde"));
    }
}
