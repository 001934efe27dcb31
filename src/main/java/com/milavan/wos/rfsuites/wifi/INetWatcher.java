/*
 * Turns Wi-Fi system broadcasts into callbacks for registered observers. The receivers installed
 * by startINetWatcher and startScanWatcher read each broadcast's extras, pack them into a Message
 * and post it to a Handler on the main looper. handleMessage then hands the value to one of three
 * static observer lists: RSSI, Wi-Fi enabled state or network state. So every observer callback
 * runs on the main thread. The lists are static and shared by all callers, so observers can
 * register before or after the receivers start, but nothing is delivered until a start method has
 * been called with a Context.
 */
package com.milavan.wos.rfsuites.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Pair;

import com.milavan.one.hybrid.common.utils.NetworkUtils;
import com.milavan.wos.rfsuites.init.channel.MessageFilterImpl;

import java.util.ArrayList;
import java.util.List;

/*****
 * 网络情况监听
 ****/

public class INetWatcher {

    private static final String TAG = "INetWatcher";
    /**
     * Message codes set by the receivers before posting and matched in handleMessage to choose the
     * observer list.
     */
    private static final int WHAT_RSSI = 0x1001;
    private static final int WHAT_WIFI_STATE = 0x1002;
    private static final int WHAT_NETWORK_WIFI_STATE = 0x1003;
    private static final int WHAT_SCAN_WIFI = 0x1004;
    private static final INetWatcherObserverManager<Integer> RSSI = new INetWatcherObserverManager<>();
    private static final INetWatcherObserverManager<Pair<Integer, Integer>> WIFI_STATE = new INetWatcherObserverManager<>();
    private static final INetWatcherObserverManager<Pair<NetworkInfo, WifiInfo>> NETWORK_STATE = new INetWatcherObserverManager<>();
    /**
     * Because the Handler is bound to the main looper, observers are notified on the main thread,
     * one message at a time and in the order the messages were posted, whatever thread the
     * receiver ran on.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case WHAT_RSSI:
                    // arg1 holds the new RSSI, or -127 when the broadcast had no EXTRA_NEW_RSSI.
                    RSSI.notifyDataSetChanged(msg.arg1);
                    break;
                case WHAT_WIFI_STATE:
                    // The Pair is (previous state, new state), and each value is -1 when its extra
                    // was missing from the broadcast.
                    WIFI_STATE.notifyDataSetChanged(new Pair<>(msg.arg1, msg.arg2));
                    break;
                case WHAT_NETWORK_WIFI_STATE:
                    Bundle data = msg.getData();
                    if (data != null) {
                        // Either parcelable may be absent from the extras, so observers must
                        // accept a Pair whose members are null.
                        NetworkInfo networkInfo = data.getParcelable(WifiManager.EXTRA_NETWORK_INFO);
                        WifiInfo wifiInfo = data.getParcelable(WifiManager.EXTRA_WIFI_INFO);
                        NETWORK_STATE.notifyDataSetChanged(new Pair<>(networkInfo, wifiInfo));
                    }
                    break;
            }

        }
    };

    /**
     * Registering an observer that is already in a list is ignored. Each register method pairs
     * with the unregister method that follows it.
     */
    public static void rssiRegister(MessageFilterImpl.INetWatcherObserver<Integer> observable) {
        RSSI.register(observable);
    }

    public static void unRssiRegister(MessageFilterImpl.INetWatcherObserver<Integer> observable) {
        RSSI.unRegister(observable);
    }

    public static void wifiStateRegister(MessageFilterImpl.INetWatcherObserver<Pair<Integer, Integer>> observable) {
        WIFI_STATE.register(observable);
    }

    public static void unWifiStateRegister(MessageFilterImpl.INetWatcherObserver<Pair<Integer, Integer>> observable) {
        WIFI_STATE.unRegister(observable);
    }

    public static void networkStateRegister(MessageFilterImpl.INetWatcherObserver<Pair<NetworkInfo, WifiInfo>> observable) {
        NETWORK_STATE.register(observable);
    }

    public static void unNetWorkStateRegister(MessageFilterImpl.INetWatcherObserver<Pair<NetworkInfo, WifiInfo>> observable) {
        NETWORK_STATE.unRegister(observable);
    }

    private static final class WifiStateBroadcastImpl extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            switch (intent.getAction()) {
                case WifiManager.RSSI_CHANGED_ACTION:
                    // -127 is only the fallback used when the intent carries no EXTRA_NEW_RSSI.
                    int newRssi = intent.getIntExtra(WifiManager.EXTRA_NEW_RSSI, -127);
                    Message rssiMsg = Message.obtain();
                    rssiMsg.what = WHAT_RSSI;
                    rssiMsg.arg1 = newRssi;
                    mainHandler.sendMessage(rssiMsg);
                    break;
                case WifiManager.WIFI_STATE_CHANGED_ACTION:
                    // -1 marks a missing extra. Both values are passed through to observers
                    // unchanged.
                    int previousWifiState = intent.getIntExtra(WifiManager.EXTRA_PREVIOUS_WIFI_STATE, -1);
                    int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, -1);
                    Message wifiStateMsg = Message.obtain();
                    wifiStateMsg.what = WHAT_WIFI_STATE;
                    wifiStateMsg.arg1 = previousWifiState;
                    wifiStateMsg.arg2 = wifiState;
                    mainHandler.sendMessage(wifiStateMsg);
                    break;
                case WifiManager.NETWORK_STATE_CHANGED_ACTION:
                    Message networkStatemessage = Message.obtain();
                    networkStatemessage.what = WHAT_NETWORK_WIFI_STATE;
                    // The whole extras Bundle travels with the message, so the parcelables are
                    // read out on the main thread in handleMessage.
                    Bundle data = intent.getExtras();
                    networkStatemessage.setData(data);
                    mainHandler.sendMessage(networkStatemessage);
                    break;
            }
        }
    }

    private static class WifiScanBroadcatImpl extends  BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {

            switch (intent.getAction()){
                case WifiManager.SCAN_RESULTS_AVAILABLE_ACTION:
                    boolean success = intent.getBooleanExtra(
                            WifiManager.EXTRA_RESULTS_UPDATED, false);
                    // Only a scan that reports updated results posts a message. A false or missing
                    // EXTRA_RESULTS_UPDATED sends nothing.
                    if (success) {
                        mainHandler.sendEmptyMessage(WHAT_SCAN_WIFI);
                    }
                    break;
                case ConnectivityManager.CONNECTIVITY_ACTION:
                    NetworkUtils.getNetworkState(context);
                    break;
            }
        }
    }                       

    /**
     * Holds the observer list for one kind of event. Because contains compares with equals, an
     * observer equal to one already present is not added a second time.
     */
    private static final class INetWatcherObserverManager<T> {

        List<MessageFilterImpl.INetWatcherObserver<T>> observers = new ArrayList<>();

        public synchronized void register(MessageFilterImpl.INetWatcherObserver<T> o) {
            if (!observers.contains(o))
                observers.add(o);
        }

        public synchronized void unRegister(MessageFilterImpl.INetWatcherObserver<T> o) {
            // Removing an observer that was never registered leaves the list unchanged.
            observers.remove(o);
        }

        public void notifyDataSetChanged(T data) {
            synchronized (this) {
                // The lock is held while observers run. Observers are called from a copy, so one
                // that registers or unregisters from inside its own callback is safe. Other threads
                // calling register or unregister block until every observer has returned.
                for (MessageFilterImpl.INetWatcherObserver<T> observer : new ArrayList<>(observers)) {
                    observer.onINetWatcherObserver(data);
                }
            }
        }
    }


    /**
     * Builds a receiver for Wi-Fi enabled state, network state and RSSI broadcasts and registers
     * it on the given Context. The receiver instance is not stored in any field.
     */
    public static void startINetWatcher(Context context) {
        WifiStateBroadcastImpl receiver = new WifiStateBroadcastImpl();
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.RSSI_CHANGED_ACTION);
        context.registerReceiver(receiver, filter);
    }

    /**
     * Registers a separate receiver for scan-result and connectivity broadcasts on the given
     * Context.
     */
    public static void startScanWatcher(Context context) {
        WifiScanBroadcatImpl receiver = new WifiScanBroadcatImpl();
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

        context.registerReceiver(receiver,filter);
    }

}
