package com.lanmevia.reader.rfid.bean.receive;

public class InventoryBufferBean extends SuccessBean {
    private String pc;
    private String crc;
    private String epc;
    private byte antId;
    private int rssi;
    private int readCount;

    public String getPc() {
        return pc;
    }

    public void setPc(String pc) {
        this.pc = pc;
    }

    public String getCrc() {
        return crc;
    }

    public void setCrc(String crc) {
        this.crc = crc;
    }

    public String getEpc() {
        return epc;
    }

    public void setEpc(String epc) {
        this.epc = epc;
    }

    public byte getAntId() {
        return antId;
    }

    public void setAntId(byte antId) {
        this.antId = antId;
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public int getReadCount() {
        return readCount;
    }

    public void setReadCount(int readCount) {
        this.readCount = readCount;
    }
}
