package com.lanmevia.reader.rfid.bean.receive;

public class ReaderTemperatureBean extends SuccessBean {
    private int temperature;

    public int getTemperature() {
        return temperature;
    }

    public void setTemperature(int temperature) {
        this.temperature = temperature;
    }
}
