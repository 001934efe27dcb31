/*
 * Response bean holding the device power as an int, plus SuccessBean's command byte.
 */
package com.lanmevia.reader.rfid.bean.receive;

public class DevicePowerBean extends SuccessBean {
    //Device power

    private int devicePower;

    public int getDevicePower() {
        return devicePower;
    }

    public void setDevicePower(int devicePower) {
        this.devicePower = devicePower;
    }
}
