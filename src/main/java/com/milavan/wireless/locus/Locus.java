/*
 * Static entry point of the location tracking library, and init must run first. init stores the
 * Application in ApplicationUtil, persists the parameters and topic in LocusConfig, starts
 * LiveTrackingService and installs a transfer watcher. Later calls such as setTrackParams and
 * getTrackParams rely on that stored Application. Tracking is then driven by startTrack and
 * endTrack. saveLocation sends a location to local storage, while saveLocationUploadImmediately
 * sends it to immediate reporting.
 */
package com.milavan.wireless.locus;

import android.app.Application;
import android.content.Context;

import com.milavan.wireless.locus.config.LocusConfig;
import com.milavan.wireless.locus.location.LocationStore;
import com.milavan.wireless.locus.service.LiveTrackingService;
import com.milavan.wireless.locus.service.LocationReportService;
import com.milavan.wireless.locus.service.LocationStorageService;
import com.milavan.wireless.locus.transfer.ITransferWatcher;
import com.milavan.wireless.locus.transfer.TransferObserver;
import com.milavan.wireless.locus.transfer.TransferWatcherFactory;
import com.milavan.wireless.locus.util.ApplicationUtil;
import com.milavan.wireless.locus.util.LocationUtils;
import com.milavan.wireless.locus.util.LogUtil;

public class Locus {
    private static final String TAG = "Locus";

    private Locus() {
    }

    /**
     * A null application stops init with a log entry. initParams is read without a check, so it
     * must not be null.
     */
    public static void init(Application application, String topic, LocusParams initParams) {
        if (application == null) {
            LogUtil.e(TAG, "Locus init failed, application can not be null");
            return;
        }

        // This must come before setTopic, which takes the Application back from ApplicationUtil.
        ApplicationUtil.initApplication(application);
        LocusConfig.setInitParams(application, initParams);
        LocusConfig.setTopic(ApplicationUtil.getApplication(), topic);
        LiveTrackingService.start(application);

        String transferType = initParams.getTransferType();
        // When the factory returns null, nothing is initialised or registered with
        // TransferObserver, but LocusConfig still records the null watcher.
        ITransferWatcher watcher = TransferWatcherFactory.createWatcher(transferType);
        if (watcher != null) {
            watcher.init();
            TransferObserver.getInstance().setWatcher(watcher);
        }
        LocusConfig.setWatcher(watcher);

        // The parameters are read back from LocusConfig rather than taken from the argument, so
        // the intervals applied are the stored ones.
        LocusParams params = LocusConfig.getInitParams(application);
        // if userServerConfig is true, ignore params in init
        boolean userServerConfig = params.isUserServerConfig();
        if (!userServerConfig) {
            LiveTrackingService.updateConfig(application, params.getTrackInterval(), params.getReportinterval());
        }
    }

    public static void startTrack(Context context) {
        if (context == null) {
            LogUtil.e(TAG, "context can not be null!");
            return;
        }
        // Stored locations are pruned through tryDeleteLocationIfTooMuch before tracking starts.
        LocationStore.getInstance(context).tryDeleteLocationIfTooMuch();
        LiveTrackingService.startTrack(context);
    }

    public static void endTrack(Context context) {
        if (context == null) {
            LogUtil.e(TAG, "context can not be null!");
            return;
        }
        LiveTrackingService.endTrack(context);
    }

    public static void setTrackParams(TrackParams trackParams) {
        LocusConfig.setTrackParams(ApplicationUtil.getApplication(), trackParams);
    }

    public static TrackParams getTrackParams() {
        return LocusConfig.getTrackParams(ApplicationUtil.getApplication());
    }

    @Deprecated
    public static void setMoreLocationInfo(boolean moreLocationInfo) {
        LocusConfig.setMoreLocationInfo(ApplicationUtil.getApplication(), moreLocationInfo);
    }

    @Deprecated
    public static boolean isMoreLocationinfo() {
        return LocusConfig.isMoreLocationInfo(ApplicationUtil.getApplication());
    }

    public static void setMode(Context context, LocusMode mode) {
        LiveTrackingService.setMode(context, mode);
    }

    public static void saveLocation(Context context, SimpleLocation location) {
        // An lm of 0 counts as unset and is replaced by the device's current location mode from
        // LocationUtils. The location must not be null.
        if (location.getLm() == 0) {
            location.setLm(LocationUtils.getLocationMode(context));
        }
        LocationStorageService.saveLocation(context, location);
    }

    public static void saveLocationUploadImmediately(Context context, SimpleLocation location) {
        // Applies the same lm defaulting as saveLocation, but the location goes to
        // LocationReportService for immediate reporting instead of to storage.
        if (location.getLm() == 0) {
            location.setLm(LocationUtils.getLocationMode(context));
        }
        LocationReportService.reportLocationImmediately(context, location);
    }

    public static void openLog(Context context) {
        LogUtil.openLog(context);
    }

    public static void closeLog(Context context) {
        LogUtil.closeLog(context);
    }

    public static boolean enableLog(Context context) {
        return LogUtil.enableLog(context);
    }

    /**
     * Positioning strategies with ids 1 to 3. Battery_Saving uses only network positioning (Wi-Fi
     * and cell towers). High_Accuracy combines network and GPS and prefers the most precise fix.
     * Device_Sensors uses GPS alone without a network, so it cannot position indoors.
     */
    public enum LocusMode {
        Battery_Saving(1, "不会使用GPS，只会使用网络定位(Wi-Fi和基站定位),功耗最小,室内不受影响"),
        High_Accuracy(2, "会同时使用网络定位和GPS定位，优先返回最高精度的定位结果,功耗最大,推荐室外有网络时使用"),
        Device_Sensors(3, "不需要连接网络，只使用GPS进行定位，这种模式下不支持室内环境的定位,推荐室外无网络时使用");

        public final int id;
        public final String desc;

        LocusMode(int id, String desc) {
            this.id = id;
            this.desc = desc;
        }

    }


    ;

    /**
     * Kept in LocusConfig without a context argument, unlike the other settings here.
     */
    public static LocationInterceptListener getOnLocationInterceptListener() {
        return LocusConfig.getOnLocationInterceptListener();
    }

    public static void setOnLocationInterceptListener(LocationInterceptListener onLocationInterceptListener) {
        LocusConfig.setOnLocationInterceptListener(onLocationInterceptListener);
    }

    /**
     * Returns whatever LocationStore holds as the most recent location.
     */
    public static SimpleLocation getLastLocation(Context context) {
        return LocationStore.getInstance(context).getLastLocation();
    }
}
