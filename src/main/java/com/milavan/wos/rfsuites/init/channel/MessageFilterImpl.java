package com.milavan.wos.rfsuites.init.channel;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.milavan.base.database.DatabaseManager;
import com.milavan.base.database.entity.WifiEntity;
import com.milavan.ecn.meta.util.BuildMessageUtil;
import com.milavan.ecn.meta.util.BuildMessageUtilV2;
import com.milavan.ecs.base.filter.MessageFilter;
import com.milavan.ecs.device.sdk.channel.MessageListener;
import com.milavan.ecs.device.sdk.util.ILogger;
import com.milavan.ecs.device.sdk.util.LogUtil;
import com.milavan.ecs.sdk.export.EventDatagram;
import com.milavan.ecs.sdk.export.Meta;
import com.milavan.ecs.sdk.export.RequestDatagram;
import com.milavan.ecs.sdk.export.ResponseDatagram;
import com.milavan.umbra.common.bridge.SimpleAsynModel;
import com.milavan.wos.rfsuites.entity.WifiPayloadEntity;
import com.milavan.wos.rfsuites.init.Initializer;
import com.milavan.wos.rfsuites.wifi.INetWatcher;
import com.milavan.wos.rfsuites.wifi.WifiMoudle;

import java.util.List;
import java.util.UUID;

public class MessageFilterImpl implements MessageFilter<RequestDatagram> {

    private static final String TAG = MessageFilterImpl.class.getSimpleName() ;
    /**
     * Created eagerly when the class loads. The constructor only builds the default listener and
     * touches neither the channel nor the database.
     */
    private static final MessageFilterImpl instance = new MessageFilterImpl();
    private MessageListener mMessageHandler;
    // the handler set aside by onTerminate, taken up again when the service is created anew
    private MessageListener mTerminatedHandler;

    //屏幕状态，用于wifi 上传控制
    private static boolean isScreenOn = true;
    /**
     * Time of the last screen-off report, shared by every receiver call.
     */
    private static long mLastTime;

    private MessageFilterImpl() {
        mMessageHandler = new MessageListener() {
            @Override
            public ResponseDatagram onSyncReceiveRequest(RequestDatagram requestDatagram) {
                return BuildMessageUtil.buildSuccessResponse(requestDatagram, "200", "");
            }

            @Override
            public void onEvent(EventDatagram pEventDatagram) {
                // Throws when the channel has no udaId yet. sendMessage catches this and returns
                // false, so callers keep their data.
                String udaId = ChannelWrapper.getInstance().getUdaId();
                if (TextUtils.isEmpty(udaId)) {
                    throw new MessageException("Message Send Error");
                }
                try {
                    // If the meta lacks a udaId or a traceId, the whole meta is replaced with a
                    // fresh random traceId and this device's udaId.
                    if (pEventDatagram.getMeta() != null &&
                            !TextUtils.isEmpty(pEventDatagram.getMeta().getUdaId())
                            && !TextUtils.isEmpty(pEventDatagram.getMeta().getTraceId())) {
                    } else {
                        Meta enMeta = new Meta();
                        enMeta.setTraceId(UUID.randomUUID().toString());
                        enMeta.setUdaId(udaId);
                        pEventDatagram.setMeta(enMeta);
                    }
                    ChannelWrapper.getInstance().sendEvent(pEventDatagram, 0);
                } catch (Exception e) {
                    throw new MessageException("Message Send Error");
                }
            }

            @Override
            public void onReceiveRequest(RequestDatagram requestDatagram) {

            }
        };
    }

    /**
     * Order matters: the filter is registered before the channel connects, so it is in the list
     * from the first request. The database is initialized before anything that can queue report
     * tasks on it.
     */
    public MessageFilterImpl init(Application application) {

        initLog();
        if (mMessageHandler == null && mTerminatedHandler != null) {
            setMessageListener(mTerminatedHandler);
        }
        //消息队列初始化,wifi,ping 等数据库初始化
        DatabaseManager.getInstance().init(application);

        // 将过滤器注册到MQTT链接上
        ChannelWrapper.getInstance().registerFilter(getInstance());

        //连接 MQTT 通道
        Initializer.init(application);

        //wifi 信息获取初始化
        INetWatcher.startINetWatcher(application);

        //wifi 扫描线程启动
        INetWatcher.startScanWatcher(application);

        //监听屏幕
        registerScreenReceiver(application);
        return this;
    }


    public static MessageFilterImpl getInstance() {
        return instance;
    }

    /**
     * rssi 回调监听注册，当前信号强度变化
     */
    public void rssiRegister(INetWatcherObserver<Integer> pObserver) {
        INetWatcher.rssiRegister(pObserver);
    }

    public void unRssiRegister(INetWatcherObserver<Integer> pObserver) {
        INetWatcher.unRssiRegister(pObserver);
    }

    /**
     * wifi 状态回调监听，当wifi状态变化：连接未连接,
     * 回调：networkInfo, NetworkInfo.State.CONNECTED，NetworkInfo.State.DISCONNECTED
     */
    public void networkStateRegister(INetWatcherObserver<Pair<NetworkInfo, WifiInfo>> pObserver) {
        INetWatcher.networkStateRegister(pObserver);
    }

    public void unNetworkRegister(INetWatcherObserver<Pair<NetworkInfo, WifiInfo>> pObserver) {
        INetWatcher.unNetWorkStateRegister(pObserver);
    }

    /**
     * Setting null makes sendMessage return false without sending, which is what onTerminate
     * relies on.
     */
    public MessageFilterImpl setMessageListener(MessageListener pMessageHandler) {
        this.mMessageHandler = pMessageHandler;
        return this;
    }

    @Override
    public boolean onMessageFilter(RequestDatagram pRequest) {
        return false;
    }

    /**
     * Returns true only if building and sending the event threw nothing. Any Throwable, including
     * MessageException, gives false.
     */
    public boolean sendMessage(String topic, String jsonStr) {
        if (mMessageHandler != null) {
            try {
                EventDatagram eventUpdatePath = BuildMessageUtilV2.buildPublishEvent(topic, jsonStr, "", "rf-inet");
                mMessageHandler.onEvent(eventUpdatePath);
                return true;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    //监听屏幕变化用于：wifi 上传控制
    private static BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            LogUtil.logI(TAG, "action = " + action);
            // Only screen-off triggers an upload. Screen-on just updates the flag.
            if (Intent.ACTION_SCREEN_ON.equals(action)) {
                isScreenOn = true;
            } else {
                isScreenOn = false;

                //防止重复屏幕变化,60秒之内只执行一次wifi 扫描结果上报
                if (Math.abs(System.currentTimeMillis() - mLastTime) < 60 * 1000L)
                    return;
                mLastTime = System.currentTimeMillis();
                repeatReport();
            }
        }
    };

    private void registerScreenReceiver(Context pContext) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        pContext.registerReceiver(mBatInfoReceiver, intentFilter);

    }

    public static boolean isScreenOn() {
        return isScreenOn;
    }

    /**
     * Uploads one page of at most 10 rows and does not continue to later pages.
     */
    public static void singleReport() {
        DatabaseManager.getInstance().singleExecute(1, null, new SimpleAsynModel.ISimpleTask() {
            @Override
            public Object onExecute(int what, Object param) throws Throwable {
                report(true);
                return null;
            }
        });
    }

    private static void repeatReport() {

        DatabaseManager.getInstance().singleExecute(1, null, new SimpleAsynModel.ISimpleTask() {
            @Override
            public Object onExecute(int what, Object param) throws Throwable {
                report(false);
                return null;
            }
        });
    }

    /**
     * Rows are deleted only after a successful send. On failure they stay in the database for the
     * next report.
     */
    private static void report(boolean pSingle) {

        // Always reads offset 0. Sent rows are deleted, so the next call gets the following batch.
        List<WifiEntity> wifiList = WifiMoudle.getPageWifiEntities(10, 0);
        if (wifiList == null || wifiList.size() == 0)
            return;
        String payload = WifiPayloadEntity.payload("", wifiList);
        LogUtil.logI(TAG, payload);
        boolean sendok = MessageFilterImpl.getInstance().sendMessage("device-net", payload);
        if (sendok) {
            //删除数据
            WifiMoudle.delete(wifiList);
            if (pSingle) return;
            //若还有数据，继续递归
            if (wifiList.size() == 10) {
                repeatReport();
            }
        }
    }

    /**
     * 引擎日志监听
     */
    private void initLog() {
        LogUtil.setShowLog(true);
        LogUtil.setLogger(new ILogger() {
            @Override
            public void logV(String tag, String msg) {
                Log.v(tag,msg);
            }

            @Override
            public void logD(String tag, String msg) {
                Log.d(tag,msg);
            }

            @Override
            public void logI(String tag, String msg) {
                Log.i(tag,msg);
            }

            @Override
            public void logW(String tag, String msg) {
                Log.w(tag,msg);
            }

            @Override
            public void logE(String tag, String msg) {
                Log.e(tag,msg);
            }
        });
    }

    public void onTerminate() {
        mTerminatedHandler = mMessageHandler;
        setMessageListener(null);
        // Until init runs again the filter receives no requests, and sendMessage returns false.
        ChannelWrapper.getInstance().unRegisterFilter(this);
    }

    public static class MessageException extends RuntimeException {
        public MessageException(String pMsg) {
            super(pMsg);
        }
    }

    public interface INetWatcherObserver<T> {
        void onINetWatcherObserver(T pT);
    }


}
