package com.lanmevia.reader.rfid.bean.receive;

public class ModuleStatusBean extends SuccessBean {
    private byte moduleType;
    private boolean enable;

    public byte getModuleType() {
        return moduleType;
    }

    public void setModuleType(byte moduleType) {
        this.moduleType = moduleType;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }
}
