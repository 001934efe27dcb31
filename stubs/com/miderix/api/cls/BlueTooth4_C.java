/*
 * Stand-in for the BLE reader SDK's GATT link (a device). A reader is in range once a test or the
 * start registers it with addPeripheral(address): connecting to it reports "STATE_CONNECT", its
 * service 0000ffe0 has the data characteristic 0000ffe1, bytes written are kept by the peripheral,
 * and what the peripheral notifies or a disconnect it reports goes to the event listeners.
 */
package com.miderix.api.cls;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class BlueTooth4_C {
    public static String STATE_CONNECTED = "STATE_CONNECT";
    public static String STATE_DISCONNECTED = "STATE_DISCONNECT";
    public static String STATE_WRITESUS = "STATE_WRITESUS";

    public static UUID UUID_BLH_COMMUNICATIONDATASEVICE;
    public static UUID UUID_BLH_COMMUNICATIONDATANOTITY_READ;
    public static UUID UUID_BLH_COMMUNICATIONDATANOTITY_WRITE;
    public static UUID UUID_BLH_COMMUNICATIONDATANOTITY_PASS;
    public static List<UUID> UUID_BLH_COMMUNICATIONDATANOTITY_READ_List = new ArrayList<>();

    private static final UUID SERVICE = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    private static final UUID DATA = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");
    private static final Map<String, Peripheral> PERIPHERALS = new ConcurrentHashMap<>();

    /** A BLE reader in range. */
    public static class Peripheral {
        private final ByteArrayOutputStream received = new ByteArrayOutputStream();
        private volatile BlueTooth4_C link;

        public synchronized byte[] getReceived() {
            return received.toByteArray();
        }

        public void notifyData(byte[] data) {
            BlueTooth4_C l = link;
            if (l != null) {
                l.eobject.fire(data);
            }
        }

        /** The reader drops the link (out of range, switched off). */
        public void disconnect() {
            BlueTooth4_C l = link;
            if (l != null) {
                l.DisconnectBth();
            }
        }

        public boolean isConnected() {
            return link != null;
        }
    }

    public static Peripheral addPeripheral(String address) {
        Peripheral peripheral = new Peripheral();
        PERIPHERALS.put(address, peripheral);
        return peripheral;
    }

    public static void removePeripheral(String address) {
        PERIPHERALS.remove(address);
    }

    public BLEEventSourceObject eobject;
    public boolean isreset;
    private final BluetoothAdapter adapter;
    private String address;
    private Peripheral peripheral;
    private final List<BluetoothGattService> services = new ArrayList<>();
    private final List<BluetoothGattCharacteristic> notifying = new ArrayList<>();

    public BlueTooth4_C(BluetoothAdapter adapter) {
        this.adapter = adapter;
    }

    public int ConnectBth(String address, boolean isReconnect) {
        Peripheral p = PERIPHERALS.get(address);
        if (p == null || adapter == null || !adapter.isEnabled()) {
            return -1;
        }
        this.address = address;
        peripheral = p;
        p.link = this;
        services.clear();
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(new BluetoothGattCharacteristic(DATA,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                BluetoothGattCharacteristic.PERMISSION_WRITE));
        services.add(service);
        eobject.fire(address + STATE_CONNECTED);
        return 0;
    }

    public int ReConnect() {
        return address == null ? -1 : ConnectBth(address, false);
    }

    public int DisconnectBth() {
        if (peripheral == null) {
            return -1;
        }
        peripheral.link = null;
        peripheral = null;
        services.clear();
        notifying.clear();
        eobject.fire(STATE_DISCONNECTED);
        return 0;
    }

    public boolean IsReset() {
        return isreset;
    }

    public List<BluetoothGattService> FindService(int timeoutMs) {
        return peripheral == null ? null : new ArrayList<>(services);
    }

    public List<BluetoothGattService> getSupportedGattServices() {
        return Collections.unmodifiableList(services);
    }

    public void setCharacteristicNotification(BluetoothGattCharacteristic characteristic, boolean enable) {
        if (enable) {
            notifying.add(characteristic);
        } else {
            notifying.remove(characteristic);
        }
    }

    public boolean SendData(BluetoothGattCharacteristic characteristic, byte[] data, int off, int len) {
        Peripheral p = peripheral;
        if (p == null || characteristic == null) {
            return false;
        }
        synchronized (p) {
            p.received.write(data, off, len);
        }
        eobject.fire(STATE_WRITESUS);
        return true;
    }

    public void ResetRevdDatacount() {
    }

    public class BLEEventSourceObject {
        private final List<BleDataEventListener> listeners = new CopyOnWriteArrayList<>();

        public void addBleDataEventListener(BleDataEventListener listener) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }

        public void delBleDataEventListener(BleDataEventListener listener) {
            listeners.remove(listener);
        }

        void fire(Object source) {
            BLEDataEvent event = new BLEDataEvent(source);
            for (BleDataEventListener listener : listeners) {
                listener.fireCusEvent(event);
            }
        }
    }

    public abstract class BleDataEventListener {
        public abstract void fireCusEvent(BLEDataEvent event);
    }

    public class BLEDataEvent {
        private final Object source;

        public BLEDataEvent(Object source) {
            this.source = source;
        }

        public Object getSource() {
            return source;
        }
    }

    public class BLECharater {
        public final String uuid;
        public final String name;

        public BLECharater(String uuid, String name) {
            this.uuid = uuid;
            this.name = name;
        }
    }

    public class BLEServices {
        public final String uuid;
        public final List<BLECharater> characters;

        public BLEServices(String uuid, List<BLECharater> characters) {
            this.uuid = uuid;
            this.characters = characters;
        }
    }
}
