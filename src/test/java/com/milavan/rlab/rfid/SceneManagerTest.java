package com.milavan.rlab.rfid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.milavan.rlab.rfid.chainway.ChainWayReaderFactory;
import com.milavan.rlab.rfid.model.DynamicAndStaticSeparationConfig;
import com.milavan.rlab.rfid.model.InsideAndOutsideSeparationConfig;
import com.milavan.rlab.rfid.model.RFIDConfig;
import com.milavan.rlab.rfid.model.SceneConfig;
import com.milavan.rlab.rfid.rpc.IEPCRpc;
import com.milavan.rlab.rfid.scene.Scene;
import com.milavan.rlab.rfid.scene.SceneManager;
import com.rscja.deviceapi.RFIDWithUHFUART;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Scene analysis: an inventory round's tags split into still/moving and inside/outside. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SceneManagerTest {
    private final List<List<String>> analysis = new CopyOnWriteArrayList<>();

    private final IEPCRpc rpc = new IEPCRpc() {
        @Override
        public void onTagReceived(EPCTag epc) {
        }

        @Override
        public void onAnalysisTagReceived(List<String> scanResult, List<String> missResult) {
            analysis.add(scanResult);
            analysis.add(missResult);
        }

        @Override
        public void onStatusChanged(int preStatus, int status, int reason) {
        }
    };

    @Test
    public void insideAndOutsideRoundIsAnalysedWhenInventoryStops() throws Exception {
        RContext.INSTANCE.init(RuntimeEnvironment.getApplication());
        RFIDWithUHFUART uart = RFIDWithUHFUART.getInstance();
        uart.setModulePresent(true);
        RFIDReaderManager manager = new RFIDReaderManager(new ChainWayReaderFactory());
        manager.setIepcRpc(rpc);
        RFIDConfig config = new RFIDConfig();
        config.getSceneConfig().setScene(Scene.insideAndOutsideSeparation);
        config.getSceneConfig().setInsideAndOutsideSeparationConfig(new InsideAndOutsideSeparationConfig(new int[]{1}, 3));
        manager.applyConfig(config, null);
        manager.connect();
        manager.startInventory();
        Waits.until(() -> manager.getStatus() == RFIDReaderStatus.Status.started);
        for (int i = 0; i < 5; i++) {
            uart.feedTag("AAAA", "1", "-50");   // inside, strong
            uart.feedTag("BBBB", "2", "-50");   // outside only
            uart.feedTag("CCCC", "1", "-70");   // weaker inside than outside
            uart.feedTag("CCCC", "2", "-50");
        }
        uart.feedTag("DDDD", "3", "-60");       // seen by the motion antenna only
        Waits.until(() -> manager.getSceneManager() != null && analysisAfterStop(manager));
        assertEquals(Arrays.asList("AAAA", "DDDD"), analysis.get(0));
        Collections.sort(analysis.get(1));
        assertEquals(Arrays.asList("BBBB", "CCCC", "DDDD"), analysis.get(1));
        manager.release();
        Waits.until(() -> manager.getStatus() == RFIDReaderStatus.Status.releaseed);
    }

    private boolean stopped;

    private boolean analysisAfterStop(RFIDReaderManager manager) throws InterruptedException {
        if (RFIDWithUHFUART.getInstance().bufferedTags() > 0) {
            return false;
        }
        if (!stopped) {
            Thread.sleep(300); // the read loop hands the last tags on
            manager.stopInventory();
            stopped = true;
        }
        return analysis.size() == 2;
    }

    @Test
    public void stillAndMovingTagsAreSeparatedAndTheRoundKeepsItsData() {
        SceneConfig scene = new SceneConfig();
        scene.setScene(Scene.dynamicAndStaticSeparation);
        scene.setDynamicAndStaticSeparationConfig(new DynamicAndStaticSeparationConfig(50));
        SceneManager sceneManager = new SceneManager(scene);
        sceneManager.setIepcRpc(rpc);
        for (int i = 0; i < 10; i++) {
            sceneManager.prepareTag(new EPCTag(1, "-60", 0, "STILL"));
            EPCTag moving = new EPCTag(1, i % 2 == 0 ? "-40" : "-70", 0, "MOVING");
            sceneManager.prepareTag(moving);
            // the tag handed to the page keeps its RSSI
            assertEquals(i % 2 == 0 ? "-40" : "-70", moving.getRssi());
            if (i == 4) {
                // every config sync sets the scene again: the same scene keeps the round's reads
                SceneConfig same = new SceneConfig();
                same.copy(scene);
                sceneManager.setScene(same);
            }
        }
        sceneManager.analyze();
        assertEquals(Collections.singletonList("STILL"), analysis.get(0));
        assertEquals(Collections.singletonList("MOVING"), analysis.get(1));

        // a plain inventory has nothing to analyse
        sceneManager.setScene(new SceneConfig());
        assertNull(sceneManager.analyze());
    }
}
