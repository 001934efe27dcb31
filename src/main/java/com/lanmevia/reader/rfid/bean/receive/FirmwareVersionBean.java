package com.lanmevia.reader.rfid.bean.receive;

public class FirmwareVersionBean extends SuccessBean {
    private String version;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
