package com.milavan.wos;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.ali.user.mobile.login.ui.UserLoginActivity;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.backend.BackendServer;
import com.milavan.base.database.DatabaseManager;
import com.milavan.base.database.entity.WifiEntity;
import com.milavan.base.network.ApiAnalysisHelper;
import com.milavan.base.user.LoginHelper;
import com.milavan.mwms.activity.HomeActivity;
import com.milavan.mwms.activity.WarehouseActivity;
import com.milavan.one.common.login.LoginManager;
import com.milavan.wos.rfsuites.service.INetWatcherService;
import com.milavan.wos.rfsuites.wifi.WifiMoudle;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import static com.milavan.cnloginsdk.LoginTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The wos services as the app reaches them: choosing a warehouse (EventUploadMoudle.start) starts the
 * Wi-Fi watcher service with the warehouse, the user and the channel, by the action the manifest gives
 * it; a one-key report reaches the manifest's ExceptionReceiver, which records a network snapshot.
 */
@RunWith(RobolectricTestRunner.class)
public class WatcherStartTest {

    @After
    public void tearDown() {
        BackendServer.stop();
    }

    @Test
    public void choosingAWarehouseStartsTheWatcherService() throws Exception {
        BackendServer backend = freshBackend();
        Application app = RuntimeEnvironment.getApplication();
        Result login = new Result();
        LoginManager.doLogin(null, login);
        UserLoginActivity page0 = startNext(app, UserLoginActivity.class).get();
        passwordLogin(page0, "worker", "worker123");
        waitFor(login::done);
        // the home screen MwmsApp opens after login loads the user; its warehouse button opens the list
        HomeActivity home = startNext(app, HomeActivity.class).get();
        waitFor(() -> LoginHelper.user != null);
        shadowOf(app).clearStartedServices();
        home.findViewById(com.milavan.mwms.R.id.warehouse).performClick();
        WarehouseActivity page = startNext(app, WarehouseActivity.class).visible().get();
        final RecyclerView list = (RecyclerView) page.findViewById(com.milavan.mwms.R.id.list);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); // the list is asked for 50 ms after
        // header, 华东, 杭州仓, 宁波仓, 华南, 广州仓
        waitFor(() -> list.getAdapter().getItemCount() == 6);
        list.measure(0, 0);
        list.layout(0, 0, 720, 1600);
        list.findViewHolderForAdapterPosition(3).itemView.performClick();
        waitFor(page::isFinishing);
        assertTrue(backend.calls().contains("POST /api/rf/warehouse/changeWarehouse"));

        Intent watcher = null;
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            if (i.getComponent() != null && INetWatcherService.class.getName().equals(i.getComponent().getClassName())) {
                watcher = i;
            }
        }
        assertNotNull("watcher service not started", watcher);
        assertEquals("75778", watcher.getStringExtra("wos.intent.extra.whId"));
        assertFalse(LoginHelper.getAccount().isEmpty());
        assertEquals(LoginHelper.getAccount(), watcher.getStringExtra("wos.intent.extra.userId"));
        assertTrue(watcher.getStringExtra("wos.intent.extra.channel").contains("701287"));
    }

    @Test
    public void aOneKeyReportReachesTheExceptionReceiverWhichRecordsANetworkSnapshot() throws Exception {
        DatabaseManager.getInstance().init(RuntimeEnvironment.getApplication());
        ApiAnalysisHelper.onOneKeyReport(2, "https://oss.example/shot.png", "扫不出来");
        ShadowLooper.idleMainLooper();
        WifiEntity snapshot = null;
        long deadline = System.currentTimeMillis() + 30000;
        while (snapshot == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
            List<WifiEntity> rows = WifiMoudle.getPageWifiEntities(10, 0);
            snapshot = rows == null || rows.isEmpty() ? null : rows.get(0);
        }
        assertNotNull("no snapshot", snapshot);
        assertEquals("OneApp", snapshot.getDomain());
        JSONObject monitor = JSON.parseObject(snapshot.getBizMonitor());
        assertEquals("one_key_report", monitor.getString("type"));
        assertTrue(monitor.getString("exData").contains("扫不出来"));
        // the check ran; no Wi-Fi scan results here counts as no other networks on the channel
        assertEquals("1", monitor.getString("un_signal"));
    }
}
