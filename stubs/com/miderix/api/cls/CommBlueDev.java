/* Stand-in for the BLE reader SDK's found-device record. */
package com.miderix.api.cls;

import android.bluetooth.BluetoothDevice;

public class CommBlueDev {
    private final BluetoothDevice device;
    private final int rssi;

    public CommBlueDev(BluetoothDevice device, int rssi) {
        this.device = device;
        this.rssi = rssi;
    }

    public String getName() {
        try {
            return device.getName();
        } catch (SecurityException e) {
            return null;
        }
    }

    public String getAddress() {
        return device.getAddress();
    }

    public int getRssi() {
        return rssi;
    }
}
