package com.milavan.blueprint;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.taobao.windvane.jsbridge.WVJsBridge;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.milavan.common.h5.windvane.WVWebviewActivity;
import com.milavan.rlab.rfid.Waits;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.GZIPOutputStream;

/** Bluetooth printing driven from the wms-print plugin calls an H5 page makes. */
@RunWith(RobolectricTestRunner.class)
public class BluePrintTest {
    private final List<String> answers = new CopyOnWriteArrayList<>();

    private void call(WVUCWebView page, String action, String params) {
        WVJsBridge.getInstance().call(page, "wms-print", action, params, answers::add, answers::add);
        Robolectric.flushForegroundThreadScheduler();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
    }

    private static Intent acl(String action, BluetoothDevice device) {
        return new Intent(action).putExtra(BluetoothDevice.EXTRA_DEVICE, device);
    }

    @Test
    public void pickConnectPrintAndFollowThePrinterState() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice printer = adapter.getRemoteDevice("00:11:22:33:44:55");
        ShadowBluetoothDevice shadowPrinter = shadowOf(printer);
        shadowPrinter.setName("PRN-1");
        shadowPrinter.setBondState(BluetoothDevice.BOND_BONDED);
        BluetoothDevice reader = adapter.getRemoteDevice("66:77:88:99:AA:BB");
        PrintCOnfig.getInstance().setDevice(null);
        PrintCOnfig.getInstance().setBluetoothSocket(null);

        // the H5 container (it listens to the printer's link); the app's start registered wms-print
        ActivityController<WVWebviewActivity> pageActivity = Robolectric.buildActivity(WVWebviewActivity.class).setup();
        WVWebviewActivity host = pageActivity.get();
        WVUCWebView page = ((WVWebviewActivity.MyWVWebViewFragment) host.getSupportFragmentManager()
                .findFragmentById(R.id.browser_fragment_layout_windvane)).getWVWebView();

        // the page opens the printer list, the printer is found and picked
        call(page, "openBlueToothPage", "{\"title\":\"选择打印机\"}");
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(BlueListActivity.class.getName(), open.getComponent().getClassName());
        ActivityController<BlueListActivity> list = Robolectric.buildActivity(BlueListActivity.class, open).setup();
        app.sendBroadcast(acl(BluetoothDevice.ACTION_FOUND, printer));
        app.sendBroadcast(acl(BluetoothDevice.ACTION_FOUND, printer));
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        RecyclerView recycler = list.get().findViewById(R.id.recycler);
        assertEquals(1, recycler.getAdapter().getItemCount());
        recycler.measure(0, 0);
        recycler.layout(0, 0, 480, 800);
        recycler.findViewHolderForAdapterPosition(0).itemView.performClick();
        Waits.until(() -> !answers.isEmpty());
        assertTrue(answers.get(0).contains("PRN-1"));
        assertTrue(list.get().isFinishing());
        BluetoothSocket socket = PrintCOnfig.getInstance().getBluetoothSocket();
        assertEquals(printer.getAddress(), PrintCOnfig.getInstance().getDevice().getAddress());

        // another device's link (the RFID reader) does not move the printer state
        app.sendBroadcast(acl(BluetoothDevice.ACTION_ACL_CONNECTED, reader));
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertFalse(BlueUtil.isConnected());
        app.sendBroadcast(acl(BluetoothDevice.ACTION_ACL_CONNECTED, printer));
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        call(page, "isConnected", "{}");
        assertEquals(Boolean.TRUE, JSON.parseObject(answers.get(1)).get("data"));

        // a gzip+base64 label and a plain one reach the printer in order
        byte[] label = "! 0 200 200 210 1\r\nTEXT 4 0 30 40 货架A-01\r\nPRINT\r\n".getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(zipped)) {
            gzip.write(label);
        }
        String gz = Base64.encodeToString(zipped.toByteArray(), Base64.NO_WRAP);
        call(page, "startPrint", "{\"data\":{\"cmdEncoding\":\"gzip\",\"cmdContent\":\"" + gz + "\"}}");
        call(page, "startPrint", "{\"data\":{\"cmdEncoding\":\"origin\",\"cmdContent\":\"PRINT\"}}");
        byte[] expected = new byte[label.length + 5];
        System.arraycopy(label, 0, expected, 0, label.length);
        System.arraycopy("PRINT".getBytes(StandardCharsets.UTF_8), 0, expected, label.length, 5);
        InputStream printed = shadowOf(socket).getOutputStreamSink();
        ByteArrayOutputStream got = new ByteArrayOutputStream();
        long end = System.currentTimeMillis() + 5000;
        while (got.size() < expected.length && System.currentTimeMillis() < end) {
            if (printed.available() > 0) {
                got.write(printed.read());
            } else {
                Thread.sleep(10);
            }
        }
        assertArrayEquals(expected, got.toByteArray());

        // the printer's link drops: state follows, socket and device are let go
        app.sendBroadcast(acl(BluetoothDevice.ACTION_ACL_DISCONNECTED, printer));
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        call(page, "isConnected", "{}");
        assertEquals(Boolean.FALSE, JSON.parseObject(answers.get(answers.size() - 1)).get("data"));
        assertNull(PrintCOnfig.getInstance().getDevice());
        // the page closing clears the socket without throwing
        pageActivity.pause().stop().destroy();
        assertNull(PrintCOnfig.getInstance().getBluetoothSocket());
    }
}
