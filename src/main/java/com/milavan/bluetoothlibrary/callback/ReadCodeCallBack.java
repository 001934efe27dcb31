/*
 * Delivers a read result as an integer state plus a result string.
 */
package com.milavan.bluetoothlibrary.callback;

public interface ReadCodeCallBack {

    //定义读取回传结果
    void callback(int state, String result);

}
