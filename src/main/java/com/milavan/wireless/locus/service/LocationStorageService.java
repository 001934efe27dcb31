/*
 * Stores location fixes on a background worker. The static saveLocation overloads pack a
 * SimpleLocation into an intent; the AMapLocation overload converts one first. onHandleIntent
 * unpacks that intent on the IntentService worker thread. The storing path chooses track
 * parameters from config or an intercept listener, may append accuracy, bearing and speed, and
 * writes a LocationRecord through LocationStore. It can then start an immediate report. onCreate
 * registers the application with ApplicationUtil before intents are handled.
 */
package com.milavan.wireless.locus.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.amap.api.location.AMapLocation;
import com.milavan.wireless.locus.LocationInterceptListener;
import com.milavan.wireless.locus.SimpleLocation;
import com.milavan.wireless.locus.TrackParams;
import com.milavan.wireless.locus.config.LocusConfig;
import com.milavan.wireless.locus.location.LocationRecord;
import com.milavan.wireless.locus.location.LocationStore;
import com.milavan.wireless.locus.util.ApplicationUtil;
import com.milavan.wireless.locus.util.LocationUtils;

public class LocationStorageService extends IntentService {

    private static final String ACTION_SAVE_LOCATION = "action_save_location";
    private static final String KEY_LOCATION = "location";
    private static final String KEY_ACCURACY = "accuracy";
    private static final String KEY_BEARING = "bearing";
    private static final String KEY_SPEED = "speed";

    /**
     * Android creates services through this no-argument constructor; the class's simple name
     * becomes the worker thread name.
     */
    public LocationStorageService() {
        this(LocationStorageService.class.getSimpleName());
    }

    private void init() {
        ApplicationUtil.initStorageApplication(getApplication());
    }

    public LocationStorageService(String name) {
        super(name);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        final String action = intent.getAction();
        // Intents with any other action are ignored.
        if (ACTION_SAVE_LOCATION.equals(action)) {
            saveLocation((SimpleLocation) intent.getParcelableExtra(KEY_LOCATION));
        }
    }

    /**
     * 保存本次定位轨迹
     *
     * @param simpleLocation
     */
    private void saveLocation(SimpleLocation simpleLocation) {
        saveLocation(simpleLocation, LocusConfig.getTrackParams(getApplication()));
    }

    /**
     * Parameter precedence: config parameters by default, replaced whole by the listener's result
     * when it returns non-null.
     */
    private void saveLocation(SimpleLocation simpleLocation, TrackParams params) {
        LocationStore locationStore = LocationStore.getInstance(getApplication());
        LocationRecord location = LocationUtils.toLocationFromSimpleLocation(simpleLocation, null);
        LocationInterceptListener listener = LocusConfig.getOnLocationInterceptListener();
        TrackParams trackParams;
        if (listener != null && (trackParams = listener.onLocationChangedWithParams(simpleLocation)) != null) {
            params = trackParams;
        }
        // A value of exactly 0.0 counts as absent and is not added; for example a stationary fix
        // with speed 0.0 gets accuracy and bearing keys but no speed key.
        if (LocusConfig.isMoreLocationInfo(getApplication())) {
            if (params == null) {
                params = new TrackParams();
            }
            if (simpleLocation.getAccuracy() != 0.0f) {
                float accuracy = simpleLocation.getAccuracy();
                params.addParams(KEY_ACCURACY, Float.toString(accuracy));
            }

            if (simpleLocation.getBearing() != 0.0f) {
                float bearing = simpleLocation.getBearing();
                params.addParams(KEY_BEARING, Float.toString(bearing));
            }
            if (simpleLocation.getSpeed() != 0.0f) {
                float speed = simpleLocation.getSpeed();
                params.addParams(KEY_SPEED, Float.toString(speed));
            }
        }
        // Without parameters the record keeps whatever eid and ep LocationRecord starts with.
        if (params != null) {
            int eid = params.getEventId();
            location.setEid(eid);
            String eventParams = params.getStringEventParams();
            location.setEp(eventParams);
        }
        // Both the original fix and the converted record are passed to the store.
        locationStore.insertLocationRecord(simpleLocation, location);
        // This runs after the insert, so any immediate report starts only once this fix has been
        // stored.
        if (params != null && params.isUploadImmediately()) {
            LocationReportService.reportLocation(getApplicationContext());
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        init();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Runs on the caller's thread and only queues the intent; IntentService handles queued intents
     * one at a time on its worker.
     */
    public static void saveLocation(Context context, SimpleLocation location) {
        Intent intent = new Intent(context, LocationStorageService.class);
        intent.setAction(ACTION_SAVE_LOCATION);
        intent.putExtra(KEY_LOCATION, location);
        context.startService(intent);
    }

    /**
     * 这个方法需要由客户端调用，传入高德定位结果，
     * 转换成simplelocation后进行locus的坐标存储
     *
     * @param context
     * @param amapLocation
     */
    public static void saveLocation(Context context, AMapLocation amapLocation) {
        // The AMapLocation is converted on the caller's thread, so only the SimpleLocation
        // parcelable crosses into the service.
        saveLocation(context, LocationUtils.toSimpleLocationFromLocation(amapLocation, null));
    }

}
