package com.lanmevia.reader.rfid.bean.receive;

public class InventoryBufferTagCountBean extends SuccessBean {
    private int tagCount;

    public int getTagCount() {
        return tagCount;
    }

    public void setTagCount(int tagCount) {
        this.tagCount = tagCount;
    }
}
