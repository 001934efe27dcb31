/* Stand-in for the BLE reader SDK's classic (SPP) link: an RFCOMM socket on the adapter. */
package com.miderix.api.cls;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.util.UUID;

public class BlueTooth_C {
    private static final UUID SPP = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    private final BluetoothAdapter adapter;
    private BluetoothSocket socket;

    public BlueTooth_C(BluetoothAdapter adapter) {
        this.adapter = adapter;
    }

    public int ConnectBth(String address) {
        try {
            socket = adapter.getRemoteDevice(address).createRfcommSocketToServiceRecord(SPP);
            socket.connect();
            return 0;
        } catch (IOException | SecurityException | IllegalArgumentException e) {
            socket = null;
            return -1;
        }
    }

    public int DisconnectBth() {
        if (socket == null) {
            return -1;
        }
        try {
            socket.close();
        } catch (IOException ignored) {
        }
        socket = null;
        return 0;
    }

    public int SendData(byte[] data, int off, int len) {
        try {
            socket.getOutputStream().write(data, off, len);
            return 0;
        } catch (IOException | NullPointerException e) {
            return -1;
        }
    }

    public int RevdBth(byte[] data, int off, int len) {
        try {
            int available = socket.getInputStream().available();
            if (available <= 0) {
                return 0;
            }
            return socket.getInputStream().read(data, off, len == 0 ? Math.min(available, data.length - off) : len);
        } catch (IOException | NullPointerException e) {
            return -1;
        }
    }

    public void CleaarBth() {
        try {
            if (socket != null) {
                socket.getInputStream().skip(socket.getInputStream().available());
            }
        } catch (IOException ignored) {
        }
    }
}
