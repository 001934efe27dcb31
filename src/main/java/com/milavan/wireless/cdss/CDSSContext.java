package com.milavan.wireless.cdss;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.milavan.wireless.cdss.core.DoradoExecutorService;
import com.milavan.wireless.cdss.core.SequenceManager;
import com.milavan.wireless.cdss.core.UpwardSync;
import com.milavan.wireless.cdss.monitor.alarm.AlarmMonitor;
import com.milavan.wireless.cdss.monitor.report.MonitorReporter;
import com.milavan.wireless.cdss.monitor.sync.SyncMonitor;
import com.milavan.wireless.cdss.utils.DoradoLogger;
import com.milavan.wireless.cdss.utils.sys.AppHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Process-wide state of the sync SDK: context, group, current user and device parameters.
 */
public class CDSSContext {

    private static final String TAG = "CDSSContext";

    /**
     * Topic schema version sent with init requests and stamped on stored topic records.
     */
    public static final String DEFAULT_TOPIC_VERSION = "1.0";

    public static Context appContext;

    public static String userId;

    public static String group;

    public static String appVersion;

    public static Map<String, String> kvParams = new HashMap<String, String>();

    private static String accsServiceId;

    private CDSSContext() {
    }

    public static void setAppContext(Context context) {
        if (context != null) {
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    public static void setAppVersion(String version) {
        appVersion = version;
    }

    public static void setACCSServiceId(String serviceId) {
        accsServiceId = serviceId;
    }

    public static String getACCSServiceId() {
        return accsServiceId;
    }

    /**
     * A new id on every call.
     */
    public static String getRequestId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static String getInitReqVersionByTopic(String topic) {
        return DEFAULT_TOPIC_VERSION;
    }

    public static void init(Application application, String groupName) {
        setAppContext(application);
        group = groupName;
        if (TextUtils.isEmpty(appVersion)) {
            appVersion = AppHelper.getAppVersion(application);
        }
        kvParams.put("brand", Build.BRAND);
        kvParams.put("model", Build.MODEL);
        DoradoLogger.d(DoradoLogger.INIT_TAG, "CDSS init group {} version {}", groupName, appVersion);
        AlarmMonitor.init(application);
        new MonitorReporter(application).init();
        // Acks and upward rows left from an earlier run go out again once the channel is set.
        DoradoExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                SyncMonitor.getInstance().reUploadFailAct();
                UpwardSync.sendWaitUpwardRequestFromDB();
            }
        });
    }

    /**
     * Switches the current user; null or "" unbinds.
     */
    public static synchronized void bindUser(String newUserId) {
        if (TextUtils.equals(userId, newUserId)) {
            return;
        }
        // The old user's topic records are dropped while userId still names that user.
        if (!TextUtils.isEmpty(userId)) {
            SequenceManager.unbindUser();
        }
        userId = newUserId;
        DoradoLogger.d(DoradoLogger.INIT_TAG, "bind user {}", String.valueOf(newUserId));
        if (TextUtils.isEmpty(newUserId)) {
            return;
        }
        DoradoExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                List<String> topics = SequenceManager.getAllTopics();
                if (!topics.isEmpty()) {
                    UpwardSync.init(topics.toArray(new String[0]));
                }
                UpwardSync.sendWaitUpwardRequestFromDB();
            }
        });
    }
}
