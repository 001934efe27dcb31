/*
 * Receives Observable notifications and passes only ResultBean arguments on to an overridable
 * hook.
 */
package com.lanmevia.reader.rfid.observer;

import com.lanmevia.reader.rfid.bean.receive.ResultBean;

import java.util.Observable;
import java.util.Observer;

public class ReceiveObserver implements Observer {

    @Override
    public void update(Observable o, Object arg) {
        // Arguments of any other type, and null, are ignored.
        if (arg instanceof ResultBean)
            onResult((ResultBean) arg);
    }

    /**
     * Does nothing here; subclasses override it to handle results.
     */
    protected void onResult(ResultBean response) {

    }
}
