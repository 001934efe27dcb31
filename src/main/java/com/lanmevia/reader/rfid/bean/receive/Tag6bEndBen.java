package com.lanmevia.reader.rfid.bean.receive;

public class Tag6bEndBen {
    private int tagCount;

    public int getTagCount() {
        return tagCount;
    }

    public void setTagCount(int tagCount) {
        this.tagCount = tagCount;
    }
}
