package com.milavan.one.common.rfid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.milavan.one.common.RFIDWrapper;
import com.milavan.rlab.rfid.IReaderCallback;
import com.milavan.rlab.rfid.IReaderInterface;
import com.milavan.rlab.rfid.RFIDReaderStatus;
import com.milavan.rlab.rfid.Waits;
import com.milavan.rlab.rfid.rpc.nanohttpd.protocols.http.model.AntennaConfigs;
import com.milavan.rlab.rfid.rpc.nanohttpd.protocols.http.model.InventorySetting;
import com.rscja.deviceapi.RFIDWithUHFUART;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The handheld reader served to other apps: REST on a local port, AIDL to a bound client. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReaderServicesTest {

    @Before
    public void setUp() {
        RFIDWithUHFUART.getInstance().setModulePresent(true);
    }

    private static String[] http(int port, String method, String path, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + path).openConnection();
        c.setRequestMethod(method);
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        int code = c.getResponseCode();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        InputStream in = code < 400 ? c.getInputStream() : c.getErrorStream();
        if (in != null) {
            byte[] buf = new byte[1024];
            for (int n; (n = in.read(buf)) > 0; ) {
                bytes.write(buf, 0, n);
            }
        }
        return new String[]{String.valueOf(code), bytes.toString("UTF-8")};
    }

    @Test
    public void restServiceAnswersItsRoutes() throws Exception {
        int port;
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        System.setProperty("mwms.rfid.rest.port", String.valueOf(port));
        // another app of the device starts it by its component
        Application app = RuntimeEnvironment.getApplication();
        ComponentName component = new ComponentName(app, ReaderRestService.class);
        assertTrue(app.getPackageManager().getServiceInfo(component, 0).exported);
        ServiceController<ReaderRestService> service = Robolectric.buildService(ReaderRestService.class,
                new Intent().setComponent(component)).create().startCommand(0, 1);
        try {
            Waits.until(() -> RFIDWrapper.getInstance().mManager.getStatus() == RFIDReaderStatus.Status.started);
            String[] status = http(port, "GET", "/api/v1/status", null);
            assertEquals("200", status[0]);
            assertEquals("started", new Gson().fromJson(status[1], JsonObject.class).get("status").getAsString());

            assertEquals("204", http(port, "POST", "/api/v1/profiles/stop", null)[0]);
            Waits.until(() -> RFIDWrapper.getInstance().mManager.getStatus() == RFIDReaderStatus.Status.idle);

            InventorySetting setting = InventorySetting.getDefaultSetting();
            setting.setAntennaConfigs(Collections.singletonList(AntennaConfigs.getDefaultAntennaConfigs(2)));
            setting.getAntennaConfigs().get(0).setTransmitPowerCdbm(2200);
            assertEquals("204", http(port, "PUT", "/api/v1/profiles/inventory/presets/default", new Gson().toJson(setting))[0]);
            Waits.until(() -> RFIDWithUHFUART.getInstance().getPower() == 22);
            JsonObject config = new Gson().fromJson(http(port, "GET", "/api/v1/profiles/inventory/presets/default", null)[1], JsonObject.class);
            assertEquals(22, config.get("power").getAsInt());
            assertEquals("[2]", config.getAsJsonObject("readConfig").get("antennas").toString());

            assertEquals("400", http(port, "PUT", "/api/v1/profiles/inventory/presets/default", "{bad")[0]);
            assertEquals("204", http(port, "POST", "/api/v1/profiles/inventory/presets/default/start", null)[0]);
            Waits.until(() -> RFIDWrapper.getInstance().mManager.getStatus() == RFIDReaderStatus.Status.started);
            assertEquals("404", http(port, "GET", "/api/v1/other", null)[0]);
        } finally {
            service.destroy();
        }
    }

    @Test
    public void rpcServiceServesABoundClientAndRemovesItsCallbacks() throws Exception {
        ServiceController<ReaderRpcService> service = Robolectric.buildService(ReaderRpcService.class).create();
        try {
            IBinder binder = service.get().onBind(new Intent("com.milavan.rlab.rfid.IReaderInterface"));
            IReaderInterface reader = IReaderInterface.Stub.asInterface(binder);
            Waits.until(() -> reader.getStatus() == RFIDReaderStatus.Status.started.ordinal());

            final List<String> events = new CopyOnWriteArrayList<>();
            IReaderCallback callback = new IReaderCallback.Stub() {
                @Override
                public void onTagReceived(String tag) {
                    events.add("tag " + tag);
                }

                @Override
                public void onAnalysisTagReceived(List<String> scan, List<String> miss) {
                }

                @Override
                public void onStatusChanged(int code, int oldCode, int tag) {
                    events.add(code + "<-" + oldCode);
                }
            };
            reader.addReaderCallback(callback);
            // the same client again, as a second proxy over its binder: still one registration
            reader.addReaderCallback(new ProxyOf(callback));
            reader.stopInventory();
            Waits.until(() -> events.contains(RFIDReaderStatus.Status.stoped.ordinal() + "<-" + RFIDReaderStatus.Status.started.ordinal()));
            reader.startInventory();
            RFIDWithUHFUART.getInstance().feedTag("E2001234", "1", "-50");
            Waits.until(() -> events.contains("tag E2001234"));
            assertEquals(1, Collections.frequency(events, "tag E2001234"));

            reader.removeReaderCallback(new ProxyOf(callback));
            int seen = events.size();
            reader.stopInventory();
            Waits.until(() -> reader.getStatus() == RFIDReaderStatus.Status.idle.ordinal());
            Thread.sleep(100);
            assertEquals(seen, events.size());
        } finally {
            service.destroy();
        }
        assertTrue(RFIDWrapper.getInstance().mManager == null);
    }

    /** What a remote call hands the service: a new object over the client's binder. */
    private static class ProxyOf implements IReaderCallback {
        private final IReaderCallback callback;

        ProxyOf(IReaderCallback callback) {
            this.callback = callback;
        }

        @Override
        public IBinder asBinder() {
            return callback.asBinder();
        }

        @Override
        public void onTagReceived(String tag) throws android.os.RemoteException {
            callback.onTagReceived(tag);
        }

        @Override
        public void onAnalysisTagReceived(List<String> scan, List<String> miss) throws android.os.RemoteException {
            callback.onAnalysisTagReceived(scan, miss);
        }

        @Override
        public void onStatusChanged(int code, int oldCode, int tag) throws android.os.RemoteException {
            callback.onStatusChanged(code, oldCode, tag);
        }
    }
}
