/*
 * One-method interface for anything that accepts a byte array to send.
 */
package com.lanmevia.reader.rfid.base;

public interface WriteStream {

    /**
     * 发送数据
     *
     */
    void write(byte[] sendData);
}
