package com.milavan.base.network.request;

import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.milavan.backend.BackendServer;
import com.milavan.backend.api.ShellApi;
import com.milavan.base.database.EventUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Menu clicks are written to the wms-event database; while the link gateway can't be reached
 * they stay there, and the next upload (MwmsApp's screen receiver, here on going to the background, which also
 * records the time in front) sends them and deletes them.
 */
@RunWith(RobolectricTestRunner.class)
public class EventUploadTest {

    @After
    public void tearDown() {
        BackendServer.stop();
    }

    @Test
    public void eventsKeptWhileOfflineAreUploadedOnScreenOff() throws Exception {
        // offline: the gateway's address points at a server that is gone
        BackendServer.start();
        BackendServer.stop();

        EventUploadMoudle.clickMenu("出库", "零售通集货", "warehouse/output/set-goods");
        Thread.sleep(300);
        assertEquals("no warehouse chosen yet: the click is dropped", 0, EventUtils.getCount());

        EventUploadMoudle.start("75777", "杭州仓");
        EventUploadMoudle.clickMenu("出库", "零售通集货", "warehouse/output/set-goods");
        EventUploadMoudle.clickMenu("出库", "容器绑定", "warehouse/output/rf-bind-container");
        waitFor(() -> EventUtils.getCount() == 2);
        EventUploadMoudle.uploadWxEvent();
        // this upload, and the one start() queues after its device report, find the gateway down
        long until = System.currentTimeMillis() + 2500;
        while (System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(50);
        }
        assertEquals("a failed upload keeps the rows", 2, EventUtils.getCount());

        // online again: the app goes to the background after 5 s in front
        BackendServer.start();
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent("com.oneapp.wms.force.backgroud").putExtra("runtime", 5000L));
        waitFor(() -> EventUtils.getCount() == 0);
        ShellApi.State s = ShellApi.state();
        assertEquals(1, s.linkEvents.size());
        JSONObject event = s.linkEvents.get(0);
        assertEquals("experience-data-monitor", event.getString("_source"));
        assertEquals("1805a", event.getString("_subSource"));
        assertEquals(3, event.getJSONArray("msg").size());
        String msg = event.getJSONArray("msg").toJSONString();
        assertTrue(msg.contains("\"menu_name\":\"容器绑定\""));
        assertTrue(msg.contains("\"wh_id\":\"75777\""));
        assertTrue(msg.contains("\"cost_time\":5000"));
    }

    static void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(50);
        }
    }
}
