package com.lanmevia.reader.rfid.bean.receive;

public class WorkAntennaBean extends SuccessBean {
    /**
     * Working antenna
     * Example:
     * If antenna 1 is working:WorkAntenna = (byte) 0x00;
     * If antenna 2 is working: WorkAntenna = (byte) 0x01;
     * If antenna 3 is working: WorkAntenna = (byte) 0x02;
     * If antenna 4 is working: WorkAntenna = (byte) 0x03;
     */
    private byte workAntenna;

    /**
     * Zero-based: antenna N is stored as N - 1, so antenna 3 gives 0x02.
     */
    public byte getWorkAntenna() {
        return workAntenna;
    }

    public void setWorkAntenna(byte workAntenna) {
        this.workAntenna = workAntenna;
    }
}
