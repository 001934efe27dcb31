package com.milavan.bluetoothlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.support.v7.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.taobao.windvane.jsbridge.WVJsBridge;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.bluetoothlibrary.util.ConfigUI;
import com.milavan.bluetoothlibrary.util.LightMode;
import com.milavan.bluetoothlibrary.view.BlueSearchResultActivity;
import com.milavan.common.h5.windvane.WVWebviewActivity;
import com.milavan.rlab.rfid.Waits;
import com.miderix.api.cls.BlueTooth4_C;
import com.norrilin.Reader;
import com.norrilin.TagReadData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The bluetooth RFID reader driven from the wms-blueTooth plugin calls an H5 page makes. */
@RunWith(RobolectricTestRunner.class)
public class BlueReaderTest {
    private static final String MAC = "AA:BB:CC:DD:EE:01";
    private final List<String> answers = new CopyOnWriteArrayList<>();
    private Application app;
    private BluetoothAdapter adapter;
    private ActivityController<WVWebviewActivity> pageActivity;
    private WVWebviewActivity host;
    private WVUCWebView page;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        // the H5 container; the app's start registered the wms-blueTooth plugin
        pageActivity = Robolectric.buildActivity(WVWebviewActivity.class).setup();
        host = pageActivity.get();
        page = ((WVWebviewActivity.MyWVWebViewFragment) host.getSupportFragmentManager()
                .findFragmentById(R.id.browser_fragment_layout_windvane)).getWVWebView();
        Reader.putTagsInField();
    }

    private void call(String action, String params) {
        WVJsBridge.getInstance().call(page, "wms-blueTooth", action, params, answers::add, answers::add);
        ShadowLooper.idleMainLooper();
    }

    private String lastAnswer() {
        return answers.get(answers.size() - 1);
    }

    private void connectThroughTheChooser(BlueTooth4_C.Peripheral reader) throws Exception {
        call("toConnectPage", "{}");
        Intent open = shadowOf(host).getNextStartedActivity();
        ActivityController<BlueSearchResultActivity> chooser = Robolectric.buildActivity(BlueSearchResultActivity.class, open).setup();
        BluetoothDevice device = adapter.getRemoteDevice(MAC);
        shadowOf(device).setName("UHF-R1");
        for (BluetoothAdapter.LeScanCallback scan : shadowOf(adapter).getLeScanCallbacks()) {
            scan.onLeScan(device, -45, new byte[0]);
            scan.onLeScan(device, -44, new byte[0]);
        }
        ShadowLooper.idleMainLooper();
        ListView list = chooser.get().findViewById(R.id.device_list);
        assertEquals(1, list.getAdapter().getCount());
        shadowOf(list).performItemClick(0);
        ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();
        Waits.until(() -> Global.getInstance().isConnected());
        assertTrue(reader.isConnected());
        assertEquals(MAC, ConfigUI.getConfigLastConnect(app));
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("UHF-R1", ((TextView) row.findViewById(R.id.txt_device_name)).getText().toString());
        chooser.destroy();
    }

    @Test
    public void findConnectReadAndDisconnectAReader() throws Exception {
        BlueTooth4_C.Peripheral reader = BlueTooth4_C.addPeripheral(MAC);
        // the chooser opened and left without a choice: the next one scans again
        call("toConnectPage", "{}");
        Robolectric.buildActivity(BlueSearchResultActivity.class, shadowOf(host).getNextStartedActivity()).setup().destroy();
        // find and connect
        connectThroughTheChooser(reader);

        // a wrong tag lights red and reports nothing; the expected one lights green and answers
        Reader.putTagsInField(new TagReadData("E2009999", 1, -40));
        call("startRead", "{\"code\":\"E2001234\"}");
        Waits.until(() -> Boolean.TRUE.equals(Reader.getGPO().get(LightMode.INFO_RED.getIndex())));
        assertTrue(answers.isEmpty());
        Reader.putTagsInField(new TagReadData("E2009999", 1, -60), new TagReadData("E20012340001", 1, -40));
        Waits.until(() -> !answers.isEmpty());
        JSONObject read = JSON.parseObject(lastAnswer());
        assertEquals(1, read.getIntValue("isSuccess"));
        assertEquals("E2001234", read.getString("text"));
        assertEquals(Boolean.TRUE, Reader.getGPO().get(LightMode.INFO_GREEN.getIndex()));
        call("stopRead", "{}");

        // disconnect from the page
        call("endConnect", "{}");
        assertFalse(Global.getInstance().isConnected());
        assertFalse(reader.isConnected());

        // auto-connect to the last reader
        call("canAutoConnect", "{}");
        assertEquals(Boolean.TRUE, JSON.parseObject(lastAnswer()).get("data"));
        call("autoConnect", "{}");
        Waits.until(() -> Global.getInstance().isConnected());
        assertTrue(reader.isConnected());

        // the reader drops the link itself: the library tears down
        reader.disconnect();
        Waits.until(() -> !Global.getInstance().isConnected());

        // closing the page ends the connection
        call("autoConnect", "{}");
        Waits.until(() -> Global.getInstance().isConnected());
        pageActivity.pause().stop().destroy();
        assertFalse(Global.getInstance().isConnected());
        assertFalse(reader.isConnected());
    }

    @Test
    public void bluetoothOffAsksToEnableIt() {
        shadowOf(adapter).setEnabled(false);
        call("blueIsOpen", "{}");
        assertEquals(Boolean.FALSE, JSON.parseObject(lastAnswer()).get("data"));
        // the page asks; confirming opens the reader chooser
        call("showDialog", "{}");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(BlueSearchResultActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }
}
