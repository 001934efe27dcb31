package com.lanmevia.reader.rfid.bean.receive;

public class ErrorBean extends SuccessBean {
    private byte errorCode;

    public byte getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(byte errorCode) {
        this.errorCode = errorCode;
    }
}
