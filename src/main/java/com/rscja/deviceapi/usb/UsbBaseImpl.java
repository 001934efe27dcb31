/*
 * Opens one USB device's first interface and sorts its endpoints into one IN and one OUT by
 * direction. A background thread then polls the IN endpoint and hands each chunk to dataCallback,
 * while sendData splits outgoing bytes into packets of the OUT endpoint's maximum size. A
 * broadcast receiver registered on open logs permission results and closes the port when the open
 * device is unplugged. init must run first, because openPort uses the stored context and
 * UsbManager. openPort returns 2 after asking for permission, so the caller calls it again once
 * access is granted. closeport releases everything and reports DISCONNECTED to the status
 * callback.
 */
package com.rscja.deviceapi.usb;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.SystemClock;

import com.rscja.deviceapi.interfaces.ConnectionStatus;
import com.rscja.utility.LogUtility;
import com.rscja.utility.StringUtility;

import java.util.Arrays;

public class UsbBaseImpl extends UsbBase {

    private String TAG = "DeviceAPI_USBUtil";

    private UsbManager usbManager;// usb设备管理

    private UsbEndpoint usbEndpointIn; //input data from cable
    private UsbEndpoint usbEndpointOut; //output data to cable

    private UsbInterface usbInterface;

    /**
     * The read loop runs only while this is true and receiverDataThread still points to that
     * thread.
     */
    private boolean isRuning = false;   //是否启动线程
    private ReceiverData receiverDataThread = null; //接收数据线程
    private UsbDeviceConnection usbConnection;

    /**
     * Set only after a successful open; the detach handler compares against it, and closeport
     * returns it and clears it.
     */
    private UsbDevice currDevice = null;
    private Context context;
    /**
     * Created once in registerReceiver and cleared in unRegisterReceiver; requestPermission only
     * asks the system when this is set.
     */
    private PendingIntent mPermissionIntent;
    private UsbReceiver usbReceiver = null;

    /**
     * 初始化
     */
    public synchronized void init(Context context) {
        // Without this call, openPort fails with a NullPointerException, because registerReceiver
        // reads the package name from context and the device is opened through usbManager.
        this.context = context;
        this.usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
    }

    /**
     * 连接USB小板
     *
     * @param currDevice USB设备
     */
    public int openPort(UsbDevice currDevice) {
        // Results: 0 when newly connected or already connected, 2 when permission has just been
        // requested, -1 for a null device, a failed openDevice or a failed interface claim.
        synchronized (this) {
            if (usbConnection == null) {
                // The receiver is registered before the null check so the permission reply can
                // arrive; a -1 return leaves it registered until closeport.
                registerReceiver(context);
                if (currDevice == null) {
                    return -1;
                }

                // Only interface 0 is used.
                usbInterface = currDevice.getInterface(0);
                if (!hasPermission(context, currDevice)) {
                    LogUtility.myLogInfo(TAG, "openPort 没有 USB 权限.");
                    requestPermission(context, currDevice, mPermissionIntent);
                    return 2;
                }
                usbConnection = usbManager.openDevice(currDevice);
                if(usbConnection==null) {
                    LogUtility.myLogInfo(TAG, "openPort usbConnection == null.");
                    return -1;
                }

                // Passing true to claimInterface lets Android detach a kernel driver that holds
                // the interface.
                if (usbConnection.claimInterface(usbInterface, true)) {
                    LogUtility.myLogInfo(TAG, "openPort 找到 USB 设备接口.");

                    // Any endpoint that is not IN is taken as OUT; if two share a direction, the
                    // later one wins.
                    for (int j = 0; j < usbInterface.getEndpointCount(); j++) {
                        UsbEndpoint end = usbInterface.getEndpoint(j);
                        if (end.getDirection() == UsbConstants.USB_DIR_IN) {
                            usbEndpointIn = end;
                            LogUtility.myLogInfo(TAG, "openPort usbEndpointIn = " + end);
                        } else {
                            usbEndpointOut = end;
                            LogUtility.myLogInfo(TAG, "openPort  usbEndpointOut = " + end);
                        }
                    }
                    // The thread sizes its buffer from usbEndpointIn, so it is started only after
                    // the endpoint loop.
                    startReceiverThread();  //开启读线程
                    this.currDevice = currDevice;
                    connectionStatus = ConnectionStatus.CONNECTED;
                    return 0;
                } else {
                    usbConnection.close();
                    usbConnection = null;
                    LogUtility.myLogInfo(TAG, "openPort 没有找到 USB 设备接口.");
                    return -1;
                }
            } else {
                LogUtility.myLogInfo(TAG, "usb已经连接.");
                return 0;
            }
        }
    }

    //关闭小板
    public synchronized UsbDevice closeport() {
        // Stopping the thread and unregistering come first, and the status callback fires even
        // when nothing was open; returns the device that was open, or null.
        stopReceiverThread();
        unRegisterReceiver();
        connectionStatus = ConnectionStatus.DISCONNECTED;

        if (usbConnection == null) {
            LogUtility.myLogInfo(TAG, "closeport usbConnection == null");
            if (connectionStatusCallback != null) {
                connectionStatusCallback.getStatus(ConnectionStatus.DISCONNECTED, this.currDevice);
            }
            return null;
        }

        // If release or close throws, the exception is only logged; currDevice is still cleared
        // and the callback still fires.
        try {
            usbConnection.releaseInterface(usbInterface);
            usbConnection.close();
            usbConnection = null;
            usbEndpointIn = null;
            usbEndpointOut = null;
            usbInterface = null;

            LogUtility.myLogInfo(TAG, "closeport Device closed.");
        } catch (Exception e) {

            LogUtility.myLogInfo(TAG, "closeport Exception: " + e.getMessage());
        }
        UsbDevice device = this.currDevice;
        this.currDevice = null;
        if (connectionStatusCallback != null) {
            connectionStatusCallback.getStatus(ConnectionStatus.DISCONNECTED, device);
        }

        return device;
    }

    //读数据线程，用来接收USB小板发送过来的信息
    class ReceiverData extends Thread {
        @Override
        public void run() {
            // The buffer is sized once, to the IN endpoint's max packet size; with no IN endpoint
            // it has length 0 and the null check below ends the thread.
            byte inBuffer[] = new byte[getInputMax()];
            long i = 0;
            // The identity check lets a thread from an earlier open exit once stopReceiverThread
            // has cleared or replaced the field.
            while (isRuning && receiverDataThread == this) {
                try {
                    if (usbEndpointIn == null) {
                        LogUtility.myLogInfo(TAG, "ReceiverData == null");
                        return;
                    }
                    Arrays.fill(inBuffer, (byte) 0);
                    // 200 ms timeout: no data gives size <= 0, so the loop polls again, and a stop
                    // request is seen within about one timeout.
                    int size = usbConnection.bulkTransfer(usbEndpointIn,
                            inBuffer, inBuffer.length, 200);

                    if (size <= 0) {
                        continue;
                    }

                    // The callback gets a new array holding only the bytes received, e.g. 12 bytes
                    // out of a 64-byte buffer, so it may keep the array.
                    byte[] usbDataRec = Arrays.copyOfRange(inBuffer, 0, size);

                    if (LogUtility.isDebug()) {
                        LogUtility.myLogInfo(TAG, i++ + " ReceiverData： "
                                + StringUtility.bytes2HexString2(usbDataRec, usbDataRec.length));
                    }
                    if (dataCallback != null) {
                        dataCallback.getData(usbDataRec);
                    }

                } catch (Exception ex) {
                    // Exceptions are logged and the loop keeps running until isRuning is false or
                    // this thread is no longer the current read thread.
                    LogUtility.myLogInfo(TAG, "ReceiverData == ex=" + ex.toString());
                }
            }
        }
    }

    //广播接收USB授信广播和USB插拔广播
    class UsbReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Runs on the thread the receiver was registered for; a detach calls closeport, which
            // waits for the instance lock. A granted permission only gets logged, so the caller
            // must call openPort again.
            String action = intent.getAction();
            LogUtility.myLogInfo(TAG, "UsbReceiver action:" + action);
            if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {
                // 当有USB设备断开
                LogUtility.myLogInfo(TAG, "usb拔出");
                UsbDevice pDevice = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                // The port is closed only when the detached device is the one currently open.
                if (pDevice != null && pDevice.equals(currDevice)) {
                    closeport();
                }
            } else if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action)) {
                //当有USB设备插入
                LogUtility.myLogInfo(TAG, "usb插入");

            } else if (ACTION_USB_PERMISSION.equals(action)) {
                //取得USB权限返回
                boolean permission = intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false);
                LogUtility.myLogInfo(TAG, "usb 获取权限返回 permission= " + permission);
                if (permission) {
                    LogUtility.myLogInfo(TAG, "申请usb权限通过");
                } else {
                    LogUtility.myLogInfo(TAG, "申请usb权限失败");
                }
            }
        }
    }

    /**
     * Sends exactly one packet. Results: -10001 when there is no connection or OUT endpoint,
     * -10002 for null bytes, -10003 when longer than one packet, otherwise the bulkTransfer
     * result. Data is zero-padded to a full packet: 10 bytes with outMax 64 go out as 64, and the
     * result counts the padding.
     */
    private int send(byte[] bytes) {
        LogUtility.myLogInfo(TAG, "send");
        if (usbConnection != null && usbEndpointOut != null) {

            int outMax = getOutMax();
            if (bytes == null) {
                LogUtility.myLogInfo(TAG, "send bytes==null");
                return -10002;
            }
            if (bytes.length > outMax) {
                LogUtility.myLogInfo(TAG, "send  bytes.length=" + bytes.length + "  ,outMax=" + outMax);
                return -10003;
            }

            //发送数据给USB小板
            byte[] destBytes = new byte[outMax];
            System.arraycopy(bytes, 0, destBytes, 0, bytes.length);

            LogUtility.myLogInfo(TAG, "send data==================================>");
            LogUtility.myLogInfo(TAG, "send data=" + StringUtility.bytes2HexString2(destBytes, destBytes.length));
            int result = usbConnection.bulkTransfer(usbEndpointOut, destBytes,
                    destBytes.length, 500);
            LogUtility.myLogInfo(TAG, "send result=" + result);
            return result;
        }
        LogUtility.myLogInfo(TAG, "send usbConnection==null || usbEndpointOut==null");
        return -10001;
    }

    /**
     * 发送数据
     *
     * @param bytes 发送的数据
     */
    public int sendData(byte[] bytes) {
        // Returns the result of the last send tried; -10004 when there is no OUT endpoint, so
        // send's -10001 is not reached from here.
        synchronized (this) {

            int outMax = getOutMax();

            if (bytes == null || bytes.length == 0) {
                LogUtility.myLogInfo(TAG, "sendData bytes==null");
                return -10002;
            }
            if (outMax <= 0) {
                LogUtility.myLogInfo(TAG, "sendData outMax<=0");
                return -10004;
            }

            //根据USB硬件的最大接收字节数来分开发送
            int result = 0;
            // Ceiling division: 150 bytes with outMax 64 gives 2 + 1 = 3 chunks, bytes 0-63,
            // 64-127 and 128-149, and the last is padded to 64 by send.
            int count = (bytes.length / outMax) + (bytes.length % outMax > 0 ? 1 : 0);
            if (count == 1) {
                result = send(bytes);
            } else {
                for (int i = 0; i < count; i++) {
                    if (i == count - 1) {
                        result = send(Arrays.copyOfRange(bytes, i * outMax, bytes.length));
                        LogUtility.myLogInfo(TAG, "sendData 第" + i + "次发送 result=" + result);
                        // Stops at the first chunk that fails; chunks already sent stay sent.
                        if (result <= 0) {
                            break;
                        }
                    } else
                    //除了最后一次，其余都要按照硬件的接收字节来发送
                    {
                        result = send(Arrays.copyOfRange(bytes, i * outMax, i * outMax + outMax));
                        LogUtility.myLogInfo(TAG, "sendData 第" + i + "次发送 result=" + result);
                        if (result <= 0) {
                            break;
                        }
                        // Pauses 5 ms between full chunks only; there is no pause after the last
                        // chunk.
                        SystemClock.sleep(5);
                    }
                }
            }

            return result;
        }
    }

    /**
     * 0 means no OUT endpoint, and sendData turns that into -10004.
     */
    private int getOutMax() {
        if (usbEndpointOut == null) {
            return 0;
        }
        int outMax = usbEndpointOut.getMaxPacketSize();
        LogUtility.myLogInfo(TAG, "usbEndpointOut   inMax=" + outMax);
        return outMax;
    }

    private int getInputMax() {
        if (usbEndpointIn == null) {
            return 0;
        }
        int inMax = usbEndpointIn.getMaxPacketSize();
        LogUtility.myLogInfo(TAG, "usbEndpointIn   inMax=" + inMax);
        return inMax;
    }

    /**
     * 注册USB广播
     */
    private void registerReceiver(Context context) {
        if (mPermissionIntent == null) {
            // FLAG_MUTABLE lets the system add the device and the granted flag to the intent;
            // setPackage limits delivery to this app.
            mPermissionIntent = PendingIntent.getBroadcast(
                    context, 0, new Intent(ACTION_USB_PERMISSION).setPackage(context.getPackageName()),
                    PendingIntent.FLAG_MUTABLE);
        }

        // The null guard keeps repeated openPort calls from registering a second receiver.
        if (usbReceiver == null) {
            //授权广播接收USB权限
            usbReceiver = new UsbReceiver();
            IntentFilter filter = new IntentFilter(ACTION_USB_PERMISSION);
            filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED); //USB拔出
            filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED); //USB插入
            context.registerReceiver(usbReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        }
    }

    /**
     * 解注册USB广播
     */
    private void unRegisterReceiver() {
        // Clearing the intent here means the next openPort builds a new one.
        mPermissionIntent = null;
        if (usbReceiver != null) {
            context.unregisterReceiver(usbReceiver);
            usbReceiver = null;
        }
    }

    /**
     * 启动读线程
     */
    private void startReceiverThread() {

        LogUtility.myLogInfo(TAG, "startReceiverThread receiverDataThread=" + receiverDataThread);
        // Does nothing while a thread is already set.
        if (receiverDataThread == null) {
            isRuning = true;
            receiverDataThread = new ReceiverData();
            receiverDataThread.start();
        }
    }

    private void stopReceiverThread() {
        isRuning = false;
        if (receiverDataThread != null) {
            // The read loop ends once the bulkTransfer in progress returns and isRuning is seen as
            // false or the thread is no longer the current read thread.
            receiverDataThread.interrupt();
            // Clearing the field also ends the old thread through its identity check, even if it
            // reads a stale isRuning.
            receiverDataThread = null;
        }
    }

    /**
     * Check if we have permission to access device
     *
     * @param pDevice device to check for
     * @return if we have permission to access
     */
    private boolean hasPermission(Context context, UsbDevice pDevice) {
        if (context == null) return false;
        UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        return usbManager.hasPermission(pDevice);
    }

    /**
     * Request permission for the device
     *
     * @param pDevice device to request permission for
     */
    private void requestPermission(Context context, UsbDevice pDevice, PendingIntent pPendingIntent) {
        // No request is made without a PendingIntent, which registerReceiver creates.
        if (context == null) return;

        if (pDevice != null) {
            UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
            if (usbManager.hasPermission(pDevice)) {
                LogUtility.myLogInfo(TAG, "requestPermission 已经获取到权限");
            } else {
                if (null != pPendingIntent) {
                    usbManager.requestPermission(pDevice, pPendingIntent);
                    LogUtility.myLogInfo(TAG, "requestPermission 请求USB权限");
                } else {
                    LogUtility.myLogInfo(TAG, "requestPermission 请注册USB广播");
                }
            }
        }
    }

    @Override
    public ConnectionStatus getConnectionStatus() {
        return connectionStatus;
    }

    @Override
    public UsbDeviceConnection getUsbDeviceConnection() {
        return usbConnection;
    }
}
