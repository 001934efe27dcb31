package com.milavan.one.common.locus;

import android.app.Application;
import android.app.Service;
import android.content.Intent;

import com.milavan.phoenix.Phoenix;
import com.milavan.wireless.locus.config.LocusConfig;
import com.milavan.wireless.locus.location.LocationManager;
import com.milavan.wireless.locus.service.LiveTrackingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Location tracking as the app starts it: OneApp's start sets Locus up after the sync SDK (its
 * transfer), and the Locus test page (oneapp://com.milavan.mwms/locusTest) starts and ends a track.
 */
@RunWith(RobolectricTestRunner.class)
public class LocusStartTest {

    @Test
    public void startSetsLocusUpAndTheTestPageStartsAndEndsATrack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the app key is the topic; the CDSS watcher carries the fixes
        assertEquals("ONLINE_APP_KEY", LocusConfig.getTopic(app));
        assertNotNull(LocusConfig.getWatcher());
        assertEquals(10, LocusConfig.getInitParams(app).getReportinterval());
        runStartedServices(app);

        Phoenix.navigation(app, "oneapp://com.milavan.mwms/locusTest").start();
        Intent open = shadowOf(app).getNextStartedActivity();
        LocusTestActivity page = Robolectric.buildActivity(LocusTestActivity.class, open).setup().get();
        page.findViewById(com.milavan.one.R.id.locus_start_track).performClick();
        runStartedServices(app);
        assertTrue(LocusConfig.isTracking(app));
        assertTrue(LocationManager.getInstance().isInitLocationManager());

        page.findViewById(com.milavan.one.R.id.locus_end_track).performClick();
        runStartedServices(app);
        assertFalse(LocusConfig.isTracking(app));
    }

    @SuppressWarnings("unchecked")
    private static void runStartedServices(Application app) throws Exception {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().startsWith("com.milavan.wireless.locus")) {
                Class<? extends Service> cls = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
                Robolectric.buildService(cls, intent).create().startCommand(0, 1);
            }
        }
    }
}
