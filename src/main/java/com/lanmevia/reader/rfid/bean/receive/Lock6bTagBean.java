/*
 * Response to a 6B lock command, holding the antenna id and a status byte to compare with
 * CANNOT_LOCKED, UNLOCKED and LOCKED.
 */
package com.lanmevia.reader.rfid.bean.receive;

public class Lock6bTagBean extends SuccessBean {

    /**
     * The casts are needed because 0xFF and 0xFE are int literals beyond byte range; as bytes they
     * hold -1 and -2.
     */
    public static final byte CANNOT_LOCKED = (byte) 0xFF;
    public static final byte UNLOCKED = (byte) 0x00;
    public static final byte LOCKED = (byte) 0xFE;

    private byte antId;
    //Lock type
    //0xFF: Cannot be locked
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
