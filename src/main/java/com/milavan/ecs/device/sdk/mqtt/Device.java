/*
 * Wraps one or more MQTT channels for a device and decides which channel carries each message. The
 * constructors only record where connection details come from: a ready MqttConnectionInfo, an
 * MqttConfig, registration request parameters, or registration answers already in hand. connect()
 * calls prepare(), which registers or reuses those details, rebuilds the ChannelInfo list through
 * initMultiChannels and addChannel, and builds channels in channelInit; it then starts every
 * channel that is not yet connected. When two or more channels exist, events go to the master
 * channel for the default entry's uda id, with the non-master channel as a fallback, while
 * requests always use the default entry. Per-channel adapter objects forward traffic to user
 * listeners, answer the switchEnv command that swaps master flags, and schedule a repeating
 * connect() after a disconnect; the master swap and the reconnect scheduling run under the Device
 * monitor.
 */
package com.milavan.ecs.device.sdk.mqtt;

import com.alibaba.fastjson.JSON;
import com.milavan.ecn.meta.util.BuildMessageUtil;
import com.milavan.ecn.meta.util.ExceptionUtil;
import com.milavan.ecn.meta.util.TextUtils;
import com.milavan.ecn.meta.util.UuidUtil;
import com.milavan.ecs.base.constant.Constant;
import com.milavan.ecs.device.sdk.IDevice;
import com.milavan.ecs.device.sdk.channel.ChannelConnectionStateListener;
import com.milavan.ecs.device.sdk.channel.ConnectionEvent;
import com.milavan.ecs.device.sdk.channel.ConnectionStateListener;
import com.milavan.ecs.device.sdk.channel.MessageListener;
import com.milavan.ecs.device.sdk.channel.MqttConfig;
import com.milavan.ecs.device.sdk.channel.MqttInitializer;
import com.milavan.ecs.device.sdk.channel.ResponseCallback;
import com.milavan.ecs.device.sdk.mqtt.threadpool.ConnectThreadPool;
import com.milavan.ecs.device.sdk.register.Actor;
import com.milavan.ecs.device.sdk.register.Channels;
import com.milavan.ecs.device.sdk.register.Register;
import com.milavan.ecs.device.sdk.register.RequestParameters;
import com.milavan.ecs.device.sdk.register.ResponseParameters;
import com.milavan.ecs.device.sdk.register.UdaUdmRegister;
import com.milavan.ecs.device.sdk.util.CertificationType;
import com.milavan.ecs.device.sdk.util.LogUtil;
import com.milavan.ecs.edgecomputenode.model.descriptor.DriverInfo;
import com.milavan.ecs.edgecomputenode.model.descriptor.MqttConnectionInfo;
import com.milavan.ecs.edgecomputenode.model.descriptor.Session;
import com.milavan.ecs.sdk.export.EventData;
import com.milavan.ecs.sdk.export.EventDatagram;
import com.milavan.ecs.sdk.export.Meta;
import com.milavan.ecs.sdk.export.RequestDatagram;
import com.milavan.ecs.sdk.export.ResponseDatagram;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class Device implements IDevice {

    private static final String TAG = Device.class.getSimpleName();
    /**
     * When true, prepare() skips the stored connection info and fetches connection details again
     * on every connect(), including each reconnect. It is volatile because ReconnectTask reads it
     * from a pool thread.
     */
    private volatile boolean isFromUdm = false; // 自动获取ConnectInfo
    /**
     * Every constructor starts this list with defaultChannelInfo as its only entry.
     * initMultiChannels later clears and refills it, and addChannel puts the same default object
     * back as the first entry it adds.
     */
    private List<ChannelInfo> channelInfos = new ArrayList<>();
    /**
     * This is the entry that the plain listener setters, request sending and getUdaId use. Its
     * device id is also the uda id key for master/slave event routing.
     */
    private ChannelInfo defaultChannelInfo = null;

    /**
     * This initializer is used by channelInit only when mqttConfig is null. When it is null as
     * well, channelInit creates a default initializer for each channel.
     */
    private MqttInitializer mqttInitializer = null;

    /**
     * 1.通过IOT获取UDA： registerUrl, name, devId, grpCode, tenantKey, ip
     * 2.通过UDM获取UDA：registerUrl, commandService, ip, devId, name, grpCode, tenantKey, protocol,
     * 3.通过UDA注册信息：registerInfo
     * 4.自定义配置构造函数： deviceName, deviceId, registerUrl, signKey, keepAliveInterval
     */
    private String registerUrl = null; // for 1 and 2
    /**
     * When set, this makes fetchFromUdm call Register.request, or Channels.request if multiple uda
     * ids are present.
     */
    private RequestParameters requestParameters = null; // for 1 and 2
    /**
     * Holds the registration answers that initMultiChannels turns into channels. fetchFromUdm
     * keeps it across connects and replaces or clears it only in the branches that re-register.
     */
    private List<ResponseParameters> responseParametersList = null;
    /**
     * When non-null, channelInit builds a fresh MqttInitializer from it for each channel, and
     * fetchFromUdm registers through it if requestParameters is null.
     */
    private MqttConfig mqttConfig = null; // for 4


    /**
     * isFromUdm stays false and the default entry has no connection info, so prepare() falls
     * through to fetchFromUdm and takes the mqttConfig branch.
     */
    public Device(MqttConfig mqttConfig) {
        this.mqttConfig = mqttConfig;
        defaultChannelInfo = new ChannelInfo();
        channelInfos.add(defaultChannelInfo);
    }

    /**
     * Because the connection info is already present and isFromUdm is false, prepare() goes
     * straight to channelInit and never registers. A null initializer is allowed, because
     * channelInit substitutes a default one.
     */
    public Device(MqttConnectionInfo mqttConnectionInfo, MqttInitializer mqttInitializer) {
        defaultChannelInfo = new ChannelInfo();
        defaultChannelInfo.mqttConnectionInfo = mqttConnectionInfo;
        channelInfos.add(defaultChannelInfo);
        this.mqttInitializer = mqttInitializer;
    }

    public Device(MqttConnectionInfo mqttConnectionInfo) {
        this(mqttConnectionInfo, null);
    }

    /**
     * Gives a single registration answer with a default initializer. Channels come from addChannel
     * on the first connect().
     */
    public Device(ResponseParameters registerInfo) {
        this(registerInfo, new MqttInitializer());
    }

    /**
     * Registers by device identity through the seven-argument constructor, using a default
     * initializer.
     */
    public Device(String registerUrl, String name, String devId, String grpCode, String tenantKey, String ip) {
        this(registerUrl, name, devId, grpCode, tenantKey, ip, new MqttInitializer());
    }

    /**
     * Leaves the initializer null, so channelInit later creates a default one per channel.
     */
    public Device(String registerUrl, String[] udaIds, String tenantKey) {
        this(registerUrl, udaIds, tenantKey, null);
    }

    /**
     * Passes a null initializer. The protocol argument becomes the one driver entry in the
     * registration request.
     */
    public Device(String registerUrl, String commandService, String ip, String devId, String name, String grpCode,
                  String tenantKey, CloudProtocol protocol) {
        this(registerUrl, commandService, ip, devId, name, grpCode, tenantKey, protocol, null);
    }

    /**
     * Takes keep-alive, in-flight, wait time and QoS from Constant. Auto reconnect and clean
     * session are both false.
     */
    public Device(String deviceName, String deviceId, String registerUrl, String signKey) {
        this(deviceName, deviceId, registerUrl, signKey, Constant.MQTT_KEEP_ALIVE_INTERVAL, Constant.MQTT_MAX_IN_FLIGHT,
                Constant.MQTT_TIME_TO_WAIT_IN_MS, Constant.MQTT_QOS, false, false);
    }

    public Device(String deviceName, String deviceId, String registerUrl, String signKey, int keepAliveInterval,
                  int maxInflight) {
        this(deviceName, deviceId, registerUrl, signKey, keepAliveInterval, maxInflight, Constant.MQTT_TIME_TO_WAIT_IN_MS,
                Constant.MQTT_QOS, false, false);
    }

    /**
     * Sets isFromUdm, so every connect() re-registers through the mqttConfig branch of
     * fetchFromUdm using the register URL and sign key.
     */
    public Device(String deviceName, String deviceId, String registerUrl, String signKey, int keepAliveInterval,
                  int maxInflight, int timeToWaitInMillis, int qos, boolean autoReconnect, boolean cleanSession) {
        mqttConfig = new MqttConfig();
        mqttConfig.setDeviceId(deviceId);
        mqttConfig.setDeviceName(deviceName);
        mqttConfig.setRegisterUrl(registerUrl);
        mqttConfig.setSignKey(signKey);
        mqttConfig.setKeepAliveInterval(keepAliveInterval);
        mqttConfig.setMaxInflight(maxInflight);
        mqttConfig.setTimeToWaitInMillis(timeToWaitInMillis);
        mqttConfig.setQos(qos);
        mqttConfig.setAutoReconnect(autoReconnect);
        mqttConfig.setCleanSession(cleanSession);
        defaultChannelInfo = new ChannelInfo();
        channelInfos.add(defaultChannelInfo);
        isFromUdm = true;
    }

    /**
     * No register URL is set and isFromUdm stays false, so fetchFromUdm sees an empty URL and
     * calls register(), which builds the broker-credential registration.
     */
    public Device(String deviceName, String deviceId, String brokerIP, String brokerPort, String productKey,
                  String deviceSecret, int keepAliveInterval, int maxInflight, int timeToWaitInMillis, int qos,
                  boolean autoReconnect, boolean cleanSession, boolean sslOpen) {
        mqttConfig = new MqttConfig();
        mqttConfig.setDeviceName(deviceName);
        mqttConfig.setDeviceId(deviceId);
        mqttConfig.setBrokerPort(brokerPort);
        mqttConfig.setBrokerIP(brokerIP);
        mqttConfig.setProductKey(productKey);
        mqttConfig.setDeviceSecret(deviceSecret);
        mqttConfig.setKeepAliveInterval(keepAliveInterval);
        mqttConfig.setMaxInflight(maxInflight);
        mqttConfig.setTimeToWaitInMillis(timeToWaitInMillis);
        mqttConfig.setQos(qos);
        mqttConfig.setAutoReconnect(autoReconnect);
        mqttConfig.setCleanSession(cleanSession);
        mqttConfig.setSslOpen(sslOpen);
        defaultChannelInfo = new ChannelInfo();
        channelInfos.add(defaultChannelInfo);
    }

    /**
     * Requests registration with a fixed command service and three driver entries: link and aliyun
     * for the cloud driver, and grpc. Only link and aliyun sessions later become channels in
     * addChannel.
     */
    public Device(String registerUrl, String name, String devId, String grpCode, String tenantKey, String ip,
                  MqttInitializer mqttInitializer) {
        this.requestParameters = new RequestParameters();
        this.requestParameters.setActor(Actor.Device);
        this.requestParameters.setCommandService("com.milavan.ecs.device.general");
        this.requestParameters.setDevId(devId);
        this.requestParameters.setGrpCode(grpCode);
        this.requestParameters.setTenantKey(tenantKey);
        this.requestParameters.setIp(ip);
        this.requestParameters.setName(name);
        List<DriverInfo> driverInfoList = new ArrayList<>();
        driverInfoList.add(new DriverInfo("com.milavan.ecs.cloud.driver", "", "client", "link"));
        driverInfoList.add(new DriverInfo("com.milavan.ecs.cloud.driver", "", "client", "aliyun"));
        driverInfoList.add(new DriverInfo("com.milavan.ecs.grpc.driver", "", "client", "grpc"));
        this.requestParameters.setDriverInfoList(driverInfoList);

        this.registerUrl = registerUrl;
        this.defaultChannelInfo = new ChannelInfo();
        // Replaces the list created by the field initializer, so the default entry stays its only
        // element.
        this.channelInfos = new ArrayList<>();
        this.channelInfos.add(defaultChannelInfo);
        this.mqttInitializer = mqttInitializer;
        isFromUdm = true;
    }

    /**
     * Like the constructor above, but with a caller-chosen command service and a single
     * cloud-driver entry whose protocol is protocol.toString(). protocol must therefore be
     * non-null.
     */
    public Device(String registerUrl, String commandService, String ip, String devId, String name, String grpCode,
                  String tenantKey, CloudProtocol protocol, MqttInitializer mqttInitializer) {
        RequestParameters requestParams = new RequestParameters();
        requestParams.setActor(Actor.Device);
        requestParams.setCommandService(commandService);
        requestParams.setDevId(devId);
        requestParams.setGrpCode(grpCode);
        requestParams.setTenantKey(tenantKey);
        requestParams.setIp(ip);
        requestParams.setName(name);
        List<DriverInfo> driverInfoList = new ArrayList<>();
        driverInfoList.add(new DriverInfo("com.milavan.ecs.cloud.driver", "", "client", protocol.toString()));
        requestParams.setDriverInfoList(driverInfoList);

        this.registerUrl = registerUrl;
        this.requestParameters = requestParams;
        this.defaultChannelInfo = new ChannelInfo();
        this.channelInfos.add(defaultChannelInfo);
        this.mqttInitializer = mqttInitializer;
        isFromUdm = true;
    }

    /**
     * Sets multipleUdaIds, so fetchFromUdm calls Channels.request instead of Register.request. No
     * actor or command service is set on this request.
     */
    public Device(String registerUrl, String[] udaIds, String tenantKey, MqttInitializer mqttInitializer) {
        this.registerUrl = registerUrl;
        this.requestParameters = new RequestParameters();
        this.requestParameters.setTenantKey(tenantKey);
        this.requestParameters.setMultipleUdaIds(udaIds);
        this.defaultChannelInfo = new ChannelInfo();
        this.channelInfos.add(defaultChannelInfo);
        this.mqttInitializer = mqttInitializer;
        isFromUdm = true;
    }

    public Device(ResponseParameters registerInfo, MqttInitializer mqttInitializer) {
        defaultChannelInfo = new ChannelInfo();
        channelInfos.add(defaultChannelInfo);
        responseParametersList = new ArrayList<>();
        responseParametersList.add(registerInfo);
        this.mqttInitializer = mqttInitializer;
    }

    /**
     * Keeps the caller's list object itself. Changes the caller makes before connect() are seen by
     * initMultiChannels.
     */
    public Device(List<ResponseParameters> registerInfos, MqttInitializer mqttInitializer) {
        defaultChannelInfo = new ChannelInfo();
        channelInfos = new ArrayList<>();
        channelInfos.add(defaultChannelInfo);
        responseParametersList = registerInfos;
        this.mqttInitializer = mqttInitializer;
    }

    /**
     * 初始化通道.
     */
    private void channelInit() throws Exception {
        LogUtil.logD(TAG, "Channel Init: MQTT Channels: " + channelInfos.size());
        if (channelInfos == null || channelInfos.isEmpty()) {
            throw new Exception("Channel Infos is null or empty");
        }
        for (ChannelInfo channelInfo : channelInfos) {
            if (channelInfo.mqttConnectionInfo != null) {
                if (channelInfo.mqttChannel == null) {
                    channelInfo.mqttChannel = new MqttChannel(channelInfo.mqttConnectionInfo);
                    MqttInitializer init;
                    // An MqttConfig takes precedence over a supplied initializer. Each channel
                    // gets its own initializer built from it.
                    if (mqttConfig != null) {
                        init = new MqttInitializer(this.mqttConfig);
                    } else {
                        init = this.mqttInitializer != null ? this.mqttInitializer : new MqttInitializer();
                    }
                    // Each channel gets its own adapters bound to its ChannelInfo. Callbacks
                    // therefore read that entry's current listeners and can replace its
                    // mqttChannel.
                    channelInfo.mqttChannel.init(init, new UserMessageListener(channelInfo),
                            new UserConnectionStateCallback(channelInfo));
                }
            }
        }
    }

    /**
     * Always returns true or throws. The register URL decides between two registration modes. With
     * no URL, the broker IP, port, product key and device secret are used. Otherwise the URL,
     * name, id and sign key are used. The result becomes the default entry's connection info and
     * must be non-null, because its device id is read right away.
     */
    private boolean register(MqttConfig mqttConfig) throws Exception {
        UdaUdmRegister udaUdmRegister;
        if (mqttConfig.getRegisterUrl() == null || "".equals(mqttConfig.getRegisterUrl())) {
            udaUdmRegister = new UdaUdmRegister(mqttConfig.getDeviceName(), mqttConfig.getDeviceId(),
                    mqttConfig.getProductKey(), mqttConfig.getBrokerIP(), mqttConfig.getBrokerPort(),
                    mqttConfig.getDeviceSecret());
        } else {
            udaUdmRegister = new UdaUdmRegister(mqttConfig.getRegisterUrl(), mqttConfig.getDeviceName(),
                    mqttConfig.getDeviceId(), mqttConfig.getSignKey());
        }
        udaUdmRegister.setSslOpen(mqttConfig.isSslOpen());
        defaultChannelInfo.mqttConnectionInfo = udaUdmRegister.getMqttRegisterResult();
        LogUtil.logD(TAG, "Manual Register UdaId: " + defaultChannelInfo.mqttConnectionInfo.getDeviceId());
        return true;
    }

    /**
     * Turns one registration answer into channels: one for every session, in a link or aliyun
     * driver, whose user contains "&".
     */
    private void addChannel(ResponseParameters responseParameters) {
        LogUtil.logI(TAG, "--------add channels driverInfo size = " + responseParameters.getDriverInfos().size());
        for (DriverInfo driverInfo : responseParameters.getDriverInfos()) {
            // Drivers with no sessions are skipped before the protocol check.
            if (driverInfo.getSessions().size() == 0) {
                continue;
            }
            LogUtil.logI(TAG, "driverInfo.getSessions().size() = " + driverInfo.getSessions().size());
            // Only link and aliyun, compared case-insensitively, produce channels. Other
            // protocols, such as grpc, are skipped.
            if (!CloudProtocol.LINK.getName().equalsIgnoreCase(driverInfo.getProtocol())
                    && !CloudProtocol.ALIYUN.getName().equalsIgnoreCase(driverInfo.getProtocol())) {
                continue;
            }
            for (Session session : driverInfo.getSessions()) {
                String user = session.getUser();
                // getUser must not return null here. Users without "&" produce no channel.
                if (user.contains("&")) {
                    // The product key is the second "&"-separated part. For example, the user
                    // "dev&pk1" gives "pk1".
                    String productKey = user.split("&")[1];
                    ChannelInfo channelInfo;
                    // The first channel added after initMultiChannels cleared the list reuses the
                    // default object, so the default entry keeps its listeners and identity. Later
                    // channels are new objects that copy the default entry's current listeners.
                    if (channelInfos.size() == 0) {
                        channelInfo = defaultChannelInfo;
                    } else {
                        channelInfo = new ChannelInfo();
                        channelInfo.messageListener = defaultChannelInfo.messageListener;
                        channelInfo.connectionStateListener = defaultChannelInfo.connectionStateListener;
                    }
                    channelInfo.mqttConnectionInfo = new MqttConnectionInfo();
                    // Channels built from registration answers always have SSL turned on.
                    channelInfo.mqttConnectionInfo.setSslOpen(true);
                    if (null != responseParameters.getEcnInfo()) {
                        channelInfo.mqttConnectionInfo.setDeviceName(responseParameters.getEcnInfo().getName());
                    } else {
                        channelInfo.mqttConnectionInfo.setDeviceName(
                                "default_channels" + ": " + session.getUdaId() + "$" + driverInfo.getProtocol());
                    }

                    // The protocol picks the certification type and topic pair. Link uses /get and
                    // /update. Any other protocol that reached this point, which means aliyun,
                    // uses /command and /event.
                    if (CloudProtocol.LINK.getName().equalsIgnoreCase(driverInfo.getProtocol())) {
                        channelInfo.mqttConnectionInfo.setCertificationType(CertificationType.iotLink);
                        channelInfo.mqttConnectionInfo.setCommandTopic("/get");
                        channelInfo.mqttConnectionInfo.setEventTopic("/update");
                    } else {
                        channelInfo.mqttConnectionInfo.setCertificationType(CertificationType.aliyun);
                        channelInfo.mqttConnectionInfo.setCommandTopic("/command");
                        channelInfo.mqttConnectionInfo.setEventTopic("/event");
                    }
                    channelInfo.mqttConnectionInfo.setProductKey(productKey);
                    channelInfo.mqttConnectionInfo.setRrpcRequestTopic("/rrpc/request");
                    channelInfo.mqttConnectionInfo.setRrpcResponseTopic("/rrpc/response");
                    // With ECN info present, every channel from this answer takes the ECN's uda
                    // id. Link and aliyun sessions then share one device id and can be told apart
                    // only by isMaster.
                    if (null == responseParameters.getEcnInfo()) {
                        channelInfo.mqttConnectionInfo.setDeviceId(session.getUdaId());
                    } else {
                        channelInfo.mqttConnectionInfo.setDeviceId(responseParameters.getEcnInfo().getUdaId());
                    }
                    channelInfo.mqttConnectionInfo.setBrokerUrl(session.getAddress());
                    channelInfo.mqttConnectionInfo.setClientId(session.getClientId());
                    channelInfo.mqttConnectionInfo.setUserName(session.getUser());
                    channelInfo.mqttConnectionInfo.setUserPwd(session.getPassword());
                    // isMaster comes from the session. Only switchEnv changes it later.
                    channelInfo.isMaster = session.isMaster();
                    channelInfo.protocol = driverInfo.getProtocol();
                    LogUtil.logD(TAG, "Auto Register UdaId: " + session.getUdaId());
                    channelInfos.add(channelInfo);
                }
            }
        }
    }

    /**
     * Stops and closes every non-default channel, then rebuilds the whole list from
     * responseParametersList. The default entry is skipped here, so its channel, if still open,
     * stays attached. Only the default object is reused by addChannel; listeners that were set per
     * uda id on other entries are lost, and the new entries copy the default entry's listeners
     * instead.
     */
    private void initMultiChannels() throws Exception {
        for (ChannelInfo oldInfo : channelInfos) {
            if (oldInfo != defaultChannelInfo && oldInfo.mqttChannel != null) {
                oldInfo.mqttChannel.stop();
                oldInfo.mqttChannel.close();
                oldInfo.mqttChannel = null;
            }
        }
        channelInfos.clear();
        for (ResponseParameters resParams : responseParametersList) {
            addChannel(resParams);
        }
    }

    /**
     * Returns true when at least one entry is ready for channelInit. Entries that already have
     * their own connection info are reused only when isFromUdm is false.
     */
    private boolean prepare() throws Exception {
        if (isFromUdm) {
            return this.fetchFromUdm();
        }
        if (defaultChannelInfo.mqttConnectionInfo != null) {
            channelInit();
            return true;
        }
        return fetchFromUdm();
    }

    private boolean fetchFromUdm() throws Exception {
        LogUtil.logI(TAG, "----------fetchFromUdm");
        // Registration parameters take precedence over mqttConfig when both are set.
        if (this.requestParameters != null) {
            if (this.requestParameters.getMultipleUdaIds() == null) {
                ResponseParameters response = Register.request(registerUrl, this.requestParameters);
                // When the request returns null, the list from an earlier call or from the
                // constructor is kept, and the channels are rebuilt from it below.
                if (response != null) {
                    if (responseParametersList == null) {
                        responseParametersList = new ArrayList<>(4);
                    } else {
                        responseParametersList.clear();
                    }
                    responseParametersList.add(response);
                }
            } else {
                // The result replaces the list directly. A null result makes the check below fail,
                // and prepare() returns false.
                responseParametersList = Channels.request(registerUrl, this.requestParameters);
            }
        } else if (this.mqttConfig != null) {
            // An empty register URL, or one containing "fetchConnectInfo", takes the
            // single-channel path. This sets only the default entry and skips initMultiChannels.
            if (TextUtils.isEmpty(mqttConfig.getRegisterUrl()) || mqttConfig.getRegisterUrl().contains("fetchConnectInfo")) {
                if (register(mqttConfig)) {
                    channelInit();
                    return true;
                }
            } else {
                ResponseParameters res = Register.request(mqttConfig.getRegisterUrl(), mqttConfig.getDeviceName(),
                        mqttConfig.getDeviceId(), mqttConfig.getSignKey());
                if (responseParametersList == null) {
                    responseParametersList = new ArrayList<>();
                } else {
                    // each connect registers anew; the previous answer must not add its channels again
                    responseParametersList.clear();
                }
                if (res != null) {
                    responseParametersList.add(res);
                }
            }
        }
        // This step is reached by every branch except the single-channel register path. With the
        // registerInfo constructors, both parameter fields are null and only this step runs,
        // rebuilding channels from the stored answers on each connect.
        if (responseParametersList != null && responseParametersList.size() > 0) {
            initMultiChannels();
            if (channelInfos.size() > 0) {
                channelInit();
                return true;
            }
        }
        return false;
    }

    /**
     * Runs under the Device monitor, which is shared with the callbacks and ReconnectTask, so a
     * manual connect and a scheduled reconnect cannot interleave. Returns true once preparation
     * succeeds, even if some channels were skipped.
     */
    public boolean connect() throws Exception {
        synchronized (this) {
            LogUtil.logI(TAG, "----------begin connecting ........");
            if (prepare()) {
                for (ChannelInfo channelInfo : channelInfos) {
                    // Channels that are already connected are left alone, so a reconnect restarts
                    // only the ones that dropped.
                    if (channelInfo.mqttChannel != null && !channelInfo.mqttChannel.isConnected()) {
                        channelInfo.mqttChannel.start();
                    } else {
                        LogUtil.logE(TAG, "the channel: " + channelInfo.mqttConnectionInfo.getDeviceId() +
                                " is null or has connected");
                    }
                }
                return true;
            }
            return false;
        }
    }

    /**
     * Stops the channels without closing them, then cancels any pending reconnect cycle under the
     * monitor. Always returns true unless stop throws.
     */
    public boolean disconnect() throws Exception {
        for (ChannelInfo channelInfo : channelInfos) {
            if (channelInfo.mqttChannel != null) {
                channelInfo.mqttChannel.stop();
            }
        }
        synchronized (this) {
            stopCycleReconnect();
        }
        return true;
    }

    @Override
    public int sendEvent(EventDatagram eventMsg) throws Exception {
        if (defaultChannelInfo != null && defaultChannelInfo.mqttChannel != null) {
            if (channelInfos.size() < 2) {
                return defaultChannelInfo.mqttChannel.sendEvent(eventMsg);
            } else {
                String udaId = defaultChannelInfo.mqttConnectionInfo.getDeviceId();
                MqttChannel masterChannel = findChannelByUdaID(udaId, true);
                MqttChannel slaveChannel;
                if (masterChannel != null && masterChannel.isConnected()) {
                    return masterChannel.sendEvent(eventMsg);
                } else {
                    LogUtil.logE(TAG, "master channel send failed, try slave channel");
                    slaveChannel = findChannelByUdaID(udaId, false);
                    if (slaveChannel != null && slaveChannel.isConnected()) {
                        return slaveChannel.sendEvent(eventMsg);
                    } else if (slaveChannel == null) {
                        LogUtil.logE(TAG, "no available channels");
                    } else {
                        LogUtil.logE(TAG, "slave Channel Send Failed!");
                    }
                }
            }
        }
        return -1;
    }

    @Override
    public int sendRequest(RequestDatagram requestMsg) throws Exception {
        if (defaultChannelInfo != null && defaultChannelInfo.mqttChannel != null) {
            return defaultChannelInfo.mqttChannel.sendRequest(requestMsg);
        }
        return -1;
    }

    /**
     * Same routing as sendEvent(EventDatagram), with the timeout passed to whichever channel
     * sends.
     */
    public int sendEvent(EventDatagram eventMsg, int timeout) throws Exception {
        if (defaultChannelInfo != null && defaultChannelInfo.mqttChannel != null) {
            if (channelInfos.size() < 2) {
                return defaultChannelInfo.mqttChannel.sendEvent(eventMsg, timeout);
            } else {
                String udaId = defaultChannelInfo.mqttConnectionInfo.getDeviceId();
                MqttChannel masterChannel = findChannelByUdaID(udaId, true);
                MqttChannel slaveChannel;
                if (masterChannel != null && masterChannel.isConnected()) {
                    return masterChannel.sendEvent(eventMsg, timeout);
                } else {
                    LogUtil.logE(TAG, "master channel send failed, try slave channel");
                    slaveChannel = findChannelByUdaID(udaId, false);
                    if (slaveChannel != null && slaveChannel.isConnected()) {
                        return slaveChannel.sendEvent(eventMsg, timeout);
                    } else if (slaveChannel == null) {
                        LogUtil.logE(TAG, "no available channels");
                    } else {
                        LogUtil.logE(TAG, "slave Channel Send Failed!");
                    }
                }
            }
        }
        return -1;
    }

    /**
     * Same routing again; the explicit topic is passed through to the chosen channel.
     */
    public int sendEvent(String topic, EventDatagram eventMsg, int timeout) throws Exception {
        if (defaultChannelInfo != null && defaultChannelInfo.mqttChannel != null) {
            if (channelInfos.size() < 2) {
                return defaultChannelInfo.mqttChannel.sendEvent(topic, eventMsg, timeout);
            } else {
                String udaId = defaultChannelInfo.mqttConnectionInfo.getDeviceId();
                MqttChannel masterChannel = findChannelByUdaID(udaId, true);
                MqttChannel slaveChannel;
                if (masterChannel != null && masterChannel.isConnected()) {
                    return masterChannel.sendEvent(topic, eventMsg, timeout);
                } else {
                    LogUtil.logE(TAG, "master channel send failed, try slave channel");
                    slaveChannel = findChannelByUdaID(udaId, false);
                    if (slaveChannel != null && slaveChannel.isConnected()) {
                        return slaveChannel.sendEvent(topic, eventMsg, timeout);
                    } else if (slaveChannel == null) {
                        LogUtil.logE(TAG, "no available channels");
                    } else {
                        LogUtil.logE(TAG, "slave Channel Send Failed!");
                    }
                }
            }
        }
        return -1;
    }

    @Override
    public ResponseDatagram sendSyncRequest(RequestDatagram requestMsg) throws Exception {

        if (defaultChannelInfo != null && defaultChannelInfo.mqttChannel != null) {
            return defaultChannelInfo.mqttChannel.sendSyncRequest(requestMsg);
        }
        return null;
    }

    @Override
    public int sendAsyncRequest(RequestDatagram requestMsg, ResponseCallback callback) throws Exception {
        if (defaultChannelInfo != null && defaultChannelInfo.mqttChannel != null) {
            return defaultChannelInfo.mqttChannel.sendAsyncRequest(requestMsg, callback);
        }
        return -1;
    }

    /**
     * Only the default entry is changed. Channels that addChannel creates later copy this
     * listener, but entries that already exist keep their own.
     */
    public void registerMessageListener(MessageListener messageListener) {
        if (defaultChannelInfo != null) {
            defaultChannelInfo.messageListener = messageListener;
        } else {
            LogUtil.logE(TAG, "defaultChannelInfo is null");
        }
    }

    public void registerConnectionStateListener(ConnectionStateListener connectionStateListener) {
        if (defaultChannelInfo != null) {
            defaultChannelInfo.connectionStateListener = connectionStateListener;
        } else {
            LogUtil.logE(TAG, "defaultChannelInfo is null");
        }
    }

    /**
     * Sets the listener on every entry whose device id matches case-insensitively, which can be
     * both the master and the slave. A later rebuild in initMultiChannels replaces non-default
     * entries, so the listener must be set again after that.
     */
    public void registerMessageListener(MessageListener messageListener, String udaId) {
        for (ChannelInfo channelInfo : channelInfos) {
            if (channelInfo.mqttConnectionInfo != null &&
                    channelInfo.mqttConnectionInfo.getDeviceId().equalsIgnoreCase(udaId)) {
                channelInfo.messageListener = messageListener;
            }
        }
    }

    public void registerConnectionStateListener(ConnectionStateListener connectionStateListener, String udaId) {
        for (ChannelInfo channelInfo : channelInfos) {
            if (channelInfo.mqttConnectionInfo != null &&
                    channelInfo.mqttConnectionInfo.getDeviceId().equalsIgnoreCase(udaId)) {
                channelInfo.connectionStateListener = connectionStateListener;
            }
        }
    }

    /**
     * Returns the first entry in list order that matches the uda id case-insensitively, has the
     * requested role and has a channel. The lock makes the lookup see isMaster changes from
     * switchEnv as a whole.
     */
    private MqttChannel findChannelByUdaID(String udaId, boolean isMaster) {
        synchronized (this) {
            for (ChannelInfo channelInfo : channelInfos) {
                if (channelInfo.mqttConnectionInfo != null &&
                        channelInfo.mqttConnectionInfo.getDeviceId().equalsIgnoreCase(udaId)) {
                    if (channelInfo.isMaster == isMaster && channelInfo.mqttChannel != null) {
                        LogUtil.logD(TAG, "channel type: " + channelInfo.protocol);
                        return channelInfo.mqttChannel;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Routes by an explicit uda id instead of the default entry's id. There is no single-channel
     * shortcut here, so even a lone channel must be connected and match the id.
     */
    public int sendEvent(EventDatagram eventMsg, int timeout, String udaId) throws Exception {
        MqttChannel masterChannel = findChannelByUdaID(udaId, true);
        if (masterChannel != null && masterChannel.isConnected()) {
            return masterChannel.sendEvent(eventMsg, timeout);
        } else {
            LogUtil.logE(TAG, "master channel send failed, try slave channel");
            MqttChannel slaveChannel = findChannelByUdaID(udaId, false);
            if (slaveChannel != null && slaveChannel.isConnected()) {
                return slaveChannel.sendEvent(eventMsg, timeout);
            } else if (slaveChannel == null) {
                LogUtil.logE(TAG, "no available channels");
            } else {
                LogUtil.logE(TAG, "slave Channel Send Failed!");
            }
        }
        return -1;
    }

    /**
     * Builds a complete event datagram with the current time, version "2.0" and a new trace id,
     * then routes it through sendEvent with the given uda id.
     */
    public int sendEventContent(String event, String payload, int timeout, String udaId) throws Exception {
        // The fully qualified name is needed because this System class would otherwise clash with
        // java.lang.System, which the next line uses.
        com.milavan.ecs.sdk.export.System system = new com.milavan.ecs.sdk.export.System();
        system.setTime(System.currentTimeMillis());
        system.setUdaVer("2.0");

        Meta meta = new Meta();
        meta.setUdaId(udaId);
        meta.setTraceId(UuidUtil.getUuid32());

        EventData data = new EventData();
        data.setEvent(event);
        data.setPayload(payload);


        EventDatagram eventMsg = new EventDatagram();
        eventMsg.setSystem(system);
        eventMsg.setMeta(meta);
        eventMsg.setData(data);

        return sendEvent(eventMsg, timeout, udaId);
    }

    /**
     * Returns null until the default channel has been built, even if its connection info is
     * already known.
     */
    public String getUdaId() {
        if (defaultChannelInfo != null && defaultChannelInfo.mqttChannel != null) {
            return defaultChannelInfo.mqttConnectionInfo.getDeviceId();
        }
        return null;
    }

    /**
     * Holds the single repeating reconnect task for the whole device, shared by all channels. It
     * is read and written only under the Device monitor.
     */
    private ScheduledFuture reconnectFuture;

    private void stopCycleReconnect() {
        if (reconnectFuture != null) {
            // Passing false lets a connect() that is already running in the task finish, while
            // stopping later runs.
            reconnectFuture.cancel(false);
            reconnectFuture = null;
        }
    }

    /**
     * A mutable record per channel, shared between Device and that channel's two adapter objects.
     * Its fields are package-private and changed in place, so swapping a listener or a channel
     * takes effect on the next callback.
     */
    static class ChannelInfo {
        MqttConnectionInfo mqttConnectionInfo = null;
        MqttChannel mqttChannel = null;
        MessageListener messageListener = null;
        ConnectionStateListener connectionStateListener = null;
        boolean isMaster;
        String protocol;
    }

    /**
     * Adapts channel callbacks for one entry. Synchronous requests first pass through the
     * switchEnv handler. Everything else goes to whatever messageListener the entry holds at the
     * moment of the call.
     */
    private class UserMessageListener implements MessageListener {

        private ChannelInfo channelInfo;

        public UserMessageListener(ChannelInfo channelInfo) {
            this.channelInfo = channelInfo;
        }


        /**
         * Returns null for anything that is not a switchEnv command, so the caller forwards it to
         * the user listener. For switchEnv, the payload names the new master user and the previous
         * one.
         */
        private ResponseDatagram switchEnv(RequestDatagram data) {
            if (data == null || data.getData() == null) {
                return null;
            }
            String cmd = data.getData().getCommand();
            if (!"switchEnv".equals(cmd)) {
                return null;
            }
            try {
                LogUtil.logD(TAG, "~~~~~~~~~~~~~~~~~~~~~~~~" + channelInfo.mqttConnectionInfo.getUserName() + "~~~~~~~~~~~~~~~~~~~~~~~~");
                // Only channel.user and preChannel.user are read from the parsed object. A
                // malformed payload throws and is answered by the catch below.
                SwitchEnv switchEnv = JSON.parseObject(data.getData().getPayload(), SwitchEnv.class);
                boolean isCurrentMaster = false;
                boolean isCurrentSlave = false;
                if (switchEnv != null && switchEnv.channel != null && switchEnv.preChannel != null) {
                    synchronized (Device.this) {
                        // The loop variable hides the field, so inside both loops channelInfo
                        // means each list entry, not this listener's own channel. The master is
                        // matched by user name, not by uda id.
                        for (ChannelInfo channelInfo : channelInfos) {
                            if (channelInfo.mqttConnectionInfo.getUserName().equals(switchEnv.channel.user)) {
                                channelInfo.isMaster = true;
                                isCurrentMaster = true;
                                LogUtil.logD(TAG, "Current Channel " + switchEnv.channel.user);
                                LogUtil.logD(TAG, "Current Protoc " + channelInfo.protocol);
                                break;
                            }
                        }
                        // This loop runs after the first one. If both users name the same channel,
                        // that channel ends up as non-master.
                        for (ChannelInfo channelInfo : channelInfos) {
                            if (channelInfo.mqttConnectionInfo.getUserName().equals(switchEnv.preChannel.user)) {
                                channelInfo.isMaster = false;
                                isCurrentSlave = true;
                                LogUtil.logD(TAG, "Pre Channel " + switchEnv.preChannel.user);
                                LogUtil.logD(TAG, "Pre Protoc " + channelInfo.protocol);
                                break;
                            }
                        }
                        // Success needs both users found. For example, if only the new master
                        // matches, its flag is already set to true, yet the answer is "-1"
                        // "failed".
                        if (isCurrentMaster && isCurrentSlave) {
                            return BuildMessageUtil.buildSuccessResponse(data, "0", "success");
                        }
                    }
                }
                return BuildMessageUtil.buildErrorResponse(data, "-1", "failed");
            } catch (Exception e) {
                e.printStackTrace();
                return BuildMessageUtil.buildErrorResponse(data, "-1", e.getMessage());
            }
        }

        @Override
        public ResponseDatagram onSyncReceiveRequest(RequestDatagram requestMsg) {
            ResponseDatagram responseMsg = switchEnv(requestMsg);
            if (responseMsg != null) {
                return responseMsg;
            }
            if (this.channelInfo != null && this.channelInfo.messageListener != null) {
                return this.channelInfo.messageListener.onSyncReceiveRequest(requestMsg);
            } else {
                LogUtil.logE(TAG, "messageListener is null");
            }
            return null;
        }

        @Override
        public void onReceiveRequest(RequestDatagram requestMsg) {
            if (this.channelInfo != null && this.channelInfo.messageListener != null) {
                this.channelInfo.messageListener.onReceiveRequest(requestMsg);
            } else {
                LogUtil.logE(TAG, "messageListener is null");
            }
        }

        @Override
        public void onEvent(EventDatagram eventMsg) {
            if (this.channelInfo != null && this.channelInfo.messageListener != null) {
                this.channelInfo.messageListener.onEvent(eventMsg);
            } else {
                LogUtil.logE(TAG, "messageListener is null");
            }
        }
    }

    /**
     * Reports connection changes for one entry and drives the device-wide reconnect cycle.
     */
    private class UserConnectionStateCallback implements ChannelConnectionStateListener {

        private ChannelInfo channelInfo;

        public UserConnectionStateCallback(ChannelInfo channelInfo) {
            this.channelInfo = channelInfo;
        }

        @Override
        public void onConnect(String targetUrl) {
            synchronized (Device.this) {
                LogUtil.logI(TAG, "---------------------onConnect: " + targetUrl);
                // A successful connect on any channel cancels the shared reconnect task, even
                // while other channels are still down.
                stopCycleReconnect();
                if (this.channelInfo != null && this.channelInfo.connectionStateListener != null) {
                    ConnectionEvent event = new ConnectionEvent();
                    event.setSource(this.channelInfo.mqttConnectionInfo.toString());
                    event.setTargetUrl(targetUrl);
                    this.channelInfo.connectionStateListener.onConnectSuccess(event);
                }
            }
        }

        @Override
        public void onDisconnect(String targetUrl) {
            synchronized (Device.this) {
                LogUtil.logE(TAG, "-----------------------onDisconnect: " + targetUrl);
                // The channel is closed and set to null only when a message listener is set.
                // channelInit then builds a new channel on reconnect. Without one, the old channel
                // stays attached and connect() just restarts it.
                if (channelInfo.messageListener != null) {
                    channelInfo.mqttChannel.close();
                    channelInfo.mqttChannel = null;
                    if (channelInfo.connectionStateListener != null) {
                        ConnectionEvent event = new ConnectionEvent();
                        event.setSource(this.channelInfo.mqttConnectionInfo.toString());
                        event.setTargetUrl(targetUrl);
                        channelInfo.connectionStateListener.onConnectBroken(event);
                    }
                }
                try {
                    LogUtil.logI(TAG, "try to reconnect ...");
                    stopCycleReconnect();
                    ScheduledExecutorService scheduledExecutorService = ConnectThreadPool.getScheduleExecutor();
                    // Any earlier cycle is cancelled first, so at most one task runs. The first
                    // attempt comes after 3 seconds, then 5 seconds after each attempt finishes,
                    // until onConnect or disconnect cancels it.
                    reconnectFuture = scheduledExecutorService.scheduleWithFixedDelay(new ReconnectTask(), 3,
                            5, TimeUnit.SECONDS);
                } catch (Exception e) {
                    LogUtil.logE(TAG, ExceptionUtil.toStackTraceMessage(e));
                }
            }
        }
    }

    /**
     * A JSON target for one side of a switchEnv payload. Only user is read by switchEnv.
     */
    static class SwitchChannel {
        private String user;
        private long id;

        public void setUser(String user) {
            this.user = user;
        }
    }

    /**
     * A JSON target for the switchEnv payload. Its setters are what the parser fills, and only
     * preChannel and channel are read.
     */
    static class SwitchEnv {
        private SwitchChannel preChannel;
        private SwitchChannel channel;
        private long timestamp;
        private String udaId;

        public void setPreChannel(SwitchChannel preChannel) {
            this.preChannel = preChannel;
        }

        public void setChannel(SwitchChannel channel) {
            this.channel = channel;
        }
    }

    /**
     * Runs a full connect(), including prepare() and any re-registration, for all channels.
     * Exceptions are caught so that one failed attempt does not end the fixed-delay schedule,
     * which would stop after an uncaught exception.
     */
    class ReconnectTask implements Runnable {
        @Override
        public void run() {
            try {
                connect();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
