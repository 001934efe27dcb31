/*
 * Holds process-wide library state in one lazily created instance: the IBlueTooth implementation,
 * the read-code callback and the last code read, the read-loop flag, the connection flag and
 * count, the current device, the application context and the voice callback. The callback, code
 * and loop flag are volatile, so a write from one thread is seen by the next read on another. The
 * remaining fields are plain, so they carry no such cross-thread guarantee. The accessors store
 * and return values without any checks.
 */
package com.milavan.bluetoothlibrary;

import android.content.Context;

import com.milavan.bluetoothlibrary.bean.BleDeviceBean;
import com.milavan.bluetoothlibrary.callback.ReadCodeCallBack;
import com.milavan.bluetoothlibrary.callback.VoiceCallBack;
import com.milavan.bluetoothlibrary.util.BlueTooth;
import com.milavan.bluetoothlibrary.util.IBlueTooth;

public class Global {

    private static final String TAG = Global.class.getName();
    /**
     * Built once with the Global, and Global has a single instance, so every caller shares this
     * BlueTooth object.
     */
    IBlueTooth iBlueTooth = new BlueTooth();
    private volatile ReadCodeCallBack readCodeCallBack;  //读取code结果回调
    private volatile String code;        //读取的code
    private volatile boolean isLoop;    //读取code线程开关
    private boolean isConnected;        //是否连接设备
    private int connectCount;           //连接次数
    private BleDeviceBean device;           //蓝牙对象实体类
    private Context context;            //上下文
    private VoiceCallBack voiceCallBack;//音效播报回调

    /**
     * Private, so the holder class below is the only place an instance is made.
     */
    private Global() {

    }

    public IBlueTooth getBlueTooth() {
        return iBlueTooth;
    }

    public ReadCodeCallBack getReadCodeCallBack() {
        return readCodeCallBack;
    }

    public void setReadCodeCallBack(ReadCodeCallBack readCodeCallBack) {
        this.readCodeCallBack = readCodeCallBack;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public boolean isLoop() {
        return isLoop;
    }

    public void setLoop(boolean loop) {
        this.isLoop = loop;
    }

    public boolean isConnected() {
        return isConnected;
    }

    public void setConnected(boolean connected) {
        this.isConnected = connected;
    }

    public int getConnectCount() {
        return connectCount;
    }

    public void setConnectCount(int connectCount) {
        this.connectCount = connectCount;
    }

    //单例线程安全懒加载模式
    public static Global getInstance() {
        // The holder class is initialised by the JVM on the first call here, and class
        // initialisation runs once, so this needs no lock.
        return SingletonHoler.instance;
    }

    public void setCurrentDevice(BleDeviceBean device) {
        this.device = device;
    }

    public BleDeviceBean getCurrentDevice() {
        return device;
    }

    public void setAppContext(Context context) {
        // Keeps the application context rather than the one passed in, so an Activity or Service
        // is not held for the life of the process; a null argument throws NullPointerException
        // here.
        this.context = context.getApplicationContext();
    }

    public Context getAppContext() {
        // Null until setAppContext has run; BlueHelper builds its client from this value.
        return context;
    }

    public VoiceCallBack getVoiceCallBack() {
        return voiceCallBack;
    }

    public void setVoiceCallBack(VoiceCallBack voiceCallBack) {
        this.voiceCallBack = voiceCallBack;
    }

    private static class SingletonHoler {
        private static Global instance = new Global();
    }
}
