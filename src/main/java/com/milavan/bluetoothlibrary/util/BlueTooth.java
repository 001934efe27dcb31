/*
 * Connects to an RFID reader over BLE, keeps polling it for tags, and reports to a
 * ReadCodeCallBack when the strongest tag's EPC holds the expected code. startScan passes each
 * search hit to the ScanCallBack. connect then does the BLE setup on an IO thread and, back on the
 * main thread, wraps the link in a Reader and starts loopRead. loopRead runs two single-thread
 * executors: one stores the latest tag batch in the shared tag field under lock, and the other
 * takes that batch, drives the red and green GPO lights and reports a match. The Global singleton
 * holds the loop flag, expected code, callback and connection state, and startRead must set the
 * loop flag before any match is reported.
 */
package com.milavan.bluetoothlibrary.util;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Log;

import com.miderix.api.cls.BlueTooth4_C;
import com.miderix.api.cls.CommBlueDev;
import com.miderix.api.cls.Comm_Bluetooth;
import com.milavan.bluetoothlibrary.Global;
import com.milavan.bluetoothlibrary.bean.BleDeviceBean;
import com.milavan.bluetoothlibrary.callback.ConnectCallBack;
import com.milavan.bluetoothlibrary.callback.ReadCodeCallBack;
import com.milavan.bluetoothlibrary.callback.ScanCallBack;
import com.milavan.rlab.rfid.AbstractRFIDReader;
import com.milavan.rlab.rfid.EPCTag;
import com.milavan.rlab.rfid.model.RFIDReadConfig;
import com.lanmevia.reader.rfid.base.ResultCallback;
import com.lanmevia.reader.rfid.bean.receive.ErrorBean;
import com.lanmevia.reader.rfid.bean.receive.InventoryTagBean;
import com.lanmevia.reader.rfid.bean.receive.TagBean;
import com.polidea.rxandroidble2.RxBleConnection;
import com.polidea.rxandroidble2.exceptions.BleScanException;
import com.norrilin.AntPower;
import com.norrilin.GPioPin;
import com.norrilin.ParamNames;
import com.norrilin.Reader;
import com.norrilin.ReaderException;
import com.norrilin.ReaderType;
import com.norrilin.SimpleReadPlan;
import com.norrilin.StatusEventListener;
import com.norrilin.TagReadData;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;

public class BlueTooth extends AbstractRFIDReader implements IBlueTooth {

    private static final String TAG = BlueTooth.class.getName();
    private ConnectCallBack connectCallBack;
    private ScanCallBack scanCallBack;
    private Disposable dispose;
    /**
     * Guards the hand-off of the tag field between the read task in readTag and the matching task
     * in loopRead, so that each batch is taken by only one tick.
     */
    private Object lock = new Object();
    /**
     * Set once a match has been reported, and it blocks further reports from both the polling tick
     * and successCallback. Only startRead and disConnect clear it.
     */
    private volatile boolean hasSendCorrectCode = false;
    private Reader reader;
    private Comm_Bluetooth comm_bluetooth;
    /**
     * Runs the matching tick. disConnect and shoutDown shut this pool down and set it to null, and
     * loopRead builds a new one because a pool that has been shut down rejects new tasks.
     */
    private ScheduledExecutorService executor = Executors.newScheduledThreadPool(1);
    /**
     * Runs the periodic reader.Read task that readTag schedules. Its shutdown and rebuild follow
     * the same rules as executor.
     */
    private ScheduledExecutorService readTagExector = Executors.newScheduledThreadPool(1);
    /**
     * Limits the error voice in successCallback: playing the voice clears this flag, and resetData
     * sets it again 2000 ms later.
     */
    private volatile boolean isVoiceOver = true;
    private final String Uuid = "0000ffe0-0000-1000-8000-00805f9b34fb";
    /**
     * The read and write characteristic UUIDs are the same, so both directions of the serial link
     * use one characteristic under the Uuid service.
     */
    private final String Uuid_read = "0000ffe1-0000-1000-8000-00805f9b34fb";
    private final String Uuid_write = "0000ffe1-0000-1000-8000-00805f9b34fb";
    private volatile boolean isScan = false;
    /**
     * Counts matching reads since the last reset. The tick thread writes it, and callers of
     * startRead and stopRead also write it, which is why it is volatile.
     */
    private volatile int count = 0;



    @Override
    public void release() {
        // Disconnects only the reader. The executors, lights and Global state stay as they are,
        // unlike with disConnect.
        if(reader!=null){
            reader.DisConnect();
        }
    }

    @Override
    public void changeFrequency(float fistFrequency, float endFrequency) {

    }

    @Override
    public void changeReadConfig(RFIDReadConfig config) {

    }

    /**
     * Sets the power for antenna 1. Only one[0][1] and two[0][1] reach the AntPower, and both
     * equal value, so changePower(2000) builds AntPower(1, 2000, 2000). A ReaderException is
     * printed and not rethrown.
     */
    @Override
    public void changePower(int value) {
        if (reader == null) {
            return;
        }
        int one[][] = new int[1][2];
        one[0][0] = 1;
        one[0][1] = value;
        int two[][] = new int[1][2];
        two[0][0] = 1;
        two[0][1] = value;
        AntPower antPower = new AntPower(1,one[0][1],two[0][1]);
        AntPower[] antPowerConf = new AntPower[1];
        antPowerConf[0] = antPower;
        try {
            reader.paramSet(ParamNames.Reader_Radio_PortPowerList, antPowerConf);
        } catch (ReaderException e) {
            e.printStackTrace();
        }
    }

    /**
     * Does the same as changePower but has no null check. loopRead calls it only after the connect
     * subscriber has created the reader.
     */
    private void changePowers(int value) {
        int one[][] = new int[1][2];
        one[0][0] = 1;
        one[0][1] = value;
        int two[][] = new int[1][2];
        two[0][0] = 1;
        two[0][1] = value;
        AntPower antPower = new AntPower(1,one[0][1],two[0][1]);
        AntPower[] antPowerConf = new AntPower[1];
        antPowerConf[0] = antPower;
        try {
            reader.paramSet(ParamNames.Reader_Radio_PortPowerList, antPowerConf);
        } catch (ReaderException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setMask(int position, @NotNull String mask) {

    }

    @Override
    public void connect(BleDeviceBean deviceBean, ConnectCallBack callBack) {
        // Stored before the asynchronous connect starts, so that handleSuccessCallBack or
        // handleFailCallBack can report to it later.
        connectCallBack = callBack;
        connect(deviceBean);
    }

    @Override
    public void disConnect() {
        Log.e(TAG,"disConnect");
        // The lights go off first because setGPO talks through the reader, which must still be
        // connected at that point.
        setGPO(LightMode.INFO_RED.getIndex(), false);
        setGPO(LightMode.INFO_GREEN.getIndex(), false);
        hasSendCorrectCode = false;
        Global.getInstance().setLoop(false);
        if (comm_bluetooth != null) {
            comm_bluetooth.DisConnect();
        }
        if (reader != null) {
            // With the listener removed first, a STATE_DISCONNECT status sent during DisConnect
            // cannot call back into this method.
            reader.removeStatusListener(statusEventListener);
            reader.DisConnect();
        }
        if (executor != null) {
            // shutdownNow interrupts a tick that is sleeping after a hit. The tick's catch block
            // absorbs that interrupt.
            executor.shutdownNow();
            executor = null;
        }
        if(readTagExector!=null){
            readTagExector.shutdownNow();
            readTagExector = null;
        }
        Global.getInstance().setCurrentDevice(null);
        Global.getInstance().setReadCodeCallBack(null);
        Global.getInstance().setCode("");
        Global.getInstance().setConnected(false);
    }

    @Override
    public void startRead(String correctCode, boolean fristTime,ReadCodeCallBack callBack) {
        // Clears the match count, the sent flag and any pending batch, so reads from before this
        // call cannot count toward the two matches needed.
        count = 0;
        hasSendCorrectCode = false;
        tag = null;
        Global.getInstance().setReadCodeCallBack(callBack);
        Global.getInstance().setCode(correctCode);
        // Turns the polling tick on. Until this runs, the tick returns on every run even though
        // the reads continue.
        Global.getInstance().setLoop(true);
        Log.e(TAG,"开始读了:"+correctCode+":"+Global.getInstance().isLoop());
    }

    @Override
    public void stopRead(boolean needDisConnect) {
        Log.e(TAG,"stopRead");
        // Clears the loop flag so the tick goes idle. The read executor keeps calling reader.Read.
        isScan = false;
        count = 0;
        Global.getInstance().setLoop(false);
    }

    @Override
    public void startScan(ScanCallBack callBack) {
        // The callback is replaced even when a search is already running, so any later results go
        // to the most recent caller.
        scanCallBack = callBack;
        // Prevents a second StartSearch while one is already running. stopScan, stopRead and
        // connect clear this flag.
        if (isScan)
            return;
        if (comm_bluetooth == null)
            comm_bluetooth = new Comm_Bluetooth(Global.getInstance().getAppContext());
        isScan = true;
        comm_bluetooth.StartSearch(Comm_Bluetooth.SearchOption.BLE.value(), Cbscallback);
    }

    @Override
    public void stopScan() {
        if (comm_bluetooth != null) {
            comm_bluetooth.StopSearch();
        }
        isScan = false;
    }

    /**
     * Turns a search hit into a BleDeviceBean made of its name and address. A null hit is dropped.
     */
    private void scanSuccess(CommBlueDev bleScanResult) {
        if (bleScanResult == null)
            return;
        BleDeviceBean bean = new BleDeviceBean(bleScanResult.getName(),bleScanResult.getAddress());
        if (scanCallBack != null) {
            scanCallBack.scanResult(bean);
        }
    }

    private void updateScanState(){
    }

    /**
     * Shows a toast only for BleScanException. Any other error is ignored.
     */
    private void scanError(Throwable bleScanException) {
        if (bleScanException instanceof BleScanException) {
            ToastUtil.showToast(Global.getInstance().getAppContext(),bleScanException.getMessage());
        } else {
            return;
        }
    }

    @SuppressLint("CheckResult")
    private void connect(final BleDeviceBean device) {
        // The SDK connect, service discovery and parameter calls run on the io scheduler. The
        // Reader creation and the Global updates run in the main-thread subscriber.
        Observable.create(new ObservableOnSubscribe<List<BlueTooth4_C.BLEServices>>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<List<BlueTooth4_C.BLEServices>> observableEmitter) throws Exception {
                if(comm_bluetooth==null)
                    comm_bluetooth = new Comm_Bluetooth(Global.getInstance().getAppContext());
                // Stops any search that is still running before connecting, and clears isScan so a
                // later startScan can search again.
                if(isScan){
                    comm_bluetooth.StopSearch();
                    isScan=false;
                }
                comm_bluetooth.Connect(device.getAddress(), 4);

                List<BlueTooth4_C.BLEServices> foundServices = comm_bluetooth.FindServices(6000);
                if(foundServices!=null){
                    comm_bluetooth.SetServiceUUIDs(Uuid, Uuid_read, Uuid_write);
                    // A failure to set these parameters is only logged, and the connection carries
                    // on.
                    try {
                        comm_bluetooth.Comm_SetParam(ParamNames.Communication_mode,0);
                        comm_bluetooth.SetFrameParams(20, 100);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e(TAG,"reader 失败");
                    }
                    connect();
                }
                // RxJava 2 does not allow a null onNext and turns it into onError, so when
                // FindServices returns null the error consumer runs handleFailCallBack.
                observableEmitter.onNext(foundServices);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Consumer<List<BlueTooth4_C.BLEServices>>() {
                            @Override
                            public void accept(List<BlueTooth4_C.BLEServices> foundServices) throws Exception {
                                if(foundServices!=null){
                                    //实例化实例
                                    reader = Reader.Create(ReaderType.AntTypeE.ONE_ANT, comm_bluetooth);
                                    reader.addStatusListener(statusEventListener);
                                    Log.e(TAG,"reader "+foundServices);
                                    // Set before handleSuccessCallBack because that method reads
                                    // the current device to save the last address and name.
                                    Global.getInstance().setCurrentDevice(device);
                                    Global.getInstance().setConnected(true);
                                    handleSuccessCallBack();
                                }else{
                                    handleFailCallBack();
                                }

                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                handleFailCallBack();
                            }
                        }
                );
    }

    private StatusEventListener statusEventListener = new StatusEventListener() {
        @Override
        public void StatusCatch(Object o) {
            // Only the exact status object "STATE_DISCONNECT" starts a full disConnect. Any other
            // status is just logged.
            if("STATE_DISCONNECT".equals(o)){
                disConnect();
            }
            Log.i(TAG,"status-->"+o);
        }
    };

    @Override
    public boolean isConnected() {
        // Comes from the Global flag, which the connect subscriber sets and disConnect clears.
        return Global.getInstance().isConnected();
    }

    /**
     * Copies an RxAndroidBle connection state into Global's connected flag. Only DISCONNECTED also
     * clears the current device and shows a toast.
     */
    private void connectState(RxBleConnection.RxBleConnectionState connectionState) {
        if (connectionState == RxBleConnection.RxBleConnectionState.CONNECTED) {
            Global.getInstance().setConnected(true);
            Log.e(TAG, "蓝牙连接成功");
        } else if (connectionState == RxBleConnection.RxBleConnectionState.CONNECTING) {
            Global.getInstance().setConnected(false);
            Log.e(TAG, "蓝牙连接中。。。");
        } else if (connectionState == RxBleConnection.RxBleConnectionState.DISCONNECTING) {
            Global.getInstance().setConnected(false);
            Log.e(TAG, "蓝牙断开连接中。。。");
        } else if (connectionState == RxBleConnection.RxBleConnectionState.DISCONNECTED) {
            Global.getInstance().setCurrentDevice(null);
            ToastUtil.showToast(Global.getInstance().getAppContext(),"蓝牙已经断开连接");
            Global.getInstance().setConnected(false);
            Log.e(TAG, "蓝牙已经断开连接");
        }
    }


    private void connectSuccess(RxBleConnection rxBleConnection) {
    }

    private void connectFail(Throwable throwable) {
        handleFailCallBack();
    }

    /**
     * Reports false to the caller and clears the current device, so isConnected callers and the
     * saved-device logic see no connected device.
     */
    private void handleFailCallBack() {
        if (connectCallBack != null) {
            connectCallBack.isConnectSuccess(false);
        }
        Global.getInstance().setCurrentDevice(null);
        ToastUtil.showToast(Global.getInstance().getAppContext(),"连接失败");
    }

    private void handleSuccessCallBack() {
        Log.d(TAG,"连接成功");
        if (connectCallBack != null) {
            Log.d(TAG,"回调连接成功");
            connectCallBack.isConnectSuccess(true);
        }

        // Saves the device's address and name so it can be reconnected later.
        if (Global.getInstance().getCurrentDevice() != null) {
            ConfigUI.setConfigLastConnect(Global.getInstance().getAppContext(), Global.getInstance().getCurrentDevice().getAddress());
            ConfigUI.setConfigLastName(Global.getInstance().getAppContext(),Global.getInstance().getCurrentDevice().getName());
        }
        // Keeps the polling tick idle after connecting until startRead supplies a code and sets
        // the loop flag.
        Global.getInstance().setLoop(false);
        loopRead();
        ToastUtil.showToast(Global.getInstance().getAppContext(),"连接成功");
    }


    /**
     * Handles inventory results, separate from the polling tick. It calls loopRead again on every
     * result and matches by prefix: with code "AB12", the EPC "AB 12 34" loses its whitespace,
     * becomes "AB1234" and is reported once.
     */
    private ResultCallback<InventoryTagBean> successCallback = new ResultCallback<InventoryTagBean>() {
        @Override
        public void onResult(InventoryTagBean data) {
            Log.e(TAG, "获取结果一次" );
            loopRead();
            TagBean tagBean = data.getTagBean();
            if(tagBean == null){
                Log.d(TAG,"tagBean is null");
                return ;
            }

            String value = tagBean.getEpc();
            Log.e(TAG, "当前的值是---->"+value);
            if (!TextUtils.isEmpty(value))
                value = value.replaceAll("\\s*","");
            // A non-empty EPC that lacks the code plays the error voice only while isVoiceOver is
            // true, and resetData re-enables it after 2 s.
            if (!TextUtils.isEmpty(value) && !value.startsWith(Global.getInstance().getCode()) && !hasSendCorrectCode) {
                if (Global.getInstance().getVoiceCallBack() != null && isVoiceOver) {
                    Log.e(TAG, "开始标记错误蓝号" + value);
                    Global.getInstance().getVoiceCallBack().errorVoice();
                    isVoiceOver = false;
                    resetData();
                }
            }else{
                Log.d(TAG,"读到了值"+value);
                if (!TextUtils.isEmpty(value) && value.startsWith(Global.getInstance().getCode())&&!hasSendCorrectCode) {
                    callBack2Page(1, 1, Global.getInstance().getCode());
                    hasSendCorrectCode = true;
                }
            }
        }
    };

    private ResultCallback<ErrorBean> errorCallback = new ResultCallback<ErrorBean>() {
        @Override
        public void onResult(ErrorBean data) {
            // Logs only the numeric error code. Inventory goes on without a retry here.
            Log.e(TAG, "盘存失败: " + (int) data.getErrorCode());
        }
    };

    /**
     * Schedules a one-shot Timer. The task cancels its own Timer, which ends the Timer's thread
     * once the flag is restored.
     */
    private synchronized void resetData() {
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                Log.e(TAG, "重置了标记" + System.currentTimeMillis());
                isVoiceOver = true;
                timer.cancel();
            }
        }, 2000);
    }

    private void callBack2Page(int scanCount, final int errorCode, final String result) {
        // Sends the result to the main thread. Empty strings are dropped. The loop flag is cleared
        // before the callback runs, so the tick stops while the page handles the hit. Each call
        // replaces dispose.
        dispose = Observable.just(result).observeOn(AndroidSchedulers.mainThread()).subscribe(
                new Consumer<String>() {
                    @Override
                    public void accept(String val) {
                        if (!TextUtils.isEmpty(val)) {
                            Log.d(TAG,"开始callback"+val);
                            if (Global.getInstance().getReadCodeCallBack() != null) {
                                Log.d(TAG,"回调完成");
                                Global.getInstance().setLoop(false);
                                Global.getInstance().getReadCodeCallBack().callback(errorCode, val);
                            }
                        }
                    }
                }
        );
    }

    /**
     * Tears down both executors the same way disConnect does, but leaves the lights, the reader
     * and Global untouched.
     */
    private void shoutDown() {
        Log.d(TAG, "销毁成功");
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
        if(readTagExector!=null){
            readTagExector.shutdownNow();
            readTagExector = null;
        }
    }

    /**
     * Holds the newest batch from readTag. The tick swaps it for null under lock, so each batch is
     * judged once. startRead and the runnable field write it without taking lock.
     */
    volatile TagReadData[] tag ;

    /**
     * Reads for up to 50 every 100 ms after the previous run ends. A batch the tick has not taken
     * yet is overwritten, so only the latest batch counts.
     */
    private void readTag(){
        if(readTagExector==null)
            readTagExector = Executors.newScheduledThreadPool(1);

        readTagExector.scheduleWithFixedDelay(
                new Runnable() {
                    @Override
                    public void run() {
                        try {
                            TagReadData[] read = reader.Read(50);
                            synchronized (lock) {
                                tag = read;
                            }
                        } catch (ReaderException e) {
                            // Only ReaderException is caught here. Any other exception stops this
                            // periodic task, because ScheduledExecutorService does not repeat a
                            // task that throws.
                            e.printStackTrace();
                        }
                    }
                },
                0,
                100,
                TimeUnit.MILLISECONDS
        );
    }

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            try {
                // Writes the field directly, without taking lock.
                tag = reader.Read(20);
            } catch (ReaderException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Sets antenna 1 to power 2000, reads on port 1 only and turns off the antenna port check. It
     * then starts readTag and the matching tick, and it still starts them if setting the
     * parameters fails.
     */
    private synchronized void loopRead() {
        SimpleReadPlan simpleReadPlan=new SimpleReadPlan(new int[]{1});
        try {
            changePowers(2000);
            reader.paramSet(ParamNames.Reader_Read_Plan,simpleReadPlan);
            reader.paramSet(ParamNames.Reader_Antenna_CheckPort,false);
        } catch (ReaderException e) {
            e.printStackTrace();
        }
        readTag();
        Log.e(TAG,"isloop: "+"开始");
        if(executor==null){
            executor = Executors.newScheduledThreadPool(1);
        }
        executor.scheduleWithFixedDelay(
                new Runnable() {
                    @Override
                    public void run() {
                        Log.e(TAG, "时间1: "+System.currentTimeMillis()+":"+Global.getInstance().isLoop());
                        // Each tick does nothing unless startRead has turned the loop on and no
                        // match has been reported yet.
                        if(Global.getInstance().isLoop() ){
                            if(hasSendCorrectCode){
                                return ;
                            }
                            try{
                                Log.e(TAG, "时间2: "+System.currentTimeMillis());
                                Log.e(TAG, "时间3: "+System.currentTimeMillis());
                                // This local copy hides the field. The take-and-clear under lock
                                // means a batch is never judged twice.
                                final TagReadData[] tag;
                                synchronized (lock) {
                                    tag = BlueTooth.this.tag;
                                    BlueTooth.this.tag = null;
                                }
                                if (tag == null) {
                                    return ;
                                }
                                if (tag != null && tag.length > 0) {
                                    // The scan starts at -1000, so a tag must report RSSI above
                                    // -1000 to be picked. If none does, strongest stays -1 and the tick
                                    // returns.
                                    int rssi = -1000;
                                    //选择信号强度最高的那个数据
                                    int strongest = -1;
                                    // Example: for RSSI values -60, -45 and -70, strongest ends at
                                    // index 1 with rssi -45.
                                    for (int i = 0; i < tag.length; i++) {
                                        if (rssi < tag[i].RSSI()) {
                                            rssi = tag[i].RSSI();
                                            strongest = i;
                                        }
                                    }
                                    if (strongest < 0) {
                                        return ;
                                    }
                                    Log.e(TAG, "时间4: "+System.currentTimeMillis());
                                    // Only the strongest tag is judged. Its antenna is cast to a
                                    // byte and its RSSI is kept as a string.
                                    EPCTag val =new EPCTag((byte)tag[strongest].Antenna(), String.valueOf(tag[strongest].RSSI()),0, tag[strongest].EPCHexstr());
                                    // Uses contains, where successCallback uses startsWith. With
                                    // code "E200", the EPC "3000E2001234" counts as a match here
                                    // but would not there. On a mismatch the red light goes on and
                                    // the green light goes off.
                                    if(TextUtils.isEmpty(val.getEpc())||!val.getEpc().contains(Global.getInstance().getCode())){
                                        if(hasSendCorrectCode){
                                            return ;
                                        }
                                        setGPO(LightMode.INFO_GREEN.getIndex(), false);
                                        setGPO(LightMode.INFO_RED.getIndex(),true);
                                    }else{
                                        // count goes up on each new read whose strongest tag
                                        // matches. Only startRead, stopRead and a completed hit
                                        // reset it; a non-matching read does not.
                                        count++;
                                        // The first matching read only arms the check. The second
                                        // one reports the hit.
                                        if (count < 2) {
                                            return ;
                                        }
                                        //到了两次 且没有发送过正确
                                        if (count >= 2 && !hasSendCorrectCode) {
                                            //已经发送了正确消息
                                            hasSendCorrectCode = true;
                                            // Trace: on tick 1 a match makes count 1 and returns;
                                            // on tick 2 a match makes count 2 and reaches this
                                            // point, the green light goes on and the code is
                                            // reported.
                                            Log.e(TAG, "时间5: "+System.currentTimeMillis());
                                            setGPO(LightMode.INFO_RED.getIndex(),false);
                                            setGPO(LightMode.INFO_GREEN.getIndex(), true);
                                            callBack2Page(1, 1, Global.getInstance().getCode());
                                            // Holds the green light for about 1 s on the executor
                                            // thread. With a fixed delay, the next tick starts
                                            // only after this one ends. hasSendCorrectCode stays
                                            // true, so later ticks return until startRead runs
                                            // again.
                                            Thread.sleep(1000);
                                            count =0;
                                            setGPO(LightMode.INFO_RED.getIndex(),false);
                                            setGPO(LightMode.INFO_GREEN.getIndex(), false);
                                        }
                                    }


                                }
                            } catch (Exception e) {
                                // Also catches the InterruptedException raised when shutdownNow
                                // interrupts the sleep, so teardown does not produce an uncaught
                                // error.
                                Log.i("asd","ReaderException",e);
                            }
                        }

                    }},
                0,
                100,
                TimeUnit.MILLISECONDS
        );

    }


    /**
     * Drives one GPO pin, given by a LightMode index, high or low. It does nothing when there is
     * no reader, and only logs a ReaderException.
     */
    public void setGPO(int index, boolean isHigh){
        if(reader==null){
            return;
        }
        GPioPin[] gpios=new GPioPin[1];
        gpios[0]=new GPioPin(index, isHigh);
        try {
            if (reader!=null) {
                reader.GPOSet(gpios);
            }
        } catch (ReaderException e) {
            e.printStackTrace();
        }
    }

     /**
      * Prints each device the search finds and passes it to scanSuccess. Nothing in this class
      * removes repeated hits for the same device.
      */
     private Comm_Bluetooth.SearchCallback Cbscallback = new Comm_Bluetooth.SearchCallback() {
        @Override
        public void OnSearch(CommBlueDev commBlueDev) {
            System.out.println("search:" + commBlueDev.getName()+" "+commBlueDev.getAddress());
            scanSuccess(commBlueDev);
        }
    };

}
