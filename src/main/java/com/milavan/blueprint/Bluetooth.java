package com.milavan.blueprint;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * 经典蓝牙搜索与配对: 找到的设备交给 toData, 配对完成通知 OnBondState
 */
public class Bluetooth {
    private static BluetoothDevice bondDevice;
    private static OnBondState onBondState;

    private final Context context;
    private toData data;
    private boolean registered;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            if (device == null) {
                return;
            }
            if (BluetoothDevice.ACTION_FOUND.equals(intent.getAction())) {
                if (data != null) {
                    data.succeed(device);
                }
            } else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(intent.getAction())) {
                int state = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_NONE);
                if (state == BluetoothDevice.BOND_BONDED && onBondState != null && bondDevice != null
                        && bondDevice.getAddress().equals(device.getAddress())) {
                    onBondState.bondSuccess();
                }
            }
        }
    };

    private Bluetooth(Context context) {
        this.context = context;
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        context.registerReceiver(receiver, filter);
        registered = true;
    }

    public static Bluetooth getBluetooth(Context context) {
        return new Bluetooth(context);
    }

    public void doDiscovery() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            return;
        }
        if (adapter.isDiscovering()) {
            adapter.cancelDiscovery();
        }
        adapter.startDiscovery();
    }

    public void getData(toData data) {
        this.data = data;
    }

    public void disReceiver() {
        if (registered) {
            context.unregisterReceiver(receiver);
            registered = false;
        }
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null) {
            adapter.cancelDiscovery();
        }
    }

    public static void setOnBondState(BluetoothDevice device, OnBondState state) {
        bondDevice = device;
        onBondState = state;
    }

    public interface OnBondState {
        void bondSuccess();
    }

    public interface toData {
        void succeed(BluetoothDevice d);
    }
}
