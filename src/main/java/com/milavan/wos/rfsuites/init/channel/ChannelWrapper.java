package com.milavan.wos.rfsuites.init.channel;

import android.content.Context;
import android.util.Log;

import com.milavan.ecn.meta.util.BuildMessageUtil;
import com.milavan.ecs.base.filter.MessageFilter;
import com.milavan.ecs.device.sdk.channel.ConnectionEvent;
import com.milavan.ecs.device.sdk.channel.ConnectionStateListener;
import com.milavan.ecs.device.sdk.channel.MessageListener;
import com.milavan.ecs.device.sdk.mqtt.Device;
import com.milavan.ecs.device.sdk.util.LogUtil;
import com.milavan.ecs.device.sdk.util.MD5Util;
import com.milavan.ecs.sdk.export.EventDatagram;
import com.milavan.ecs.sdk.export.RequestDatagram;
import com.milavan.ecs.sdk.export.ResponseDatagram;
import com.milavan.one.common.config.AppConfig;
import com.milavan.wos.rfsuites.init.config.ecn.RegisterConfig;
import com.milavan.wos.rfsuites.utils.FileUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 *  消息通道包装类
 */
public class ChannelWrapper {
    private static final String TAG = "ChannelWrapper";

    /**
     * Copy-on-write list, so onReceiveRequest can iterate it while filters are registered or
     * removed on other threads.
     */
    private List<MessageFilter<RequestDatagram>> mFilters;

    public Device mqttDevice = null;
    private final static String LOCAL_IP = "127.0.0.1";
    private static final String ENC_CONFIG_FILE_NAME = "RegisterConfig.yaml";//通道配置文件名
    private static final String DEFAULT_SDCARD_FILE_PATH = "ecs_core";//文件存储地址

    /**
     * volatile so that the double-checked lock in getInstance never hands out a partly built
     * instance.
     */
    private static volatile ChannelWrapper instance;


    private ChannelWrapper() {
        mFilters = new CopyOnWriteArrayList<>();
    }


    public static ChannelWrapper getInstance() {
        if (instance == null) {
            synchronized (ChannelWrapper.class) {
                if (instance == null) {
                    instance = new ChannelWrapper();
                }
            }
        }
        return instance;
    }


    /**
     * 获取UdaId
     */
    public String getUdaId() {
        // Returns an empty string until init has created the device. MessageFilterImpl treats an
        // empty udaId as not connected.
        if (mqttDevice == null)
            return "";
        return mqttDevice.getUdaId();
    }

    /**
     * 初始化，当app进程创建的时候。
     */
    public synchronized void init(Context context) throws Exception {
        //加载config文件，初始化使用
        RegisterConfig config = loadConfigFile(context);
        if (config == null) {
            throw new RuntimeException("no config file found");
        }
        // The id is the MD5 of the MAC, so the same hardware always gets the same deviceId.
        String deviceId = generateDeviceId();
        LogUtil.logI(TAG, "-----------------deviceId = " + deviceId);

        // Auto-register passes deviceId twice, along with group code, secret and the loopback IP.
        // Otherwise the UdaId comes from the config file.
        if (config.isAutoRegister()) {
            //调用register 服务接口
            mqttDevice = new Device(
                    config.getRegisterUrl(),
                    deviceId,
                    deviceId,
                    config.getGroupCode(),
                    config.getSecret(),
                    LOCAL_IP
            );
        } else {
            mqttDevice = new Device(
                    deviceId,
                    config.getDeviceUdaId(),
                    config.getRegisterUrl(),
                    config.getSecret()
            );
        }

        //监听request 消息
        mqttDevice.registerMessageListener(new MessageListener() {

            @Override
            public ResponseDatagram onSyncReceiveRequest(RequestDatagram requestDatagram) {
                Log.d(TAG, "onSyncReceiveRequest: " + requestDatagram.toString());
                // Every synchronous request gets a "200" success reply, whatever it contains.
                return BuildMessageUtil.buildSuccessResponse(requestDatagram, "200", "success");
            }

            @Override
            public void onReceiveRequest(RequestDatagram requestDatagram) {
                Log.d(TAG, "onReceiveRequest: " + requestDatagram.toString());
                // Each filter is called in turn. An exception from one is caught so that the
                // remaining filters still run.
                for (MessageFilter<RequestDatagram> filter : mFilters) {
                    try {
                        filter.onMessageFilter(requestDatagram);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onEvent(EventDatagram eventDatagram) {
            }
        });

        //连接状态回调
        mqttDevice.registerConnectionStateListener(new ConnectionStateListener() {
            @Override
            public void onConnectSuccess(ConnectionEvent connectionEvent) {
                Log.d(TAG, "onConnectSuccess: " + connectionEvent.getTargetUrl());
            }

            @Override
            public void onConnectBroken(ConnectionEvent connectionEvent) {
                Log.d(TAG, "onConnectBroken: " + connectionEvent.getTargetUrl());
            }
        });

        // listeners are in place before connect, so every channel the device builds copies them
        if (!mqttDevice.connect()) {
            throw new RuntimeException("connect channel failed !");
        }

        Log.i(TAG, "connect success ! udaId = " + mqttDevice.getUdaId());
    }

    /**
     * 加载配置文件
     */
    private static RegisterConfig loadConfigFile(Context context) {
        // The file name and SD-card folder are fixed. The lookup order between locations is
        // decided by FileUtils.loadWithPriority.
        return FileUtils.loadWithPriority(context, ENC_CONFIG_FILE_NAME,
                DEFAULT_SDCARD_FILE_PATH, RegisterConfig.class);
    }

    private String generateDeviceId() {
        return MD5Util.md5With32(AppConfig.getMac());
    }

    /**
     * Duplicate registrations are ignored, so a filter is never called twice for one request.
     */
    public synchronized void registerFilter(MessageFilter<RequestDatagram> filter) {
        if (mFilters.contains(filter)) {
            return;
        }
        mFilters.add(filter);
    }

    public synchronized void unRegisterFilter(MessageFilter<RequestDatagram> filter) {
        if (mFilters.contains(filter)) {
            mFilters.remove(filter);
        }
    }

    /**
     * mqttDevice stays null until init succeeds, so this must not run before the channel is
     * connected.
     */
    public void sendEvent(EventDatagram datagram, int qos) throws Exception {
        mqttDevice.sendEvent(datagram, qos);
    }

}
