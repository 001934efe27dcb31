package com.lanmevia.reader.rfid.bean.receive;

public class BleAddressBean extends SuccessBean {
    private String macAddress;

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }
}
