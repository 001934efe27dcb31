/*
 * Response to a 6B read, holding the antenna id byte and the card data as a String, plus
 * SuccessBean's command byte.
 */
package com.lanmevia.reader.rfid.bean.receive;

public class Read6bTagBean extends SuccessBean {

    private byte antId;
    //Card data
    private String data;

    public byte getAntId() {
        return antId;
    }

    public void setAntId(byte antId) {
        this.antId = antId;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
