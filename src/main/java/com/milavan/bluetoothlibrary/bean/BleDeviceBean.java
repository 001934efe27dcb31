package com.milavan.bluetoothlibrary.bean;

/**
 * 扫描到或保存的蓝牙设备
 */
public class BleDeviceBean {
    private String name;
    private String address;
    private int rssi;

    public BleDeviceBean(String name, String address) {
        this.name = name;
        this.address = address;
    }

    public BleDeviceBean(String name, String address, int rssi) {
        this(name, address);
        this.rssi = rssi;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public int getRssi() {
        return rssi;
    }
}
