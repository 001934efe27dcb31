package com.lanmevia.reader.rfid.bean.receive;

public class PatchVersionBean extends SuccessBean {
    private String version;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
