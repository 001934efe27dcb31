package com.milavan.one.common.rfid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.milavan.backend.BackendServer;
import com.milavan.backend.api.HybridApi;
import com.milavan.one.common.RFIDWrapper;
import com.milavan.one.common.oneapp.ui.weex.WeexContainerActivity;
import com.milavan.one.hybrid.common.utils.DataKeepEx;
import com.milavan.rlab.rfid.RFIDReaderManager;
import com.milavan.rlab.rfid.RFIDReaderStatus;
import com.milavan.rlab.rfid.Waits;
import com.rscja.deviceapi.RFIDWithUHFUART;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;

/** Handheld reading: tags fed to the Chainway module reach the focused field of the open Weex page. */
@RunWith(RobolectricTestRunner.class)
public class RFIDWrapperTest {
    /** An invoice code: its decimal form 92403151234567 carries the date 240315. */
    private static final String CODE = "540A49016607";
    private static final String CODE2 = "540A4999FC87";

    @After
    public void tearDown() {
        BackendServer.stop();
    }

    /** Opens a Weex page as the router does and focuses an input of it. */
    private static EditText openPage(ActivityController<WeexContainerActivity>[] into, int i, String url) throws Exception {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("oneapp://weex-page?url=" + Uri.encode(url)));
        into[i] = Robolectric.buildActivity(WeexContainerActivity.class, intent).setup();
        WeexContainerActivity page = into[i].get();
        Waits.until(() -> page.getWeexInstance() != null && page.getWeexInstance().getRootView() != null);
        EditText input = (EditText) page.getWeexInstance().createComponent("cnc-input", "code", null).getHostView();
        input.requestFocus();
        return input;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void tagsReachTheNewestPageAndTheReaderLivesUntilTheLastPageCloses() throws Exception {
        BackendServer server = BackendServer.start();
        HybridApi.publish(server, "/weex/rfid.js", "// page");
        String url = System.getProperty("mwms.backend") + "/weex/rfid.js";
        ShadowBuild.setModel("RH80");
        Application app = RuntimeEnvironment.getApplication();
        new DataKeepEx(app, "power").putInt("power", 18);
        RFIDWithUHFUART uart = RFIDWithUHFUART.getInstance();
        uart.setModulePresent(true);
        ActivityController<WeexContainerActivity>[] pages = new ActivityController[2];

        EditText a = openPage(pages, 0, url);
        RFIDReaderManager manager = RFIDWrapper.getInstance().mManager;
        Waits.until(() -> manager.getStatus() == RFIDReaderStatus.Status.started);
        assertEquals(18, uart.getPower());
        // a tag that is no invoice code is not written; the next one is
        uart.feedTag("E2000001", "1", "-50");
        uart.feedTag(CODE, "1", "-50");
        Waits.until(() -> a.getText().length() > 0);
        assertEquals(CODE + "\r\n", a.getText().toString());

        // page A opens page B with a newly saved power, then A is closed: B keeps the reader
        new DataKeepEx(app, "power").putInt("power", 25);
        EditText b = openPage(pages, 1, url);
        assertTrue(manager == RFIDWrapper.getInstance().mManager);
        Waits.until(() -> uart.getPower() == 25);
        pages[0].pause().stop().destroy();
        uart.feedTag(CODE2, "1", "-50");
        Waits.until(() -> b.getText().length() > 0);
        assertEquals(CODE2 + "\r\n", b.getText().toString());
        assertEquals(RFIDReaderStatus.Status.started, manager.getStatus());

        pages[1].pause().stop().destroy();
        assertNull(RFIDWrapper.getInstance().mManager);
        Waits.until(() -> manager.getStatus() == RFIDReaderStatus.Status.releaseed);
    }
}
