package com.milavan.wireless.locus;

import android.app.Application;

import com.amap.api.location.AMapLocation;
import com.milavan.one.common.locus.LocusUtil;
import com.milavan.wireless.cdss.CdssTestSupport;
import com.milavan.wireless.locus.config.LocusConfig;
import com.milavan.wireless.locus.location.LocationManager;
import com.milavan.wireless.locus.location.LocationRecord;
import com.milavan.wireless.locus.location.LocationStore;
import com.taobao.accs.ACCSManager;
import com.taobao.accs.AccsFeed;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.nio.charset.Charset;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocusTrackingTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        CdssTestSupport.reset();
        for (String f : new String[]{"app", "trackingServiceApp", "reportServiceApp", "storageServiceApp"}) {
            CdssTestSupport.nullStatic("com.milavan.wireless.locus.util.ApplicationUtil", f);
        }
        CdssTestSupport.nullStatic("com.milavan.wireless.locus.location.LocationStore", "mStorage");
        CdssTestSupport.nullStatic("com.milavan.wireless.locus.location.LocationManager", "instance");
        CdssTestSupport.nullStatic("com.milavan.wireless.locus.transfer.TransferObserver", "instance");
        app = RuntimeEnvironment.getApplication();
        CdssTestSupport.startCdss(app, "u1");
    }

    @Test
    public void trackingStoresFixesUploadsThemAndStops() throws Exception {
        LocusUtil.initLocus(app, "locus_topic");
        Locus.startTrack(app);
        CdssTestSupport.runStartedServices(app);
        assertTrue(LocusConfig.isTracking(app));
        assertTrue(LocationManager.getInstance().isInitLocationManager());

        // the location device reports two fixes and a failed one
        LocationManager.getInstance().getLocationListener().onLocationChanged(fix(30.25, 120.16, 0));
        LocationManager.getInstance().getLocationListener().onLocationChanged(fix(30.26, 120.17, 0));
        LocationManager.getInstance().getLocationListener().onLocationChanged(fix(0, 0, 12));
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return stored().size() == 2;
            }
        });
        Thread.sleep(200);
        assertEquals(2, stored().size());

        // the report interval set by LocusUtil is 10 s
        ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.SECONDS);
        final List<ACCSManager.AccsRequest> sent = new ArrayList<>();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                sent.addAll(AccsFeed.takeSent());
                return !sent.isEmpty() && stored().isEmpty();
            }
        });
        assertTrue(sent.get(0).dataId.startsWith("locus_topic##"));
        String body = new String(sent.get(0).data, Charset.forName("UTF-8"));
        assertTrue(body, body.contains("30.25") && body.contains("120.17"));

        Locus.endTrack(app);
        CdssTestSupport.runStartedServices(app);
        assertFalse(LocusConfig.isTracking(app));
        assertFalse(LocationManager.getInstance().isInitLocationManager());
    }

    @Test
    public void startTrackKeepsStoredFixesUnderTheDefaultLimit() throws Exception {
        LocusUtil.initLocus(app, "locus_topic");
        LocationRecord record = new LocationRecord();
        record.setSuc(true);
        record.setT(new Date());
        record.setLat(30.0);
        record.setLon(120.0);
        LocationStore.getInstance(app).insertLocationRecord(new SimpleLocation(), record);
        Locus.startTrack(app);
        Thread.sleep(200);
        assertEquals(1, stored().size());
    }

    private List<LocationRecord> stored() {
        return LocationStore.getInstance(app).loadAll();
    }

    private void await(Callable<Boolean> done) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.call() && System.currentTimeMillis() < deadline) {
            CdssTestSupport.runStartedServices(app);
            CdssTestSupport.awaitExecutor();
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue("condition not reached", done.call());
    }

    private static AMapLocation fix(double lat, double lon, int errorCode) {
        AMapLocation location = new AMapLocation("gps");
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setTime(System.currentTimeMillis());
        location.setErrorCode(errorCode);
        location.setLocationType(AMapLocation.LOCATION_TYPE_GPS);
        return location;
    }
}
