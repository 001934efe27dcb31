package com.lanmevia.reader.rfid.bean.receive;

public class InventoryTagEndBean extends SuccessBean {
    private byte currentAnt;
    private int tagCount;
    private int readRate;
    private int totalRead;

    public byte getCurrentAnt() {
        return currentAnt;
    }

    public void setCurrentAnt(byte currentAnt) {
        this.currentAnt = currentAnt;
    }

    public int getTagCount() {
        return tagCount;
    }

    public void setTagCount(int tagCount) {
        this.tagCount = tagCount;
    }

    public int getReadRate() {
        return readRate;
    }

    public void setReadRate(int readRate) {
        this.readRate = readRate;
    }

    public int getTotalRead() {
        return totalRead;
    }

    public void setTotalRead(int totalRead) {
        this.totalRead = totalRead;
    }
}
