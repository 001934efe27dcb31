package com.milavan.wireless.locus.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.milavan.wireless.locus.SimpleLocation;
import com.milavan.wireless.locus.location.LocationRecord;
import com.milavan.wireless.locus.location.LocationStore;
import com.milavan.wireless.locus.transfer.ITransferCallback;
import com.milavan.wireless.locus.transfer.ITransferWatcher;
import com.milavan.wireless.locus.transfer.TransferObserver;
import com.milavan.wireless.locus.util.ApplicationUtil;
import com.milavan.wireless.locus.util.LocationUtils;
import com.milavan.wireless.locus.util.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Uploads stored fixes through the transfer watcher. Uploaded records are deleted when the watcher
 * reports success; after a failure they go out again with the next report.
 */
public class LocationReportService extends IntentService {

    private static final String TAG = "LocationReportService";
    private static final String ACTION_REPORT = "action_report_location";
    private static final String ACTION_REPORT_IMMEDIATELY = "action_report_location_immediately";
    private static final String KEY_LOCATION = "location";
    public static final String TRACK_TYPE = "locus_track";

    private static final Map<String, List<LocationRecord>> pending = new ConcurrentHashMap<>();

    private static final ITransferCallback reportCallback = new ITransferCallback() {
        @Override
        public void onSuccess(String bizCode, String uniqueId, String reportUrl) {
            List<LocationRecord> records = pending.remove(uniqueId);
            if (records != null && !records.isEmpty()) {
                LocationStore.getInstance(ApplicationUtil.getApplication()).deleteLocationRecord(records);
            }
        }

        @Override
        public void onFail(String bizCode, String uniqueId, String code, String message) {
            pending.remove(uniqueId);
            LogUtil.w(TAG, "report fail " + uniqueId + " code " + code);
        }
    };

    public LocationReportService() {
        super(TAG);
    }

    public static void reportLocation(Context context) {
        Intent intent = new Intent(context, LocationReportService.class);
        intent.setAction(ACTION_REPORT);
        context.startService(intent);
    }

    public static void reportLocationImmediately(Context context, SimpleLocation location) {
        Intent intent = new Intent(context, LocationReportService.class);
        intent.setAction(ACTION_REPORT_IMMEDIATELY);
        intent.putExtra(KEY_LOCATION, location);
        context.startService(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ApplicationUtil.initReportApplication(getApplication());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        TransferObserver observer = TransferObserver.getInstance();
        if (observer.getCallback() == null) {
            observer.setCallback(reportCallback);
        }
        ITransferWatcher watcher = observer.getWatcher();
        if (watcher == null || watcher.getUserId() == null) {
            LogUtil.w(TAG, "no watcher or user, report skipped");
            return;
        }
        if (ACTION_REPORT.equals(intent.getAction())) {
            report(observer);
        } else if (ACTION_REPORT_IMMEDIATELY.equals(intent.getAction())) {
            SimpleLocation location = intent.getParcelableExtra(KEY_LOCATION);
            if (location != null) {
                LocationRecord record = LocationUtils.toLocationFromSimpleLocation(location, null);
                observer.notifyUploadWatchers(UUID.randomUUID().toString(), TRACK_TYPE,
                        JSON.toJSONString(Collections.singletonList(record)));
            }
        }
    }

    private void report(TransferObserver observer) {
        Set<Long> inFlight = new HashSet<>();
        for (List<LocationRecord> list : pending.values()) {
            for (LocationRecord record : list) {
                inFlight.add(record.getId());
            }
        }
        List<LocationRecord> records = new ArrayList<>();
        for (LocationRecord record : LocationStore.getInstance(getApplication()).loadAll()) {
            if (!inFlight.contains(record.getId())) {
                records.add(record);
            }
        }
        if (records.isEmpty()) {
            return;
        }
        String uniqueId = UUID.randomUUID().toString();
        pending.put(uniqueId, records);
        LogUtil.d(TAG, "report " + records.size() + " locations as " + uniqueId);
        observer.notifyUploadWatchers(uniqueId, TRACK_TYPE, JSON.toJSONString(records));
    }
}
