package com.milavan.common.weex;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.backend.BackendServer;
import com.milavan.backend.api.CommonApi;
import com.milavan.backend.api.HybridApi;
import com.milavan.one.common.oneapp.ui.weex.WeexContainerActivity;
import com.milavan.base.network.WResponse;
import com.milavan.common.h5.HybridTestSupport;
import com.milavan.me.activity.AboutMeActivity;
import com.taobao.weex.WXSDKInstance;
import com.ut.mini.UTAnalytics;
import com.taobao.weex.bridge.JSCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import static com.milavan.common.h5.HybridTestSupport.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The Weex modules WeexInit registers, called from a page the way the engine delivers a call. */
@RunWith(RobolectricTestRunner.class)
public class WeexModulesTest {
    private BackendServer server;
    private WXSDKInstance page;
    private final List<Object> answers = new CopyOnWriteArrayList<>();
    private final JSCallback callback = HybridTestSupport.keeping(answers);

    @Before
    public void setUp() {
        server = BackendServer.start();
        HybridTestSupport.signedIn();
        // a page in the Weex container, as a route opens it
        HybridApi.publish(server, "/weex/tools.js", "// tools");
        android.content.Intent open = new android.content.Intent(android.content.Intent.ACTION_VIEW,
                android.net.Uri.parse("oneapp://weex-page?url=" + android.net.Uri.encode(server.url() + "/weex/tools.js")));
        page = Robolectric.buildActivity(WeexContainerActivity.class, open).setup().get().getWeexInstance();
    }

    @After
    public void tearDown() {
        BackendServer.stop();
    }

    private WResponse next() throws Exception {
        int seen = answers.size();
        waitUntil(() -> answers.size() > seen);
        return (WResponse) answers.get(seen);
    }

    @Test
    public void httpPostAndGetReachTheBackend() throws Exception {
        page.callModule("wms-http", "post", JSON.parseObject("{\"url\":\"" + server.url()
                + "/labour/beginwork\",\"loading\":\"hide\",\"data\":{\"employeeNumber\":\"100234\",\"workType\":\"拣货\"}}"), callback);
        WResponse begun = next();
        assertTrue(begun.success);
        page.callModule("wms-http", "post", JSON.parseObject("{\"url\":\"" + server.url()
                + "/labour/beginwork\",\"loading\":\"hide\",\"data\":{\"employeeNumber\":\"100234\",\"workType\":\"上架\"}}"), callback);
        WResponse refused = next();
        assertFalse(refused.success);
        assertEquals("LABOUR_ALREADY_WORKING", refused.error.code);
    }

    @Test
    public void ossUploadsThePageFileAndAnswersItsUrl() throws Exception {
        File photo = new File(android.os.Environment.getExternalStorageDirectory(), "damage.jpg");
        byte[] bytes = {(byte) 0xFF, (byte) 0xD8, 9, 8, 7, (byte) 0xFF, (byte) 0xD9};
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(bytes);
        }
        JSONObject params = new JSONObject();
        params.put("domain", "RF-IMG");
        params.put("path", photo.getAbsolutePath());
        params.put("loading", "hide");
        page.callModule("wms-oss", "upload", params, callback);
        WResponse done = next();
        assertTrue(done.success);
        String url = String.valueOf(done.data);
        String key = url.substring(url.indexOf("RF-IMG"));
        assertArrayEquals(bytes, CommonApi.object("basic-bucket", key).content);

        // a file in the app's private storage is refused and kept
        File own = new File(page.getContext().getFilesDir(), "damage.jpg");
        try (FileOutputStream out = new FileOutputStream(own)) {
            out.write(bytes);
        }
        params.put("path", own.getAbsolutePath());
        page.callModule("wms-oss", "upload", params, callback);
        assertFalse(next().success);
        assertTrue(own.exists());
    }

    @Test
    public void appInfoAndNavigation() throws Exception {
        page.callModule("wms-appInfo", "getAppInfo", callback);
        JSONObject info = (JSONObject) JSON.toJSON(answers.get(0));
        assertEquals("2332", info.getString("whId"));
        assertEquals(1, info.getIntValue("deviceCodeType"));

        page.callModule("CNCWBNavigate", "openURL", "oneapp://com.milavan.mwms/me/about", callback);
        HybridTestSupport.next((Activity) page.getContext(), AboutMeActivity.class);
    }

    @Test
    public void mtopUserTrackAndRouterModulesAnswer() throws Exception {
        // CNCMtop: the page's mtop call reaches the backend; a missing parameter comes back refused
        page.callModule("CNCMtop", "request", JSON.parseObject("{\"api\":\"mtop.milavan.cboss.pms.getmenu\","
                + "\"data\":{\"userId\":\"1001\",\"bizDomain\":\"ONEAPP\"}}"), callback);
        waitUntil(() -> answers.size() == 1);
        JSONObject menus = (JSONObject) JSON.toJSON(answers.get(0));
        assertTrue(menus.toJSONString(), menus.getBooleanValue("success"));
        assertTrue(menus.getJSONObject("data").getJSONArray("data").size() > 0);
        page.callModule("CNCMtop", "request", JSON.parseObject("{\"api\":\"mtop.milavan.cboss.pms.getmenu\"}"), callback);
        waitUntil(() -> answers.size() == 2);
        JSONObject refused = (JSONObject) JSON.toJSON(answers.get(1));
        assertFalse(refused.getBooleanValue("success"));
        assertTrue(refused.getString("message"), refused.getString("message").contains("PARAM_MISSING"));

        // CNCUserTrack: the page's hit goes to the UT tracker
        page.callModule("CNCUserTrack", "hit", JSON.parseObject("{\"pageName\":\"rf-tools\",\"action\":\"scan-start\","
                + "\"param\":{\"whId\":\"2332\"}}"), callback);
        waitUntil(() -> answers.size() == 3);
        assertTrue(((JSONObject) JSON.toJSON(answers.get(2))).getBooleanValue("success"));
        List<Map<String, String>> hits = UTAnalytics.getInstance().getDefaultTracker().getSentHits();
        String hit = hits.get(hits.size() - 1).toString();
        assertTrue(hit, hit.contains("scan-start") && hit.contains("2332"));

        // CNCRouter: the page asks for the routes again
        page.callModule("CNCRouter", "pullConfig", callback);
        waitUntil(() -> answers.size() == 4);
        assertTrue(((JSONObject) JSON.toJSON(answers.get(3))).getBooleanValue("success"));
    }

    @Test
    public void getKeepsReservedCharacters() throws Exception {
        page.callModule("wms-http", "get", JSON.parseObject("{\"url\":\"" + server.url()
                + "/labour/checknumber\",\"loading\":\"hide\",\"data\":{\"employeeNumber\":\"100234&x=1\"}}"), callback);
        WResponse r = next();
        assertFalse(r.success);
        assertEquals("LABOUR_NUMBER_INVALID", r.error.code);
    }

    @Test
    public void popWithParamsWithoutUrlClosesThePage() throws Exception {
        page.callModule("CNCWBNavigate", "popWithParams", JSON.parseObject("{\"data\":\"{}\"}"));
        ShadowLooper.idleMainLooper();
        assertTrue(((Activity) page.getContext()).isFinishing());
    }
}
