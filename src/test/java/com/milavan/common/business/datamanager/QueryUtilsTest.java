package com.milavan.common.business.datamanager;

import com.alibaba.fastjson.JSONObject;
import com.milavan.base.init.Launcher;
import com.milavan.base.init.task.AppEnvInit;
import com.milavan.backend.BackendServer;
import com.milavan.common.business.datamanager.bean.RequestParameter;
import com.milavan.common.business.datamanager.bean.ResponseParameter;
import com.milavan.common.business.datamanager.callback.CallBack;
import com.milavan.common.business.datamanager.remoteobject.mtop.MtopBaseReturn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The mtop request layer, started as the app starts it, reaches the backend. */
@RunWith(RobolectricTestRunner.class)

public class QueryUtilsTest {
    static final String ECHO = "mtop.milavan.common.test.echo";
    static final String SLOW = "mtop.milavan.common.test.slow";

    public static class EchoRequest extends RequestParameter {
        public String barcode;

        EchoRequest(String barcode) {
            this.barcode = barcode;
        }
    }

    public static class EchoResponse {
        public String barcode;
        public int count;
    }

    static class Recorder extends CallBack {
        final List<ResponseParameter> ok = new ArrayList<>();
        final List<ResponseParameter> failed = new ArrayList<>();
        final List<ResponseParameter> netErrors = new ArrayList<>();
        MtopBaseReturn failedReturn;

        Recorder() {
            super(null);
        }

        @Override
        public void callBack(ResponseParameter parent) {
            ok.add(parent);
        }

        @Override
        public void onResponseFailed(ResponseParameter parent, MtopBaseReturn mtopBaseReturn) {
            failed.add(parent);
            failedReturn = mtopBaseReturn;
        }

        @Override
        public void onNetWorkError(ResponseParameter parent) {
            netErrors.add(parent);
        }

        int answers() {
            return ok.size() + failed.size() + netErrors.size();
        }
    }

    private BackendServer server;

    @Before
    public void setUp() {
        server = BackendServer.start();
        server.mtop(ECHO, call -> {
            String barcode = call.require("barcode");
            if (barcode.startsWith("E")) {
                throw new BackendServer.Fail("BARCODE_UNKNOWN", "");
            }
            if (barcode.startsWith("X")) {
                throw new BackendServer.Fail("BARCODE_UNKNOWN", "条码不存在");
            }
            JSONObject data = new JSONObject();
            data.put("barcode", barcode);
            data.put("count", barcode.length());
            return data;
        });
        ApiProvider.declare(ECHO, "1.0", false, "echo");
        // as MwmsApp starts it
        Launcher.init(RuntimeEnvironment.getApplication());
        Launcher.execute(new AppEnvInit());
        Launcher.execute(new MtopInit());
    }

    @After
    public void tearDown() {
        BackendServer.stop();
    }

    private static void await(Recorder r, int answers) throws InterruptedException {
        for (int i = 0; i < 500 && r.answers() < answers; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void queryReachesBackendAndReturnsItsData() throws Exception {
        Recorder r = new Recorder();
        QueryUtils.doQuery(ECHO, new EchoRequest("PKG-42"), r, EchoResponse.class);
        await(r, 1);
        assertEquals(1, r.ok.size());
        ResponseParameter p = r.ok.get(0);
        assertEquals("200", p.getCode());
        EchoResponse data = (EchoResponse) p.getMtopBaseReturn().getData();
        assertEquals("PKG-42", data.barcode);
        assertEquals(6, data.count);
        assertTrue(server.calls().contains("mtop " + ECHO));
    }

    @Test
    public void serverErrorReachesErrorPath() throws Exception {
        Recorder r = new Recorder();
        QueryUtils.doQuery(ECHO, new EchoRequest("X-1"), r, EchoResponse.class);
        await(r, 1);
        assertEquals(0, r.ok.size());
        assertEquals(1, r.failed.size());
        assertEquals("BARCODE_UNKNOWN", r.failed.get(0).getCode());
        assertEquals("条码不存在", r.failed.get(0).getMsg());

        // a system error (an API the gateway does not know) takes the network-error path
        ApiProvider.declare("mtop.milavan.common.test.none", "1.0", false, "none");
        Recorder unknown = new Recorder();
        QueryUtils.doQuery("mtop.milavan.common.test.none", new EchoRequest("A"), unknown, EchoResponse.class);
        await(unknown, 1);
        assertEquals(1, unknown.netErrors.size());
        assertEquals(0, unknown.ok.size() + unknown.failed.size());
    }

    @Test
    public void failureWithoutMessageTakesTheUnknownErrorPath() throws Exception {
        Recorder r = new Recorder();
        QueryUtils.doQuery(ECHO, new EchoRequest("E-1"), r, EchoResponse.class);
        await(r, 1);
        assertEquals(0, r.failed.size());
        assertEquals(1, r.netErrors.size());
        assertEquals("9", r.netErrors.get(0).getCode());
    }

    @Test
    public void repeatedQueryCancelsThePreviousOne() throws Exception {
        Recorder first = new Recorder();
        Recorder second = new Recorder();
        QueryUtils.doQuery(ECHO, new EchoRequest("PKG-1"), first, EchoResponse.class);
        QueryUtils.doQuery(ECHO, new EchoRequest("PKG-2"), second, EchoResponse.class);
        await(second, 1);
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();
        assertEquals(0, first.answers());
        assertEquals("PKG-2", ((EchoResponse) second.ok.get(0).getMtopBaseReturn().getData()).barcode);
    }
}
