package com.lanmevia.reader.rfid.bean.receive;

/**
 * Per-tag record, not a SuccessBean; it pairs the raw antenna byte with the tag UID string.
 */
public class Tag6bBean {

    private byte antId;
    //The UID (Unique Identifier) of the card serves as an identifier for the card.
    private String uid;

    public byte getAntId() {
        return antId;
    }

    public void setAntId(byte antId) {
        this.antId = antId;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
