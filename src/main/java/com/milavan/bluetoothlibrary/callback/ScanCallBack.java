/*
 * Receives a scanned Bluetooth device as a BleDeviceBean.
 */
package com.milavan.bluetoothlibrary.callback;

import com.milavan.bluetoothlibrary.bean.BleDeviceBean;

public interface ScanCallBack {

    //定义扫描回调
    void scanResult(BleDeviceBean device);

}
