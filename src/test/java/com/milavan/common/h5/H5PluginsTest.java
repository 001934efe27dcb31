package com.milavan.common.h5;

import android.media.ToneGenerator;
import android.taobao.windvane.extra.uc.WVUCWebView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.idst.nui.NativeNui;
import com.milavan.backend.BackendServer;
import com.milavan.backend.api.CommonApi;
import com.milavan.common.h5.windvane.NormalWebviewActivity;
import com.milavan.common.h5.windvane.WVWebviewActivity;
import com.milavan.mwms.activity.HomeActivity;
import com.milavan.umbra.activity.ActivityStack;
import com.milavan.utillibrary.ScanActivity;
import com.milavan.wireless.zbar.Result;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToneGenerator;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Locale;

import static com.milavan.common.h5.HybridTestSupport.answer;
import static com.milavan.common.h5.HybridTestSupport.call;
import static com.milavan.common.h5.HybridTestSupport.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The WindVane plugin groups, called from a page in the H5 container as windVaneInit registered them. */
@RunWith(RobolectricTestRunner.class)
public class H5PluginsTest {
    private BackendServer server;
    private ActivityController<WVWebviewActivity> controller;
    private WVUCWebView page;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start();
        HybridTestSupport.signedIn();
        controller = HybridTestSupport.openPage(server, "/h5/work.html", "<html>work</html>");
        page = HybridTestSupport.page(controller.get());
    }

    @After
    public void tearDown() {
        BackendServer.stop();
    }

    @Test
    public void http3PostsToTheBackendAndGetsItsRefusal() throws Exception {
        String url = server.url() + "/labour/beginwork";
        JSONObject begun = answer(call(page, "wms-http3", "post",
                "{\"url\":\"" + url + "\",\"showDialog\":false,\"data\":{\"employeeNumber\":\"100234\",\"workType\":\"拣货\"}}"));
        assertTrue(begun.getBooleanValue("success"));
        assertEquals("拣货", begun.getJSONObject("data").getString("workType"));

        JSONObject refused = answer(call(page, "wms-http3", "post",
                "{\"url\":\"" + url + "\",\"data\":{\"employeeNumber\":\"100234\",\"workType\":\"上架\"}}"));
        assertFalse(refused.getBooleanValue("success"));
        assertEquals("LABOUR_ALREADY_WORKING", refused.getJSONObject("error").getString("code"));
    }

    @Test
    public void ossModuleUploadsTheFileAndAnswersItsUrl() throws Exception {
        File photo = new File(android.os.Environment.getExternalStorageDirectory(), "shelf.jpg");
        byte[] bytes = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9};
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(bytes);
        }
        JSONObject done = answer(call(page, "oss-module", "upload",
                "{\"domain\":\"DAMAGE\",\"path\":\"" + photo.getAbsolutePath() + "\",\"loading\":\"hide\"}"));
        assertTrue(done.toJSONString(), done.getBooleanValue("success"));
        String key = done.getString("data").substring("https://upload-bucket.example/".length());
        assertTrue(key, key.startsWith("DAMAGE/"));
        assertArrayEquals(bytes, CommonApi.object("basic-bucket", key).content);

        // a file in the app's private storage is not the page's to upload: it is refused and kept
        File own = new File(controller.get().getFilesDir(), "shelf.jpg");
        try (FileOutputStream out = new FileOutputStream(own)) {
            out.write(bytes);
        }
        JSONObject refused = answer(call(page, "oss-module", "upload",
                "{\"path\":\"" + own.getAbsolutePath() + "\",\"loading\":\"hide\"}"));
        assertFalse(refused.getBooleanValue("success"));
        assertTrue(own.exists());
    }

    @Test
    public void soundVoiceAppInfoAndControlAnswer() throws Exception {
        call(page, "wms-sound", "right", "{}");
        call(page, "CNCVoice", "error", "{}");
        List<ShadowToneGenerator.Tone> tones = ShadowToneGenerator.getPlayedTones();
        assertEquals(ToneGenerator.TONE_PROP_ACK, tones.get(0).type());
        assertEquals(ToneGenerator.TONE_SUP_ERROR, tones.get(tones.size() - 1).type());

        call(page, "CNCVoice", "tts", "%7B%22text%22%3A%22%E5%85%A5%E5%BA%93%E5%AE%8C%E6%88%90%22%7D");
        waitUntil(() -> NativeNui.spokenTexts().contains("入库完成"));

        JSONObject info = answer(call(page, "wms-appInfo", "getAppInfo", "{}"));
        assertEquals("2332", info.getString("whId"));
        assertEquals("杭州仓", info.getString("whName"));
        assertNotNull(info.getString("versionName"));
        assertEquals(server.url() + "/h5/work.html", call(page, "wms-appInfo", "getWeexUrl", "{}").get(0));

        // back to the home screen through the lego route mwms://com.milavan.mwms/home
        assertTrue(call(page, "wms-control", "back2Home", "{}").isEmpty());
        HybridTestSupport.next(null, HomeActivity.class);
    }

    @Test
    public void openNewWebViewShowsTheUrlInTheSimpleContainer() throws Exception {
        HybridTestSupport.openPage(server, "/h5/policy.html", "<html>隐私政策</html>").get();
        List<String> answers = call(page, "CNCNavigator", "openNewWebView", "{\"url\":\"" + server.url() + "/h5/policy.html\"}");
        ActivityController<NormalWebviewActivity> normal = HybridTestSupport.next(null, NormalWebviewActivity.class);
        assertTrue(answers.isEmpty());
        assertEquals(normal.get(), ActivityStack.getTopActivity());
        WVUCWebView simple = ((NormalWebviewActivity.MyWVWebViewFragment) normal.get().getSupportFragmentManager()
                .findFragmentById(com.milavan.common.R.id.browser_fragment_layout_windvane)).getWVWebView();
        waitUntil(() -> simple.getProgress() == 100);
        assertTrue(simple.getPageContent().contains("隐私政策"));
        assertNotNull(simple.getJavascriptInterface("CNCNativeInternationalization"));

        normal.pause().stop().destroy();
        assertFalse(normal.get() == ActivityStack.getTopActivity());
    }

    @Test
    public void navigatorWithoutUrlAnswersWithAnError() throws Exception {
        List<String> answers = call(page, "CNCNavigator", "openURLWithJson", "{}");
        waitUntil(() -> !answers.isEmpty());
        assertTrue(answers.get(0), answers.get(0).startsWith("ERROR"));
    }

    @Test
    public void ossModuleAnswersWhenTheUploadTokenCannotBeHad() throws Exception {
        server.http("/api/common/queryStsForOssPutFile", c -> { throw new BackendServer.Fail(500, "STS_DOWN", "down"); });
        JSONObject done = answer(call(page, "oss-module", "upload", "{\"path\":\"/none.jpg\",\"loading\":\"hide\"}"));
        assertFalse(done.getBooleanValue("success"));
    }

    @Test
    public void i18nSoftInputAndScanAnswer() throws Exception {
        assertEquals("zh-CN", answer(call(page, "CNCInternationalization", "getBuildLocale", "{}")).getString("locale"));
        Locale system = Locale.getDefault();
        assertEquals(system.getLanguage() + "-" + system.getCountry(),
                answer(call(page, "CNCInternationalization", "getLanguage", "{}")).getString("language"));
        assertNotNull(answer(call(page, "wms-soft-input", "hideInput", "{}")));

        // the scanner the page opens hands the code it read back to that page
        List<String> scanned = call(page, "wms-scan", "openScanBarView", "{}");
        ScanActivity scan = HybridTestSupport.next(controller.get(), ScanActivity.class).get();
        scan.handleResult(new Result("6901234567892", "EAN13"));
        JSONObject code = answer(scanned);
        assertEquals("6901234567892", code.getString("text"));
        assertFalse(code.getBooleanValue("isManual"));
        assertTrue(scan.isFinishing());
    }
}
