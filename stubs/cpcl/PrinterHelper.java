/*
 * Stand-in for the HPRT CPCL printer SDK's port (a device): opens an SPP socket to the printer on
 * the adapter; 0 means open, -1 failed.
 */
package cpcl;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.content.Context;

import java.util.UUID;

public class PrinterHelper {
    private static final UUID SPP = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    private static BluetoothSocket socket;

    public static int portOpenBT(Context context, String mac) throws Exception {
        portClose();
        try {
            socket = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac).createRfcommSocketToServiceRecord(SPP);
            socket.connect();
            return 0;
        } catch (Exception e) {
            socket = null;
            return -1;
        }
    }

    public static void portClose() throws Exception {
        if (socket != null) {
            socket.close();
            socket = null;
        }
    }
}
