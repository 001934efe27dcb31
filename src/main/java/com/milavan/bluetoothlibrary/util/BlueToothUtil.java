/*
 * Connects to the last saved BLE device or opens the device-picker screen, and reads device data
 * for a code, all through static calls. Every call uses one IBlueTooth instance taken from the
 * Global singleton. The read-attempt counter also lives in Global, so every caller shares it.
 * startRead is the main path: with no link it goes through startConnectWithCode, which reconnects
 * to the saved address or opens BlueSearchResultActivity, and after a successful reconnect
 * startRead calls itself again. Methods that take a Context store its application context in
 * Global before reading saved settings.
 */
package com.milavan.bluetoothlibrary.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;

import com.milavan.bluetoothlibrary.Global;
import com.milavan.bluetoothlibrary.R;
import com.milavan.bluetoothlibrary.bean.BleDeviceBean;
import com.milavan.bluetoothlibrary.callback.Callback;
import com.milavan.bluetoothlibrary.callback.ConnectCallBack;
import com.milavan.bluetoothlibrary.callback.ReadCodeCallBack;
import com.milavan.bluetoothlibrary.callback.VoiceCallBack;
import com.milavan.bluetoothlibrary.view.BlueSearchResultActivity;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 蓝牙工具类
 */

public class BlueToothUtil {

    /**
     * Fetched once when the class loads, so every method here keeps using that same instance from
     * Global.
     */
    private static IBlueTooth iBlueTooth = Global.getInstance().getBlueTooth();

    /**
     * 自动连接设备
     *
     * @param context
     * @param back    连接结果的回调函数
     */
    public static void autoConnect(@NonNull Context context, final ConnectCallBack back) {
        // Stores the application context rather than the caller's, so the stored context is not
        // tied to the calling activity; ConfigUI then reads the saved address and name through it.
        Global.getInstance().setAppContext(context.getApplicationContext());
        String lastConnect = ConfigUI.getConfigLastConnect(Global.getInstance().getAppContext());
        String lastName = ConfigUI.getConfigLastName(Global.getInstance().getAppContext());
        // With no saved address there is nothing to reconnect to: the method returns without
        // connecting and without calling back, so a caller waiting on back gets no result.
        if (TextUtils.isEmpty(lastConnect)) {
            return;
        }
        BleDeviceBean bleDeviceBean = new BleDeviceBean(lastName, lastConnect, 90);
        iBlueTooth.connect(bleDeviceBean, back);
    }

    /**
     * 当前手机是否拥有可自动连接的历史设备
     *
     * @param context
     * @return
     */
    public static boolean canAutoConnect(@NonNull Context context) {
        Global.getInstance().setAppContext(context.getApplicationContext());
        String lastConnect = ConfigUI.getConfigLastConnect(Global.getInstance().getAppContext());
        // True only when a last-connected address has been saved; the saved name is not checked.
        return !TextUtils.isEmpty(lastConnect);
    }

    /**
     * 蓝牙是否可用蓝牙是否启动
     *
     * @return
     */
    public static boolean blueIsOpen(@NonNull Context context) {
        return DeviceUtil.checkBLEFeature(context) && (DeviceUtil.checkBluetoothValid());
    }

    /**
     * 显示蓝牙是否开启的dialog
     *
     * @param context
     */
    public static void showBlueToothIsOpenDialog(@NonNull final Context context) {
        // Only the confirm button runs the callback, which opens the device search screen.
        DialogUtil.showMiddleDialog(context, "提示", "是否启用蓝牙工作", ContextCompat.getDrawable(context, R.drawable.arrow), new Callback() {
            @Override
            public void callback() {
                connectBlueTooth(context);
            }
        });
    }

    /**
     * 连接蓝牙
     *
     * @param context
     */
    public static void connectBlueTooth(@NonNull Context context) {
        Intent intent2ChooseBlue = new Intent(context, BlueSearchResultActivity.class);
        context.startActivity(intent2ChooseBlue);
    }

    /**
     * 根据当前蓝牙连接情况，决定是否连接
     */
    public static void startConnect(Context context) {
        // Checks run in order and the first match ends the call: already linked, no Bluetooth
        // hardware, Bluetooth off (asks to switch it on and returns, so the caller must call again
        // to connect), then reconnect to the saved device or, with none saved, open the search
        // screen.
        if (Global.getInstance().isConnected()) {
            ToastUtil.showToast(context, "蓝牙已经连接");
            return;
        }
        if (!DeviceUtil.hasBlueTooth()) {
            ToastUtil.showToast(context, "你的设备不支持蓝牙");
            return;
        }
        if (DeviceUtil.hasBlueTooth() && !DeviceUtil.checkBluetoothValid()) {
            DeviceUtil.openBlueTooth(context);
            return;
        }
        if (!canAutoConnect(context)) {//判断是否可以自动连接
            connectBlueTooth(context);
        } else {
            // Passes no callback, so the reconnect result is not reported to anyone here.
            autoConnect(context, null);
        }
    }

    /**
     * 根据当前蓝牙连接情况，决定是否连接
     */
    private static void startConnectWithCode(Context context, final ConnectCallBack connectCallBack) {
        // Same sequence as startConnect, except the reconnect branch forwards connectCallBack; the
        // other branches never call it, so startRead only continues when a saved device is
        // reconnected.
        if (Global.getInstance().isConnected()) {
            ToastUtil.showToast(context, "蓝牙已经连接");
            return;
        }
        if (!DeviceUtil.hasBlueTooth()) {
            ToastUtil.showToast(context, "你的设备不支持蓝牙");
            return;
        }
        if (DeviceUtil.hasBlueTooth() && !DeviceUtil.checkBluetoothValid()) {
            DeviceUtil.openBlueTooth(context);
            return;
        }
        if (!canAutoConnect(context)) {//判断是否可以自动连接
            connectBlueTooth(context);
        } else {
            autoConnect(context, connectCallBack);
        }
    }

    /**
     * 断开蓝牙连接
     */
    public static void disConnectBlueTooth() {
        iBlueTooth.disConnect();
    }

    /**
     * 连接蓝牙、读取数据
     *
     * @param code     设备编码
     * @param context  上下文
     * @param callBack 回调函数
     */
    public static void startRead(@NonNull final String code, @NonNull final Context context, @NonNull final ReadCodeCallBack callBack) {
        // An empty code ends the call silently and callBack is never invoked.
        if (TextUtils.isEmpty(code)) return;
        if (iBlueTooth.isConnected()) {
            // A read on a live link resets the shared counter, so the three-attempt limit counts
            // only consecutive calls made while unconnected.
            Global.getInstance().setConnectCount(0);//恢复连接初始次数
            iBlueTooth.startRead(code, true, callBack);
        } else {
            // Counter trace: values 0, 1 and 2 each allow an attempt and are raised to 1, 2 and 3;
            // the next unconnected call sees 3, shows the toast and gives up until a connected
            // read resets the count.
            if (Global.getInstance().getConnectCount() < 3) {
                Global.getInstance().setConnectCount(Global.getInstance().getConnectCount() + 1);//增加连接次数
            } else {
                ToastUtil.showToast(context, "连接三次失败");
                return;
            }
            //尝试去连接
            startConnectWithCode(context, new ConnectCallBack() {
                @Override
                @SuppressLint("CheckResult")
                public void isConnectSuccess(boolean isSuccess) {
                    // A failed connection does nothing here; the read is not tried again until
                    // startRead is called again.
                    if (isSuccess) {
                        Log.d("BlueTooth", "连接成功之后开始读取");
                        //连接成功后延时800毫秒再读取
                        final Timer timer = new Timer();
                        // The retry runs on the Timer's own background thread after 800 ms, so
                        // callBack may be invoked from that thread; cancel() ends the timer after
                        // its single run. If the link is down again by then, the recursive call
                        // counts as another attempt.
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                BlueToothUtil.startRead(code, context, callBack);
                                timer.cancel();
                            }
                        }, 800);
                    }
                }
            });
            return;
        }
    }

    /**
     * 停止读取
     */
    public static void stopRead() {
        iBlueTooth.stopRead(false);
    }

    /**
     * 设置语音回调
     *
     * @param backCall
     */
    public static void needShowVoice(VoiceCallBack backCall) {
        Global.getInstance().setVoiceCallBack(backCall);
    }

}
