/*
 * Response to a 6B lock query, holding the antenna id and a status byte to compare with UNLOCKED
 * or LOCKED; there is no cannot-lock value here.
 */
package com.lanmevia.reader.rfid.bean.receive;

public class LockQuery6bTagBean extends SuccessBean {

    public static final byte UNLOCKED = (byte) 0x00;
    public static final byte LOCKED = (byte) 0xFE;

    private byte antId;
    //Lock type
    //0x00: Unlocked
    //0xFE: Locked
    private byte status;

    public byte getAntId() {
        return antId;
    }

    public void setAntId(byte antId) {
        this.antId = antId;
    }

    public byte getStatus() {
        return status;
    }

    public void setStatus(byte status) {
        this.status = status;
    }
}
