/*
 * Generic one-method callback that hands back a result of type T.
 */
package com.lanmevia.reader.rfid.base;

public interface ResultCallback<T> {

    /**
     * 结果回调
     *
     */
    void onResult(T result);
}
