package com.milavan.wireless.cdss;

import android.app.Application;
import android.app.Service;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.wireless.cdss.core.DoradoExecutorService;
import com.milavan.wireless.cdss.core.channel.AccsChannel;
import com.taobao.accs.ACCSClient;
import com.taobao.accs.ACCSManager;
import com.taobao.accs.AccsClientConfig;
import com.taobao.accs.AccsFeed;
import com.taobao.accs.IAppReceiver;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;

import java.lang.reflect.Field;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Plays the system's part for the ACCS stand-in: runs the services it starts, waits for the SDK thread. */
public final class CdssTestSupport {

    private CdssTestSupport() {
    }

    /** Fresh process state: the SDK singletons fix their context on first use. */
    public static void reset() throws Exception {
        AccsFeed.reset();
        lastRid = "";
        nullStatic("com.milavan.wireless.cdss.core.SequenceManager", "instance");
        nullStatic("com.milavan.wireless.cdss.db.config.SchemaSharedPreferences", "instance");
        nullStatic("com.milavan.wireless.cdss.core.persistence.UpwardRequestSqliteDAO", "instance");
        nullStatic("com.milavan.wireless.cdss.db.sqlite.SqliteDatabase", "sqliteDatabase");
        nullStatic("com.milavan.wireless.cdss.db.SchemaContext", "schemaContext");
        nullStatic("com.milavan.wireless.cdss.monitor.sync.SyncMonitor", "instance");
        nullStatic("com.milavan.wireless.cdss.orm.CDSSOrm", "cdssOrm");
        nullStatic("com.milavan.wireless.cdss.monitor.report.DeviceInfo", "s_deviceInfoMap");
        Field topics = Class.forName("com.milavan.wireless.cdss.core.SyncController").getDeclaredField("mTopics");
        topics.setAccessible(true);
        ((List<?>) topics.get(null)).clear();
        CDSSContext.appContext = null;
        CDSSContext.userId = null;
        CDSSContext.group = null;
        CDSSContext.setACCSServiceId(null);
    }

    /** What AccsHelper.initAccs, initCDSS and bindUser do at start and login. */
    public static void startCdss(Application app, String userId) throws Exception {
        AccsClientConfig config = new AccsClientConfig.Builder().setTag("key").setAppKey("key").build();
        ACCSClient.init(app, config);
        ACCSClient.getAccsClient("key").bindApp("test", RECEIVER);
        CDSSContext.setAppContext(app);
        CDSSContext.setAppVersion("1.0.0");
        CDSS.setChannel(new AccsChannel());
        CDSSContext.init(app, "cnoneapp_android");
        CDSSContext.setACCSServiceId("dorado");
        CDSSContext.bindUser(userId);
        settle(app);
        AccsFeed.takeSent();
    }

    /** The request id of the last send result (after Channel.SEP2 in the dataId). */
    public static volatile String lastRid = "";

    private static final IAppReceiver RECEIVER = new IAppReceiver() {
        private final Map<String, String> services = new HashMap<>();

        {
            services.put("dorado", "com.milavan.wireless.cdss.service.AccsCDSSService");
        }

        @Override
        public void onData(String serviceId, String dataId, byte[] data) {
        }

        @Override
        public void onBindApp(int errorCode) {
        }

        @Override
        public void onUnbindApp(int errorCode) {
        }

        @Override
        public void onBindUser(String userId, int errorCode) {
        }

        @Override
        public void onUnbindUser(int errorCode) {
        }

        @Override
        public void onSendData(String dataId, int errorCode) {
            int i = dataId.indexOf("##");
            if (i > 0) {
                lastRid = dataId.substring(i + 2);
            }
        }

        @Override
        public String getService(String serviceId) {
            return services.get(serviceId);
        }

        @Override
        public Map<String, String> getAllServices() {
            return services;
        }
    };

    public static void nullStatic(String cls, String field) throws Exception {
        Field f = Class.forName(cls).getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    /** Until quiet: SDK thread tasks, then the services ACCS started, again. */
    public static void settle(Application app) throws Exception {
        int rounds = 0;
        do {
            awaitExecutor();
        } while (runStartedServices(app) > 0 && ++rounds < 50);
    }

    public static void awaitExecutor() throws InterruptedException {
        final CountDownLatch latch = new CountDownLatch(1);
        DoradoExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                latch.countDown();
            }
        });
        latch.await(10, TimeUnit.SECONDS);
    }

    @SuppressWarnings("unchecked")
    public static int runStartedServices(Application app) throws Exception {
        ShadowApplication shadow = Shadows.shadowOf(app);
        int n = 0;
        Intent intent;
        while ((intent = shadow.getNextStartedService()) != null) {
            Class<? extends Service> cls = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
            Robolectric.buildService(cls, intent).create().startCommand(0, ++n);
        }
        return n;
    }

    /** The sent request whose dataId ends with the send type, as JSON. */
    public static JSONObject sentContent(List<ACCSManager.AccsRequest> sent, String dataIdSuffix) {
        for (ACCSManager.AccsRequest request : sent) {
            if (request.dataId.endsWith(dataIdSuffix)) {
                return JSON.parseObject(new String(request.data, Charset.forName("UTF-8")));
            }
        }
        return null;
    }

    public static byte[] utf8(String s) {
        return s.getBytes(Charset.forName("UTF-8"));
    }
}
