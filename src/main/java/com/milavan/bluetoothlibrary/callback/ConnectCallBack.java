/*
 * Reports the outcome of a connection attempt as one boolean.
 */
package com.milavan.bluetoothlibrary.callback;

public interface ConnectCallBack {

    //定义连接回调
    void isConnectSuccess(boolean isSuccess);

}
