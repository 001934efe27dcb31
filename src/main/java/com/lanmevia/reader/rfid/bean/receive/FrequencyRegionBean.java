/*
 * Response bean for the frequency region: a region code to compare with the REGION_* constants,
 * start and end bytes for the preset regions, and interval, channel count and start frequency for
 * the user-defined region. The setters store values as given, so no field is checked against the
 * constants or against the others.
 */
package com.lanmevia.reader.rfid.bean.receive;

public class FrequencyRegionBean extends SuccessBean {

//    0x01: FCC（902-928MHZ）
//    0x02: ETSI（865-868MHZ）
//    0x03: CHN（920-925MHZ）
//    0x04: User define

    public static final byte REGION_FCC=0x01;
    public static final byte REGION_ETSI=0x02;
    public static final byte REGION_CHN=0x03;
    public static final byte REGION_USER_DEFINE=0x04;

    /**
     * Compared with REGION_FCC to REGION_USER_DEFINE; any other byte is stored as is.
     */
    private byte region;//0x01: FCC, 0x02: ETSI, 0x03: CHN, 0x04: User define

    //region frequency start and end
    private byte frequencyStart;
    private byte frequencyEnd;

    //user defined
    private byte userDefineFrequencyInterval;
    /**
     * Stored as a signed byte, so counts above 127 read negative unless masked: 0xC8 reads as -56,
     * and -56 & 0xFF gives 200.
     */
    private byte userDefineChannelQuantity;
    /**
     * An int, unlike the other frequency fields, so values beyond a byte's range fit.
     */
    private int userDefineStartFrequency;

    public byte getRegion() {
        return region;
    }

    public void setRegion(byte region) {
        this.region = region;
    }

    public byte getFrequencyStart() {
        return frequencyStart;
    }

    public void setFrequencyStart(byte frequencyStart) {
        this.frequencyStart = frequencyStart;
    }

    public byte getFrequencyEnd() {
        return frequencyEnd;
    }

    public void setFrequencyEnd(byte frequencyEnd) {
        this.frequencyEnd = frequencyEnd;
    }

    public byte getUserDefineFrequencyInterval() {
        return userDefineFrequencyInterval;
    }

    public void setUserDefineFrequencyInterval(byte userDefineFrequencyInterval) {
        this.userDefineFrequencyInterval = userDefineFrequencyInterval;
    }

    public byte getUserDefineChannelQuantity() {
        return userDefineChannelQuantity;
    }

    public void setUserDefineChannelQuantity(byte userDefineChannelQuantity) {
        this.userDefineChannelQuantity = userDefineChannelQuantity;
    }

    public int getUserDefineStartFrequency() {
        return userDefineStartFrequency;
    }

    public void setUserDefineStartFrequency(int userDefineStartFrequency) {
        this.userDefineStartFrequency = userDefineStartFrequency;
    }
}
