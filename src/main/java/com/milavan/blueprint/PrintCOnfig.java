/*
 * Holds shared Bluetooth printing state as a lazily created process-wide singleton reached through
 * getInstance. Callers store the chosen device, its address, the open socket, an Android context
 * and a connection callback here, and read them back elsewhere. The byte-array queue and the sleep
 * and done flags are volatile, so a write from one thread is seen by other threads reading them.
 */
package com.milavan.blueprint;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;

import java.util.concurrent.LinkedBlockingQueue;

public class PrintCOnfig {
    /**
     * Volatile so the double-checked locking in getInstance never hands a partly built instance to
     * another thread.
     */
    private static volatile PrintCOnfig printCOnfig;
    private boolean isGeneral = true;//是否解析通用模板
    private BluetoothDevice device;//蓝牙设备信息
    private volatile BluetoothSocket bluetoothSocket;//蓝牙Socket
    /**
     * Starts at 2; only setStatus changes it, and no value is interpreted here.
     */
    private int status = 2;
    /**
     * Created once and never replaced, so every getter call returns the same queue that producers
     * and consumers share.
     */
    private volatile LinkedBlockingQueue<byte[]> linkedBlockingQueue = new LinkedBlockingQueue<>();
    private volatile boolean shouldSleep = false;//当线程读完linkedBlockingQueue之后，让线程阻塞。防止一直循环占用手机资源。
    private volatile boolean hasDone = true;
    private Context context;
    private PrintConnectCallBack connectCallBack;
    private boolean savePrintLog;//是否保留打印到蓝牙的打印日志
    private String address;



    /**
     * Logs each new socket to standard output before storing it.
     */
    public void setBluetoothSocket(BluetoothSocket bluetoothSocket) {
        System.out.println("设置BluetoothSocket：" + bluetoothSocket);
        this.bluetoothSocket = bluetoothSocket;
    }

    public boolean isSavePrintLog() {
        return savePrintLog;
    }

    public void setSavePrintLog(boolean savePrintLog) {
        this.savePrintLog = savePrintLog;
    }

    public BluetoothSocket getBluetoothSocket() {
        return bluetoothSocket;
    }

    public int getStatus() {
        return status;
    }

    public LinkedBlockingQueue<byte[]> getLinkedBlockingQueue() {
        return linkedBlockingQueue;
    }

    public boolean isHasDone() {
        return hasDone;
    }

    public void setHasDone(boolean hasDone) {
        this.hasDone = hasDone;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public boolean isShouldSleep() {
        return shouldSleep;
    }

    public void setShouldSleep(boolean shouldSleep) {
        this.shouldSleep = shouldSleep;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public static PrintCOnfig getInstance() {
        if (printCOnfig == null) {
            synchronized (PrintCOnfig.class) {
                // The second check, under the lock, stops two racing threads from both creating an
                // instance; the outer check skips locking once it exists.
                if (printCOnfig == null) {
                    printCOnfig = new PrintCOnfig();
                }
            }
        }
        return printCOnfig;
    }

    /**
     * No setter exists, so this always returns true.
     */
    public boolean isGeneral() {
        return isGeneral;
    }

    public PrintConnectCallBack getConnectCallBack() {
        return connectCallBack;
    }

    public void setConnectCallBack(PrintConnectCallBack connectCallBack) {
        this.connectCallBack = connectCallBack;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public void setDevice(BluetoothDevice device) {
        this.device = device;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
