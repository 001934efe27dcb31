/*
 * Abstract base for a USB link to one device: it keeps the connection status, a status callback
 * and a data callback that subclasses read and update, and looks up attached devices through the
 * Android UsbManager. Subclasses supply init, openPort, closeport, sendData and
 * getUsbDeviceConnection. Callers set the callbacks, call init, find a device with getUsbDevice or
 * getDeviceList, and pass it to openPort.
 */
package com.rscja.deviceapi.usb;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;

import com.rscja.deviceapi.interfaces.ConnectionStatus;
import com.rscja.deviceapi.interfaces.ConnectionStatusCallback;
import com.rscja.utility.LogUtility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public abstract class UsbBase {
    /**
     * Broadcast action for the permission result; the subclass wraps it in the PendingIntent given
     * to requestPermission and registers its receiver for it.
     */
    public static final String ACTION_USB_PERMISSION = "com.rscja.USB_PERMISSION";

    private String TAG="";

    /**
     * Starts as DISCONNECTED; the subclass sets CONNECTED after a successful open and DISCONNECTED
     * on close.
     */
    protected ConnectionStatus connectionStatus = ConnectionStatus.DISCONNECTED;
    protected ConnectionStatusCallback connectionStatusCallback = null;

    protected DataCallback dataCallback = null;

    /**
     * 获取系统的已经连接的USB设备数组
     */
    public List<UsbDevice> getDeviceList(Context context){
        // Locks on this instance, so it cannot run at the same time as the subclass's synchronized
        // open, close and send. Returns null for a null context, and an empty list when nothing is
        // attached.
        synchronized (this) {
            if (context==null) {
                return null;
            }
            UsbManager usbManager  = (UsbManager) context.getSystemService(Context.USB_SERVICE);
            HashMap<String, UsbDevice> deviceList = usbManager.getDeviceList();
            Iterator<UsbDevice> deviceIterator = deviceList.values().iterator();
            List<UsbDevice> usbDeviceList=new ArrayList<>();
            while (deviceIterator.hasNext()) {
                UsbDevice pDevice = deviceIterator.next();
                usbDeviceList.add(pDevice);
                LogUtility.myLogInfo(TAG, "getDeviceList getDeviceName=" + pDevice.getDeviceName());
            }

            return usbDeviceList;
        }
    }

    /**
     * 获取USB设备
     * @param vid Vendor Id
     * @param pid Product Id
     */
    public UsbDevice getUsbDevice(Context context, int vid, int pid) {
        // Returns the first device whose vendor and product id both match, in the HashMap's
        // iteration order, so with two identical devices the choice is not fixed; null for a null
        // context or no match.
        if(context==null)
            return null;

        UsbManager usbManager  = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        HashMap<String, UsbDevice> deviceList = usbManager.getDeviceList();
        Iterator<UsbDevice> deviceIterator = deviceList.values().iterator();
        while (deviceIterator.hasNext()) {
            UsbDevice pDevice = deviceIterator.next();

            if (pDevice.getVendorId() == vid && pDevice.getProductId() == pid) {
                LogUtility.myLogInfo(TAG, "getUsbDevice getDeviceName= " + pDevice.getDeviceName());
                return pDevice;
            }
        }

        LogUtility.myLogInfo(TAG, "getUsbDevice 没有对应的设备");
        return null;
    }

    /**
     * 设置连接状态回调
     */
    public void setConnectionStatusCallback(ConnectionStatusCallback callback) {
        this.connectionStatusCallback=callback;
    }

    /**
     * get connection status
     */
    public ConnectionStatus getConnectionStatus() {
        return connectionStatus;
    }

    /**
     * 设置数据回调
     */
    public void setDataCallback(DataCallback dataCallback){
        this.dataCallback=dataCallback;
    }

    /** 初始化*/
    public abstract void init(Context context);

    /** 打开端口
     * @param pDevice USB设备
     **/
    public abstract int openPort(UsbDevice pDevice);
    /** 关闭端口*/
    public abstract UsbDevice closeport();
    /**
     *  发送数据
     */
    public abstract int sendData(byte[] bytes);

    public abstract UsbDeviceConnection getUsbDeviceConnection();


    /**
     * Subclass read thread calls getData with each chunk read from the IN endpoint, on that
     * thread.
     */
    interface DataCallback {
        public void getData(byte[] data);
    }
}
