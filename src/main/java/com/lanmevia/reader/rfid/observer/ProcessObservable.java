/*
 * Pushes a result bean to all registered observers via java.util.Observable.
 */
package com.lanmevia.reader.rfid.observer;

import com.lanmevia.reader.rfid.bean.receive.ResultBean;

import java.util.Observable;

public class ProcessObservable extends Observable {

    public <T extends ResultBean> void notifyResult(T response){
        // Without setChanged, notifyObservers returns without calling any observer.
        setChanged();
        notifyObservers(response);
    }
}
