package com.lanmevia.reader.rfid.bean.receive;

public class TriggerKeyBean extends SuccessBean {
    private boolean enable;

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }
}
