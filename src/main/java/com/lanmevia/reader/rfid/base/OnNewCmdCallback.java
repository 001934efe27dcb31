/*
 * Listener that takes a ReceiveBean; BaseRFIDReader holds one in a protected field for subclasses.
 */
package com.lanmevia.reader.rfid.base;

import com.lanmevia.reader.rfid.bean.receive.ReceiveBean;

public interface OnNewCmdCallback {

    /**
     * Callback data stream
     *
     */
    void onReceiveData(ReceiveBean newCmdBean);

}
