/*
 * Callback that PrintCOnfig stores and hands out, receiving a status string.
 */
package com.milavan.blueprint;

public interface PrintConnectCallBack {
    void callback(String status);
}
