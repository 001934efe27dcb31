package com.milavan.wos;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.milavan.backend.BackendServer;
import com.milavan.backend.api.DeviceApi;
import com.milavan.base.database.DatabaseManager;
import com.milavan.base.database.entity.WifiEntity;
import com.milavan.one.R;
import com.milavan.wos.rfsuites.activity.INetAnalyzeActivity;
import com.milavan.wos.rfsuites.receiver.ExceptionReceiver;
import com.milavan.wos.rfsuites.service.INetWatcherService;
import com.milavan.wos.rfsuites.view.RadarView;
import com.milavan.wos.rfsuites.wifi.WifiMoudle;

import org.eclipse.paho.client.mqttv3.IMqttMessageListener;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static com.milavan.cnloginsdk.LoginTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WosNetTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        DatabaseManager.getInstance().init(app);
    }

    @Test
    public void analyserScreenRunsItsChecksAndShowsTheResults() throws Exception {
        ActivityController<INetAnalyzeActivity> controller = Robolectric.buildActivity(INetAnalyzeActivity.class).setup();
        INetAnalyzeActivity activity = controller.get();
        RadarView radar = activity.findViewById(R.id.radar);
        View rssiRow = activity.findViewById(R.id.rssi_result);
        TextView rssi = rssiRow.findViewById(R.id.item_value);
        // the screen taps the radar 20 ms after it opens; where every ping fails at once the whole
        // analysis can start and stop between two looks, so the wait is for what it leaves shown
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        waitFor(60000, () -> !radar.isScanning() && rssiRow.getVisibility() == View.VISIBLE && rssi.getText().toString().endsWith("dBm")
                && activity.findViewById(R.id.gateway_result).getVisibility() == View.VISIBLE
                && activity.findViewById(R.id.newtwork_result).getVisibility() == View.VISIBLE);
        controller.pause().stop().destroy();
    }

    @Test
    public void businessErrorBroadcastRecordsANetworkSnapshot() throws Exception {
        Intent intent = new Intent("com.milavan.wos.action.BUGREPORT_REQUIRE").setPackage(app.getPackageName());
        intent.putExtra("wos.intent.extra.domain", "OneApp");
        intent.putExtra("wos.intent.extra.type", "wx_js");
        intent.putExtra("wos.intent.extra.code", "E42");
        intent.putExtra("wos.intent.extra.check", false);
        new ExceptionReceiver().onReceive(app, intent);
        // a broadcast without a domain is taken too
        Intent bare = new Intent("com.milavan.wos.action.BUGREPORT_REQUIRE");
        bare.putExtra("wos.intent.extra.check", false);
        new ExceptionReceiver().onReceive(app, bare);

        List<WifiEntity> rows = waitRows(2);
        WifiEntity snapshot = null;
        for (WifiEntity row : rows) {
            if ("OneApp".equals(row.getDomain())) {
                snapshot = row;
            }
        }
        assertNotNull(snapshot);
        JSONObject monitor = JSON.parseObject(snapshot.getBizMonitor());
        assertEquals("E42", monitor.getString("code"));
        assertEquals("wx_js", monitor.getString("type"));
        WifiMoudle.delete(rows);
    }

    @Test
    public void watcherServiceRecordsSnapshotsAndUploadsThemOverMqtt() throws Exception {
        BackendServer.start();
        String broker = DeviceApi.startBroker();
        MqttClient cloud = new MqttClient(broker, "cloud-side", new MemoryPersistence());
        try {
            cloud.connect(new MqttConnectOptions());
            final BlockingQueue<String> events = new LinkedBlockingQueue<>();
            cloud.subscribe("/" + DeviceApi.PRODUCT_KEY + "/wos-rfsuites-net/update", new IMqttMessageListener() {
                @Override
                public void messageArrived(String topic, MqttMessage message) {
                    events.add(new String(message.getPayload(), StandardCharsets.UTF_8));
                }
            });
            // the PDA's Wi-Fi MAC, which names the device
            java.lang.reflect.Field mac = com.milavan.one.common.config.AppConfig.class.getDeclaredField("mac");
            mac.setAccessible(true);
            mac.set(null, "02:00:00:00:00:01");
            ServiceController<INetWatcherService> service = Robolectric.buildService(INetWatcherService.class, new Intent().putExtra("wos.intent.extra.whId", "75777")).create().startCommand(0, 1);
            // the channel connects 3 s after the service starts
            long deadline = System.currentTimeMillis() + 15000;
            while (DeviceApi.devices.isEmpty() && System.currentTimeMillis() < deadline) {
                Thread.sleep(100);
            }
            assertFalse("device did not register", DeviceApi.devices.isEmpty());
            Thread.sleep(500);
            // one sample every 30 s, a report with the tenth
            String event = null;
            for (int i = 0; i < 14 && event == null; i++) {
                ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
                event = events.poll(500, TimeUnit.MILLISECONDS);
            }
            if (event == null) {
                event = events.poll(5, TimeUnit.SECONDS);
            }
            assertNotNull("no upload", event);
            JSONObject data = JSON.parseObject(event).getJSONObject("data");
            assertEquals("rf-inet", data.getString("eventType"));
            JSONObject element = JSONArray.parseArray(data.getString("payload")).getJSONObject(0);
            assertEquals("device-net", element.getString("targetId"));
            assertTrue(element.getString("parameter").length() > 2);
            // destroyed, the service ends its sampling thread
            java.lang.reflect.Field thread = INetWatcherService.class.getDeclaredField("mThread");
            thread.setAccessible(true);
            Thread sampler = (Thread) thread.get(service.get());
            service.destroy();
            sampler.join(5000);
            assertFalse("sampling thread still runs", sampler.isAlive());
        } finally {
            cloud.disconnect();
            cloud.close();
            DeviceApi.stopBroker();
            BackendServer.stop();
        }
    }

    private List<WifiEntity> waitRows(int n) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        List<WifiEntity> rows = WifiMoudle.getPageWifiEntities(10, 0);
        while ((rows == null || rows.size() < n) && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
            rows = WifiMoudle.getPageWifiEntities(10, 0);
        }
        assertTrue(rows != null && rows.size() >= n);
        return rows;
    }
}
