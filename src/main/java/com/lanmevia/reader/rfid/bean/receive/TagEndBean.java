package com.lanmevia.reader.rfid.bean.receive;

public class TagEndBean {
    private byte currentAnt;
    private int readRate;
    private int totalRead;

    public byte getCurrentAnt() {
        return currentAnt;
    }

    public void setCurrentAnt(byte currentAnt) {
        this.currentAnt = currentAnt;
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
