/*
 * Wraps an RxAndroidBle client in a lazily created singleton that scans, connects, watches
 * connection state, subscribes to notifications and writes bytes on fixed characteristics. It also
 * turns scan exceptions into localised messages. Each kind of operation keeps its Disposable in a
 * field; starting it again disposes the previous subscription, and release disposes them all.
 * Results reach the caller's consumers on the Android main thread. Global.setAppContext must run
 * before the first getInstance, since the client is built from that context. A typical order is
 * startScan, then connect with the chosen MAC, then setupNotification and write with the
 * RxBleConnection from connect's onNext.
 */
package com.milavan.bluetoothlibrary.util;

import android.content.Context;
import android.util.Log;

import com.milavan.bluetoothlibrary.Global;
import com.milavan.bluetoothlibrary.R;
import com.polidea.rxandroidble2.RxBleClient;
import com.polidea.rxandroidble2.RxBleConnection;
import com.polidea.rxandroidble2.RxBleDevice;
import com.polidea.rxandroidble2.exceptions.BleScanException;
import com.polidea.rxandroidble2.scan.ScanFilter;
import com.polidea.rxandroidble2.scan.ScanResult;
import com.polidea.rxandroidble2.scan.ScanSettings;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.Date;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class BlueHelper {
    private final String TAG = "bluehelper";
    private final boolean DEBUG = false;


    //通讯用的固定uuid
    private static final String SERVICE_UUID = "0000fff0-0000-1000-8000-00805f9b34fb";
    /**
     * Data arrives on NOTIFY_UUID and outgoing bytes go to WRITE_UUID; both are 16-bit IDs in the
     * standard Bluetooth base UUID form.
     */
    private static final String NOTIFY_UUID = "0000fff1-0000-1000-8000-00805f9b34fb";
    private static final String WRITE_UUID = "0000fff2-0000-1000-8000-00805f9b34fb";

    private RxBleClient rxBleClient;
    private Disposable connectDisposable;
    private Disposable connectStateDisposable;
    private Disposable scanDisposable;
    private Disposable notifyDisposable;
    private Disposable writeDisposable;

    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a partly
     * built object.
     */
    private static volatile BlueHelper instance;

    private BlueHelper() {
        rxBleClient = RxBleClient.create(Global.getInstance().getAppContext());
    }

    /**
     * The outer check skips the lock once the instance exists; the inner check stops two threads
     * that both passed the first check from each creating one.
     */
    public static BlueHelper getInstance() {
        if (instance == null) {
            synchronized (BlueHelper.class) {
                if (instance == null) {
                    instance = new BlueHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 开启扫描
     */
    public void startScan(Consumer<ScanResult> onNext, Consumer<Throwable> onError, Action onFinally) {

        // Only one scan runs at a time; disposing the old one still triggers that scan's
        // onFinally.
        stopScan();
        // CALLBACK_TYPE_ALL_MATCHES reports every advertisement, so the same device can reach
        // onNext many times; the empty filter below matches every device.
        ScanSettings settings = new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                .setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES).build();
        ScanFilter scanFilter = new ScanFilter.Builder().build();
        scanDisposable = rxBleClient
                .scanBleDevices(settings, scanFilter)
                .timeout(10000, TimeUnit.MILLISECONDS)
                .filter(new Predicate<ScanResult>() {
                    @Override
                    public boolean test(ScanResult scanResult) throws Exception {
                        int rssi = scanResult.getRssi();
                        RxBleDevice device = scanResult.getBleDevice();
                        // RSSI is in negative dBm, so -85 passes and -95 is dropped; devices that
                        // advertise no name are dropped as well.
                        return Math.abs(rssi) <= 90 //忽略小于90的rssi信号 信号不好的
                                && device.getName() != null
                                ;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(onFinally)
                .subscribe(onNext, onError);
    }

    /**
     * 关闭扫描
     */
    public void stopScan() {
        // After a scan ends by error its subscription reports disposed, so isScanning is false and
        // the stale field stays until the next startScan overwrites it.
        if (isScanning()) {
            scanDisposable.dispose();
            scanDisposable = null;
        }
    }

    //查看设备是否正在扫描
    public boolean isScanning() {
        return scanDisposable != null && !scanDisposable.isDisposed();
    }

    /**
     * 连接设备
     */
    public void connect(final String macAddress,
                        final Consumer<RxBleConnection.RxBleConnectionState> onConnectionStateChange,
                        Consumer<RxBleConnection> onNext, Consumer<Throwable> onError) {

        // Scanning is stopped before connecting, and the previous connection subscription is
        // disposed, which ends that connection.
        stopScan();
        if (connectDisposable != null) {//先dispose之前的连接
            connectDisposable.dispose();
        }
        final RxBleDevice device = rxBleClient.getBleDevice(macAddress);
        // Only logs; the connection attempt below proceeds regardless.
        if (device.getConnectionState() == RxBleConnection.RxBleConnectionState.CONNECTED) {
            //设备已经是连接的
            Log.e(TAG, "connect: 蓝牙已连接了");
        }
        // autoConnect false asks for a direct attempt; the state listener is registered in
        // doOnSubscribe so it is in place as the attempt starts, and the connection lasts as long
        // as connectDisposable stays subscribed.
        connectDisposable = device.establishConnection(false)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        connectStateChanges(macAddress, onConnectionStateChange);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext, onError);
    }

    /**
     * 监听设备是否连接状态改变
     */
    private void connectStateChanges(String macAddress,
                                     Consumer<RxBleConnection.RxBleConnectionState> onStateChange) {
        // Replaces any earlier state listener; the empty error consumer swallows errors, which
        // keeps RxJava from raising OnErrorNotImplementedException.
        if (connectStateDisposable != null) {
            connectStateDisposable.dispose();
        }
        connectStateDisposable = rxBleClient.getBleDevice(macAddress)
                .observeConnectionStateChanges()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onStateChange, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    /**
     * 设置通知
     */
    public void setupNotification(RxBleConnection connection, Consumer<byte[]> onNext, Consumer<Throwable> onError) {
        // Only one notification subscription is kept; a new call ends the previous one.
        if (notifyDisposable != null) {
            notifyDisposable.dispose();
        }
        //开启notify通知
        notifyDisposable = connection.setupNotification(UUID.fromString(NOTIFY_UUID))
                .flatMap(new Function<Observable<byte[]>, ObservableSource<byte[]>>() {
                    @Override
                    public ObservableSource<byte[]> apply(Observable<byte[]> observable) throws Exception {
                        //确认通知
                        return observable;
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext, onError);
    }

    /**
     * Sends the bytes to WRITE_UUID on the given connection; both consumers are empty, so the
     * caller learns nothing of the outcome, and writeDisposable holds only the latest write.
     */
    public void write(RxBleConnection rxBleConnection, byte[] bytes) {
        //写特征值数据的方法
        writeDisposable = rxBleConnection.writeCharacteristic(UUID.fromString(WRITE_UUID), bytes)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<byte[]>() {
                    @Override
                    public void accept(byte[] bytes) throws Exception {
                        //写成功的处理
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        //写失败的处理
                    }
                });
    }

    /**
     * 释放
     */
    public void release() {
        if (scanDisposable != null) {
            if (!scanDisposable.isDisposed()) {
                scanDisposable.dispose();
            }
            scanDisposable = null;
        }
        if (connectDisposable != null) {
            if (!connectDisposable.isDisposed()) {
                connectDisposable.dispose();
            }
            connectDisposable = null;
        }
        if (connectStateDisposable != null) {
            if (!connectStateDisposable.isDisposed()) {
                connectStateDisposable.dispose();
            }
            connectStateDisposable = null;
        }
        if (notifyDisposable != null) {
            if (!notifyDisposable.isDisposed()) {
                notifyDisposable.dispose();
            }
            notifyDisposable = null;
        }
        if (writeDisposable != null) {
            if (!writeDisposable.isDisposed()) {
                writeDisposable.dispose();
            }
            writeDisposable = null;
        }
    }

    /**
     * 处理扫描异常
     */
    public String handleBleScanException(BleScanException bleScanException) {
        // Messages come from the application context stored in Global, so they follow the device's
        // current locale.
        Context c = Global.getInstance().getAppContext();
        String text = "";

        // Resource numbers do not follow case order (BLUETOOTH_DISABLED uses msg_02,
        // SCAN_FAILED_INTERNAL_ERROR uses msg_08), so check the mapping before renumbering.
        switch (bleScanException.getReason()) {
            case BleScanException.BLUETOOTH_DISABLED:
                text = c.getString(R.string.ble_error_msg_02);
                break;
            case BleScanException.BLUETOOTH_NOT_AVAILABLE:
                text = c.getString(R.string.ble_error_msg_01);
                break;
            case BleScanException.LOCATION_PERMISSION_MISSING:
                text = c.getString(R.string.ble_error_msg_03);
                break;
            case BleScanException.LOCATION_SERVICES_DISABLED:
                text = c.getString(R.string.ble_error_msg_04) + c.getString(R.string.str_location);
                break;
            case BleScanException.SCAN_FAILED_ALREADY_STARTED:
                text = c.getString(R.string.ble_error_msg_05);
                break;
            case BleScanException.SCAN_FAILED_APPLICATION_REGISTRATION_FAILED:
                text = c.getString(R.string.ble_error_msg_06);
                break;
            case BleScanException.SCAN_FAILED_INTERNAL_ERROR:
                text = c.getString(R.string.ble_error_msg_08);
                break;
            case BleScanException.SCAN_FAILED_FEATURE_UNSUPPORTED:
                text = c.getString(R.string.ble_error_msg_07);
                break;
            case BleScanException.SCAN_FAILED_OUT_OF_HARDWARE_RESOURCES:
                text = c.getString(R.string.ble_error_msg_09);
                break;
            // The only case that formats a retry delay, in whole seconds.
            case BleScanException.UNDOCUMENTED_SCAN_THROTTLE:
                // The message template receives the whole number of seconds until the suggested
                // retry time.
                text = String.format(
                        Locale.getDefault(),
                        c.getString(R.string.ble_error_msg_10),
                        secondsTill(bleScanException.getRetryDateSuggestion())
                );
                break;
            // Both reasons share the same cannot-start message.
            case BleScanException.BLUETOOTH_CANNOT_START:
            case BleScanException.UNKNOWN_ERROR_CODE:
                text = c.getString(R.string.no_start_ble);
                break;
            default:
                // Unlisted reasons get the generic failure text followed by the exception's own
                // message.
                text = c.getString(R.string.operation_failed) + bleScanException.getMessage();
                break;
        }
        return text;
    }

    private long secondsTill(Date retryDateSuggestion) {
        // toSeconds truncates, so a retry 12500 ms ahead yields 12; a date already in the past
        // yields zero or a negative number.
        return TimeUnit.MILLISECONDS.toSeconds(retryDateSuggestion.getTime() - System.currentTimeMillis());
    }


}
