package com.milavan.wireless.locus.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.milavan.wireless.locus.Locus;
import com.milavan.wireless.locus.config.LocusConfig;
import com.milavan.wireless.locus.location.LocationManager;
import com.milavan.wireless.locus.util.ApplicationUtil;
import com.milavan.wireless.locus.util.LogUtil;

/**
 * Keeps continuous AMap fixes flowing into LocationStorageService while tracking, and starts a
 * LocationReportService upload every report interval. Intervals are in seconds.
 */
public class LiveTrackingService extends Service {

    private static final String TAG = "LiveTrackingService";

    private static final String ACTION_START = "locus.action.start";
    private static final String ACTION_UPDATE_CONFIG = "locus.action.update_config";
    private static final String ACTION_START_TRACK = "locus.action.start_track";
    private static final String ACTION_END_TRACK = "locus.action.end_track";
    private static final String ACTION_SET_MODE = "locus.action.set_mode";
    private static final String EXTRA_TRACK_INTERVAL = "track_interval";
    private static final String EXTRA_REPORT_INTERVAL = "report_interval";
    private static final String EXTRA_MODE = "mode";

    private static final int NOTIFICATION_ID = 0x10c5;
    private static final String CHANNEL_ID = "locus_tracking";

    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable reportTask = new Runnable() {
        @Override
        public void run() {
            LocationReportService.reportLocation(getApplicationContext());
            handler.postDelayed(this, LocusConfig.getReportInterval(getApplicationContext()) * 1000L);
        }
    };

    private final AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            if (aMapLocation != null) {
                LocationStorageService.saveLocation(getApplicationContext(), aMapLocation);
            }
        }
    };

    public static void start(Context context) {
        send(context, new Intent(ACTION_START));
    }

    public static void updateConfig(Context context, int trackInterval, int reportInterval) {
        Intent intent = new Intent(ACTION_UPDATE_CONFIG);
        intent.putExtra(EXTRA_TRACK_INTERVAL, trackInterval);
        intent.putExtra(EXTRA_REPORT_INTERVAL, reportInterval);
        send(context, intent);
    }

    public static void startTrack(Context context) {
        send(context, new Intent(ACTION_START_TRACK));
    }

    public static void endTrack(Context context) {
        send(context, new Intent(ACTION_END_TRACK));
    }

    public static void setMode(Context context, Locus.LocusMode mode) {
        Intent intent = new Intent(ACTION_SET_MODE);
        intent.putExtra(EXTRA_MODE, mode.id);
        send(context, intent);
    }

    private static void send(Context context, Intent intent) {
        intent.setClass(context, LiveTrackingService.class);
        context.startService(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ApplicationUtil.initTrackingApplication(getApplication());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = intent == null ? ACTION_START : intent.getAction();
        if (ACTION_START.equals(action)) {
            // restarted by the system while a track was running
            if (LocusConfig.isTracking(this)) {
                beginTracking();
            }
        } else if (ACTION_UPDATE_CONFIG.equals(action)) {
            int trackInterval = intent.getIntExtra(EXTRA_TRACK_INTERVAL, LocusConfig.getDefaultTrackInterval());
            int reportInterval = intent.getIntExtra(EXTRA_REPORT_INTERVAL, LocusConfig.getDefaultReportInterval());
            LocusConfig.setTrackInterval(this, trackInterval > 0 ? trackInterval : LocusConfig.getDefaultTrackInterval());
            LocusConfig.setReportInterval(this, reportInterval > 0 ? reportInterval : LocusConfig.getDefaultReportInterval());
            if (LocusConfig.isTracking(this)) {
                LocationManager.getInstance().setInterval(LocusConfig.getTrackInterval(this));
                scheduleReport();
            }
        } else if (ACTION_START_TRACK.equals(action)) {
            beginTracking();
        } else if (ACTION_END_TRACK.equals(action)) {
            stopTracking();
            stopSelf();
        } else if (ACTION_SET_MODE.equals(action)) {
            LocationManager.getInstance().setLocationMode(toAMapMode(intent.getIntExtra(EXTRA_MODE, Locus.LocusMode.High_Accuracy.id)));
        }
        return START_STICKY;
    }

    private static AMapLocationClientOption.AMapLocationMode toAMapMode(int id) {
        if (id == Locus.LocusMode.Battery_Saving.id) {
            return AMapLocationClientOption.AMapLocationMode.Battery_Saving;
        } else if (id == Locus.LocusMode.Device_Sensors.id) {
            return AMapLocationClientOption.AMapLocationMode.Device_Sensors;
        }
        return AMapLocationClientOption.AMapLocationMode.Hight_Accuracy;
    }

    private void beginTracking() {
        LocusConfig.setTracking(this, true);
        LocationManager manager = LocationManager.getInstance();
        if (!manager.isInitLocationManager()) {
            manager.initLocationManager(getApplicationContext(), LocusConfig.getTrackInterval(this));
        }
        manager.setLocationListener(locationListener);
        manager.startLocation();
        if (LocusConfig.getInitParams(this).isOpenNotificationKeepAlive()) {
            startForeground(NOTIFICATION_ID, buildNotification());
        }
        scheduleReport();
        LogUtil.i(TAG, "tracking started");
    }

    private void scheduleReport() {
        handler.removeCallbacks(reportTask);
        if (LocusConfig.getInitParams(this).isOpenLocation()) {
            handler.postDelayed(reportTask, LocusConfig.getReportInterval(this) * 1000L);
        }
    }

    private void stopTracking() {
        LocusConfig.setTracking(this, false);
        handler.removeCallbacks(reportTask);
        LocationManager.getInstance().setLocationListener(null);
        LocationManager.getInstance().destroyLocationManager();
        stopForeground(true);
        LogUtil.i(TAG, "tracking stopped");
    }

    private Notification buildNotification() {
        CharSequence label = getApplicationInfo().loadLabel(getPackageManager());
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, label, NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(this, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(this);
        }
        return builder.setSmallIcon(android.R.drawable.ic_menu_mylocation)
                .setContentTitle(label)
                .setOngoing(true)
                .build();
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(reportTask);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
