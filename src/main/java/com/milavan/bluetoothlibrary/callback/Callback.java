/*
 * Single no-argument callback for notifications that carry no data.
 */
package com.milavan.bluetoothlibrary.callback;

public interface Callback {

    //定义个普通回调
    void callback();
}
