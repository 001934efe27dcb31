package com.milavan.bluetoothlibrary.util;

import com.milavan.bluetoothlibrary.bean.BleDeviceBean;
import com.milavan.bluetoothlibrary.callback.ConnectCallBack;
import com.milavan.bluetoothlibrary.callback.ReadCodeCallBack;
import com.milavan.bluetoothlibrary.callback.ScanCallBack;

/**
 * 对外部提供接口，操作蓝牙
 */

public interface IBlueTooth {

    /**
     * 开始搜索，扫描到蓝牙设备，会将结果回调到callback里
     *
     * @param callback
     */
    void startScan(ScanCallBack callback);

    /**
     * 停止搜索设备
     */
    void stopScan();

    /**
     * 连接一个Ble设备，会将连接结果回调到sucessCallback内
     *
     * @param bean
     * @param sucessCallback
     */
    void connect(BleDeviceBean bean, ConnectCallBack sucessCallback);

    /**
     * 断开连接
     */
    void disConnect();

    /**
     * 查询是否连接到了设备
     *
     * @return
     */
    boolean isConnected();

    /**
     * 发送需要写入的code码
     *
     * @param code
     * @param fristTime 是否是第一次发送
     * @param callBack  读取之后的回调函数
     */
    void startRead(String code, boolean fristTime, ReadCodeCallBack callBack);

    /**
     * 停止接收设备传来的数据
     */
    void stopRead(boolean needDisConnect);
}
