/*
 * Wraps one received frame and reads its fields by position: head at 0, length at 1, address at 2,
 * command at 3, data from fromIndex 4, and checksum as the last byte.
 */
package com.lanmevia.reader.rfid.bean.receive;

import com.lanmevia.reader.util.CheckUtils;

public class ReceiveBean {

    private byte[] rawBytes;

    public ReceiveBean(byte[] rawBytes) {
        if (!CheckUtils.checkArrayLen(rawBytes, 5)) {
            throw new RuntimeException("Incorrect byte array length");
        }
        this.rawBytes = rawBytes;
    }

    public byte getHead() {
        return rawBytes[0];
    }

    public byte getLen() {
        return rawBytes[1];
    }

    public byte getAddress() {
        return rawBytes[2];
    }

    public byte getCmd() {
        return rawBytes[3];
    }

    /**
     * Leaves out head, length, address, command and checksum, so a 7-byte frame gives 2 data bytes
     * at indices 4 and 5.
     */
    public int getCoreDataLen() {
        return rawBytes.length - 5;
    }

    public byte getCheckSum() {
        return rawBytes[rawBytes.length - 1];
    }


    public byte[] getData() {
        return rawBytes;
    }

    public int fromIndex() {
        return 4;
    }


}
