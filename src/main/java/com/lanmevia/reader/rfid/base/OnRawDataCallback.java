package com.lanmevia.reader.rfid.base;

/**
 * onSendData fires after every write; onReceiveData fires for every extracted frame, before the
 * checksum check.
 */
public interface OnRawDataCallback {

    /**
     * Callback for sending data
     *
     */
    void onSendData(byte[] sendData);

    /**
     * Callback to receive data
     *
     */
    void onReceiveData(byte[] receiveData);
}
