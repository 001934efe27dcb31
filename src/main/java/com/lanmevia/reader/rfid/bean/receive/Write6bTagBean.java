/*
 * Response to a 6B write, holding the antenna id and the count of bytes written; as a signed byte,
 * counts above 127 read negative.
 */
package com.lanmevia.reader.rfid.bean.receive;

public class Write6bTagBean extends SuccessBean {

    private byte antId;
    //Written bytes
    private byte writtenCount;

    public byte getAntId() {
        return antId;
    }

    public void setAntId(byte antId) {
        this.antId = antId;
    }

    public byte getWrittenCount() {
        return writtenCount;
    }

    public void setWrittenCount(byte writtenCount) {
        this.writtenCount = writtenCount;
    }
}
