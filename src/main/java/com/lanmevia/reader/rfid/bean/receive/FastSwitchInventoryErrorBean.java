package com.lanmevia.reader.rfid.bean.receive;

public class FastSwitchInventoryErrorBean extends ErrorBean {
    //The antenna that caught the error
    private int antId = -1;

    public int getAntId() {
        return antId;
    }

    public void setAntId(int antId) {
        this.antId = antId;
    }
}
