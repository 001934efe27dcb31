package com.lanmevia.reader.rfid.bean.receive;

public class ReaderStatusBean extends SuccessBean {
    private byte status;

    public byte getStatus() {
        return status;
    }

    public void setStatus(byte status) {
        this.status = status;
    }
}
