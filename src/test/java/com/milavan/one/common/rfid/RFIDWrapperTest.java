package com.milavan.one.common.rfid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.milavan.one.common.RFIDWrapper;
import com.milavan.one.hybrid.common.utils.DataKeepEx;
import com.milavan.rlab.rfid.EPCTag;
import com.milavan.rlab.rfid.RFIDReaderManager;
import com.milavan.rlab.rfid.RFIDReaderStatus;
import com.milavan.rlab.rfid.Waits;
import com.milavan.rlab.rfid.model.RFIDMonitorModel;
import com.rscja.deviceapi.RFIDWithUHFUART;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Handheld reading: tags fed to the Chainway module reach the open Weex page through RFIDWrapper. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RFIDWrapperTest {

    /** A Weex page on the RH80, as WeexContainerActivity joins it. */
    private static class Page implements RFIDReaderManager.RFIDReadCallback {
        final List<String> codes = new CopyOnWriteArrayList<>();

        void open(Application app) {
            RFIDWrapper.getInstance().init(app);
            RFIDWrapper.getInstance().mManager.setInventoryCallback(this);
        }

        void destroy() {
            RFIDWrapper.getInstance().clearInventoryCallback(this);
            RFIDWrapper.getInstance().release();
        }

        @Override
        public void onStatusChanged(RFIDReaderStatus.Status from, RFIDReaderStatus.Status to) {
        }

        @Override
        public void onTagReceived(EPCTag tag) {
            codes.add(tag.getEpc());
        }

        @Override
        public void onMonitorPing(RFIDMonitorModel model) {
        }
    }

    @Test
    public void tagsReachTheNewestPageAndTheReaderLivesUntilTheLastPageCloses() throws Exception {
        ShadowBuild.setModel("RH80");
        assertEquals("RH80", RFIDWrapper.getInstance().getDeviceModel());
        Application app = RuntimeEnvironment.getApplication();
        new DataKeepEx(app, "power").putInt("power", 18);
        RFIDWithUHFUART uart = RFIDWithUHFUART.getInstance();
        uart.setModulePresent(true);

        Page a = new Page();
        a.open(app);
        RFIDReaderManager manager = RFIDWrapper.getInstance().mManager;
        Waits.until(() -> manager.getStatus() == RFIDReaderStatus.Status.started);
        assertEquals(18, uart.getPower());
        uart.feedTag("E2000001", "1", "-50");
        Waits.until(() -> a.codes.contains("E2000001"));

        // page A opens page B, then A is closed: B keeps the reader and its tags
        new DataKeepEx(app, "power").putInt("power", 25);
        Page b = new Page();
        b.open(app);
        assertTrue(manager == RFIDWrapper.getInstance().mManager);
        Waits.until(() -> uart.getPower() == 25);
        a.destroy();
        uart.feedTag("E2000002", "1", "-50");
        Waits.until(() -> b.codes.contains("E2000002"));
        assertEquals(1, a.codes.size());
        assertEquals(RFIDReaderStatus.Status.started, manager.getStatus());

        b.destroy();
        assertNull(RFIDWrapper.getInstance().mManager);
        Waits.until(() -> manager.getStatus() == RFIDReaderStatus.Status.releaseed);
    }
}
