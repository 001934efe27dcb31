package com.milavan.rlab.rfid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import com.milavan.rlab.rfid.chainway.ChainWayReaderFactory;
import com.milavan.rlab.rfid.model.AntConnectEnum;
import com.milavan.rlab.rfid.model.RFIDConfig;
import com.milavan.rlab.rfid.model.RFIDMonitorModel;
import com.rscja.deviceapi.RFIDWithUHFUART;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Status and health events, and applying a config, on the Chainway reader. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RFIDReaderManagerTest {
    private final List<RFIDMonitorModel> pings = new CopyOnWriteArrayList<>();
    private final List<RFIDReaderStatus.Status> statuses = new CopyOnWriteArrayList<>();
    private final List<EPCTag> tags = new CopyOnWriteArrayList<>();
    private RFIDReaderManager manager;

    @Before
    public void setUp() {
        RContext.INSTANCE.init(RuntimeEnvironment.getApplication());
        RFIDWithUHFUART.getInstance().setModulePresent(true);
        manager = new RFIDReaderManager(new ChainWayReaderFactory());
        manager.setInventoryCallback(new RFIDReaderManager.RFIDReadCallback() {
            @Override
            public void onStatusChanged(RFIDReaderStatus.Status from, RFIDReaderStatus.Status to) {
                statuses.add(to);
            }

            @Override
            public void onTagReceived(EPCTag tag) {
                tags.add(tag);
            }

            @Override
            public void onMonitorPing(RFIDMonitorModel model) {
                pings.add(model);
            }
        });
    }

    @After
    public void tearDown() throws Exception {
        manager.release();
        Waits.until(() -> manager.getStatus() == RFIDReaderStatus.Status.releaseed);
    }

    @Test
    public void statusAndAntennaEventsReachTheMonitor() throws Exception {
        manager.connect();
        Waits.until(() -> statuses.contains(RFIDReaderStatus.Status.idle));
        // the reader status events reach the monitor, which reports the current status
        Waits.until(() -> !pings.isEmpty() && pings.get(pings.size() - 1).getReadStatus() == RFIDReaderStatus.Status.idle);

        manager.startInventory();
        // the config pushed on connect lists antenna 1 as connected
        Waits.until(() -> pings.get(pings.size() - 1).getReadStatus() == RFIDReaderStatus.Status.started
                && pings.get(pings.size() - 1).getAntennas().size() == 1);
        // the reader reports antenna 1 lost; an antenna serial tag then is a health event, not a tag
        ((AbstractRFIDReader) manager.getReader()).callback.onAntennaDisconnected(1);
        Waits.until(() -> pings.get(pings.size() - 1).getAntennas().get(0).getStatus() == AntConnectEnum.disconnect);
        RFIDWithUHFUART.getInstance().feedTag("0100000400000001", "1", "-60");
        RFIDWithUHFUART.getInstance().feedTag("E2000001", "1", "-55.5");
        Waits.until(() -> pings.get(pings.size() - 1).getAntennas().get(0).getStatus() == AntConnectEnum.connected);
        Waits.until(() -> tags.size() == 1);
        assertEquals("E2000001", tags.get(0).getEpc());
        assertEquals("-55.5", tags.get(0).getRssi());
    }

    @Test
    public void applyConfigPushesChangesAndReportsFailure() throws Exception {
        manager.connect();
        Waits.until(() -> statuses.contains(RFIDReaderStatus.Status.idle));
        final List<Object> results = new CopyOnWriteArrayList<>();
        RFIDConfig config = new RFIDConfig();
        config.setPower(26);
        config.getReadConfig().setAntennas(new ArrayList<>(Arrays.asList(1, 2)));
        config.getMask().setKey("ABCD");
        config.getMask().setPreLength(2);
        manager.applyConfig(config, (success, msg) -> results.add(success));
        Waits.until(() -> results.size() == 1);
        assertTrue((Boolean) results.get(0));
        assertEquals(26, RFIDWithUHFUART.getInstance().getPower());
        assertEquals("1:40:16:ABCD", RFIDWithUHFUART.getInstance().getFilter());
        assertEquals(26, manager.getConfig().getPower());
        assertEquals(Arrays.asList(1, 2), manager.getConfig().getReadConfig().getAntennas());

        // with the module gone the power can't be set: the listener hears why
        RFIDWithUHFUART.getInstance().free();
        config.setPower(20);
        manager.applyConfig(config, (success, msg) -> results.add(msg));
        Waits.until(() -> results.size() == 2);
        assertEquals("设置功率失败", results.get(1));
        assertFalse(RFIDWithUHFUART.getInstance().getPower() == 20);
    }
}
