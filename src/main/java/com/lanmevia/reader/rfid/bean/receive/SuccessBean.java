/*
 * Base class for response beans, holding only the command byte.
 */
package com.lanmevia.reader.rfid.bean.receive;

public class SuccessBean {

    private byte cmd;

    public byte getCmd() {
        return cmd;
    }

    public void setCmd(byte cmd) {
        this.cmd = cmd;
    }
}
