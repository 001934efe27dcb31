package com.milavan.base.network;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.backend.BackendServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class WHttpHelperTest {

    @After
    public void tearDown() {
        BackendServer.stop();
    }

    @Test
    public void answersWithoutSuccessOrErrorAreFailedResponses() {
        BackendServer server = BackendServer.start();
        server.http("/api/empty", c -> "");
        server.http("/api/nosuccess", c -> "{\"data\":{}}");
        server.http("/api/noerror", c -> "{\"success\":false,\"code\":\"BIN_FULL\",\"message\":\"库位已满\"}");
        for (String path : new String[]{"/api/empty", "/api/nosuccess"}) {
            WResponse res = WHttpHelper.restRequest("", server.url() + path, new JSONObject(), null, JSON.class, 1, null);
            assertFalse(res.success);
            assertEquals("SYSTEM_LOGIN_ERROR", res.error.code);
        }
        WResponse res = WHttpHelper.restRequest("", server.url() + "/api/noerror", new JSONObject(), null, JSON.class, 1, null);
        assertFalse(res.success);
        assertEquals("BIN_FULL", res.error.code);
        assertEquals("库位已满", res.error.message);
    }
}
