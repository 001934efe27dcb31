package com.milavan.base.network.request;

import com.milavan.backend.BackendServer;
import com.milavan.backend.api.ShellApi;
import com.milavan.base.database.EventUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.milavan.cnloginsdk.LoginTestSupport.waitFor;
import static org.junit.Assert.assertTrue;

/** Events reach the link gateway as they were recorded, whatever characters they hold. */
@RunWith(RobolectricTestRunner.class)
public class LinkRequestTest {

    @After
    public void tearDown() {
        BackendServer.stop();
    }

    @Test
    public void menuNameWithPlusAndPercentReachesTheGatewayIntact() throws Exception {
        BackendServer.start();
        EventUploadMoudle.start("75777", "杭州仓");
        EventUploadMoudle.clickMenu("出库", "C+B 100%", "warehouse/output/c-b");
        Thread.sleep(300);
        EventUploadMoudle.uploadWxEvent();
        waitFor(15000, () -> EventUtils.getCount() == 0);
        assertTrue(ShellApi.state().linkEvents.toString().contains("\"menu_name\":\"C+B 100%\""));
    }
}
