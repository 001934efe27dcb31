/*
 * Samples the current Wi-Fi state every 30 seconds on its own handler thread and stores it through
 * WifiMoudle.executeInsert, but only while the screen is on. A chain of periodic messages cycles
 * through the whats 1 to 10, and MessageFilterImpl.singleReport runs each time the 10th is
 * handled, so about every 300 seconds. The RSSI and network-state observers registered with
 * MessageFilterImpl post WHAT_NETWORK, which triggers one extra sample and leaves the cycle alone.
 * onStartCommand stores ids in WareHouseUtils, and onDestroy removes the observers and stops the
 * thread.
 */
package com.milavan.wos.rfsuites.service;

import android.app.Service;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Pair;

import com.milavan.base.database.entity.WifiEntity;
import com.milavan.wos.rfsuites.init.channel.MessageFilterImpl;
import com.milavan.wos.rfsuites.utils.WareHouseUtils;
import com.milavan.wos.rfsuites.wifi.WifiHelper;
import com.milavan.wos.rfsuites.wifi.WifiMoudle;

public class INetWatcherService extends Service{

    /**
     * The value 4097 lies outside the 1 to 10 cycle values, so network-triggered messages are told
     * apart from periodic ones. Because of this, removeMessages for a cycle value never drops
     * them.
     */
    private static final int WHAT_NETWORK = 0x01001;
    private Handler mHandler;
    private final long mDelayMs = 30000L;
    private RssiObserverImpl mRssiObserver;
    private NetwrokStateObserverImpl mNetworkObserver;
    /**
     * Created with the instance but started only in onCreate. The handler is built after start
     * because getLooper needs a running thread.
     */
    private HandlerThread mThread = new HandlerThread("inet-watcher");

    @Override
    public void onCreate() {
        super.onCreate();
        MessageFilterImpl.getInstance().init(getApplication());
        mRssiObserver = new RssiObserverImpl();
        // Observers are registered before mHandler exists, and their callbacks check for null, so
        // an event arriving earlier is dropped.
        MessageFilterImpl.getInstance().rssiRegister(mRssiObserver);
        mNetworkObserver = new NetwrokStateObserverImpl();
        MessageFilterImpl.getInstance().networkStateRegister(mNetworkObserver);
        mThread.start();
        mHandler = new Handler(mThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (MessageFilterImpl.isScreenOn()){
                    WifiHelper helper = new WifiHelper(INetWatcherService.this);
                    WifiEntity entity = new WifiEntity();
                    entity.setGmtCreate(System.currentTimeMillis());
                    entity.setBssid(helper.getBSSID());
                    entity.setSsid(helper.getSSID());
                    entity.setRssi(helper.getRssi());
                    entity.setChannel(helper.getChannelByFrequency());
                    entity.setIpAddressV4(WifiHelper.int2Ip(helper.getIPAddress()));
                    entity.setMacAddress(helper.getMacAddress());
                    entity.setLinkSpeed(helper.getLinkSpeed());
                    entity.setDns1(helper.getDns1());
                    entity.setDns2(helper.getDns2());
                    entity.setNetmask(WifiHelper.int2Ip(helper.getNetmask()));
                    entity.setGatewayIp(WifiHelper.int2Ip(helper.getGatewayIP()));
                    WifiMoudle.executeInsert(entity);
                }
                if (msg.what == WHAT_NETWORK){
                    // no thing
                } else{
                    // 周期消息 1..10 循环，每到 10 上报一次
                    mHandler.removeMessages(msg.what);
                    // For example, what 3 gives 4 and what 10 gives 1, so the chain loops until
                    // onDestroy clears the queue.
                    int next = msg.what % 10 + 1;
                    if ( msg.what == 10){
                        MessageFilterImpl.singleReport();
                    }
                    mHandler.sendEmptyMessageDelayed(next, mDelayMs);
                }
            }
        };
        // Starts the cycle at step 1 after the first 30-second delay.
        mHandler.sendEmptyMessageDelayed(0x1, mDelayMs);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null){
            WareHouseUtils.setValue(intent.getStringExtra("wos.intent.extra.whId"),
                    intent.getStringExtra("wos.intent.extra.userId"),
                    intent.getStringExtra("wos.intent.extra.channel"),
                    intent.getStringExtra("wos.intent.extra.deviceId"));
        }
        // START_STICKY asks the system to recreate the service after it is killed. Such a restart
        // can deliver a null intent, which is why the ids are only set when an intent is present.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        MessageFilterImpl.getInstance().unRssiRegister(mRssiObserver);
        MessageFilterImpl.getInstance().unNetworkRegister(mNetworkObserver);
        MessageFilterImpl.getInstance().onTerminate();
        // Clearing the queue before quitting keeps the periodic chain from posting again.
        mHandler.removeCallbacksAndMessages(null);
        mThread.quit();
        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    final class NetwrokStateObserverImpl implements MessageFilterImpl.INetWatcherObserver<Pair<NetworkInfo, WifiInfo>>{
        @Override
        public void onINetWatcherObserver(Pair<NetworkInfo, WifiInfo> data) {
            if (mHandler != null){
                // Asks for one immediate sample on the handler thread; the network data itself is
                // not used.
                mHandler.sendEmptyMessage(WHAT_NETWORK);
            }
        }
    }

    final class RssiObserverImpl implements MessageFilterImpl.INetWatcherObserver<Integer> {
        @Override
        public void onINetWatcherObserver(Integer rssi) {
            if (mHandler != null){
                mHandler.sendEmptyMessage(WHAT_NETWORK);
            }
        }
    }

}
