/*
 * Connects a device to an MQTT broker through Paho, publishes event datagrams, and turns inbound
 * command and RRPC messages into RequestDatagrams for a MessageListener. Callers must call init
 * before start: init stores the listeners, options and QoS, and start reads topics and credentials
 * from the MqttConnectionInfo, builds the client once, connects and subscribes. Inbound messages
 * go from Paho's callback thread to the shared MessageArrivedExecutor pool. There they are parsed,
 * any "big instruction" payload is fetched over HTTP, and RRPC replies are published to a response
 * topic keyed by the message id. stop disconnects, closes and clears the client, so a later start
 * builds a new one.
 */
package com.milavan.ecs.device.sdk.mqtt;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.ecn.meta.util.BuildMessageUtil;
import com.milavan.ecn.meta.util.TextUtils;
import com.milavan.ecs.base.Service.AsyncDeviceRequest;
import com.milavan.ecs.device.sdk.channel.ChannelConnectionStateListener;
import com.milavan.ecs.device.sdk.channel.IChannel;
import com.milavan.ecs.device.sdk.channel.MessageListener;
import com.milavan.ecs.device.sdk.channel.MqttConnectParameters;
import com.milavan.ecs.device.sdk.channel.MqttInitializer;
import com.milavan.ecs.device.sdk.channel.ProtocInitializer;
import com.milavan.ecs.device.sdk.channel.ResponseCallback;
import com.milavan.ecs.device.sdk.util.HttpSimpleClient;
import com.milavan.ecs.device.sdk.util.LogUtil;
import com.milavan.ecs.device.sdk.util.UdmX509TrustManager;
import com.milavan.ecs.edgecomputenode.model.descriptor.MqttConnectionInfo;
import com.milavan.ecs.sdk.export.EventDatagram;
import com.milavan.ecs.sdk.export.RequestDatagram;
import com.milavan.ecs.sdk.export.ResponseDatagram;

import java.nio.charset.StandardCharsets;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttMessageListener;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

public class MqttChannel implements IChannel {

    private MqttConnectionInfo mMqttConnectionInfo;
    private static final String TAG = MqttChannel.class.getSimpleName();
    private String mUserPwd;
    private String mUserName;
    private String mBrokerUrl;
    private String mClientId;
    /**
     * QoS from the initializer; used by the one-argument sendEvent and by every RRPC reply.
     */
    private int mQos;
    private MqttConnectParameters mConnectOpts;
    private MqttCallback mCallback;
    private IMqttMessageListener mMqttMsgListener;
    private IMqttMessageListener mRrpcMsgListener;
    private String mDeviceName = null;
    private String mProductKey;
    private String mDeviceId = null;
    private String mSubscribeTopic = null;
    /**
     * Full event topic, "/" + product key + "/" + device id + event topic, built once when the
     * client is created; the default sendEvent publishes here.
     */
    private String mPublishTopicFilter = null;
    private String mRrpcRequestTopic = null;
    private String mRrpcResponseTopic = null;
    private String mPublishTopic = null;
    private MqttConnectOptions mqttConnectOptions = null;
    /**
     * Starts true, but connect overwrites it from the connection info before the client is built;
     * when true the client connects through the TLS socket factory.
     */
    private boolean mIsSslOpen = true;
    private int mTimeToWaitInMillis;

    /**
     * Volatile because Paho callback threads and pool tasks read it while connect and close
     * replace it; close sets it back to null, which makes the next connect reload every setting
     * from the connection info.
     */
    private volatile MqttClient mClient = null;

    private MessageListener mMessageListener = null;
    private ChannelConnectionStateListener mConnStateCallback = null;

    public MqttChannel(MqttConnectionInfo mqttConnectionInfo) {
        this.mMqttConnectionInfo = mqttConnectionInfo;
    }

    /**
     * Only the system section's udaVer is checked; every sendEvent rejects a datagram whose udaVer
     * is null before anything is published.
     */
    private static boolean checkEventValidate(EventDatagram datagram) {
        boolean isOk = true;
        if (datagram.getSystem().getUdaVer() == null) {
            isOk = false;
        }
        return isOk;
    }

    /**
     * Parses the raw JSON a second time to read meta.bigInstruction; a missing meta object or key
     * yields false. Example: {"meta":{"bigInstruction":true}} returns true.
     */
    private static boolean isBigInstruction(String dataGramStr) {
        boolean isBigInstruction = false;
        JSONObject dataObj = JSONObject.parseObject(dataGramStr);
        JSONObject meta = dataObj.getJSONObject("meta");
        if (meta != null && meta.containsKey("bigInstruction")) {
            isBigInstruction = meta.getBoolean("bigInstruction");
        }
        return isBigInstruction;
    }

    /**
     * Fetches the payload body with an HTTP GET on the given URL; only a 200 status yields
     * content, and any other status returns null.
     */
    private static String getBigInstructionPayload(String payloadUrl) throws Exception {
        String payloadContent = null;
        HttpSimpleClient.HttpResult result = HttpSimpleClient.httpGet(payloadUrl, null, null, "utf-8", 30000, 30000);
        if (result.getCode() == 200) {
            payloadContent = result.getContent();
            LogUtil.logD(TAG, "BigInstruction: payload size = " + payloadContent.length());
        }
        return payloadContent;
    }

    /**
     * Empty text gives null without parsing. Otherwise the JSON becomes a RequestDatagram, and for
     * a big instruction its data.payload is taken as a URL and replaced by the fetched body, so a
     * non-200 fetch leaves a null payload. HTTP and parse exceptions reach the caller.
     */
    public static RequestDatagram convert2CommandDataGram(String content) throws Exception {
        RequestDatagram commandDataGram = null;
        if (TextUtils.isEmpty(content)) {
            commandDataGram = null;
        } else {
            commandDataGram = JSON.parseObject(content, RequestDatagram.class);
        }
        if (commandDataGram != null && isBigInstruction(content)) {
            LogUtil.logD(TAG, "big Instruction");
            String payload = getBigInstructionPayload(commandDataGram.getData().getPayload());
            commandDataGram.getData().setPayload(payload);
        }
        return commandDataGram;
    }

    /**
     * Must run before start: it stores both listeners and the connect options and QoS that
     * connectMqtt reads, and wires the Paho callback and the two subscription listeners. The
     * initializer is cast to MqttInitializer, so another ProtocInitializer type fails with
     * ClassCastException. Always returns true.
     */
    @Override
    public boolean init(ProtocInitializer initializer, MessageListener listener, ChannelConnectionStateListener connStateListener) {

        LogUtil.logI(TAG, "initChannel ....");

        MqttInitializer mqttInitializer = (MqttInitializer) initializer;
        mMessageListener = listener;
        mConnStateCallback = connStateListener;
        mConnectOpts = mqttInitializer.getConnectOpts();
        mCallback = sPublishCallback;
        mMqttMsgListener = mSubscribeListener;
        mRrpcMsgListener = mRrpcRequestListener;
        mQos = mqttInitializer.getQos();
        mTimeToWaitInMillis = mqttInitializer.getTimeToWaitInMillis();
        print();

        return true;
    }

    private void print() {
        LogUtil.logI(TAG, "Qos: " + mQos + "\n" +
                "KeepAliveInterval: " + mConnectOpts.getKeepAliveInterval() + "\n" +
                "MaxInflight: " + mConnectOpts.getMaxInflight() + "\n" +
                "AutoConnect: " + mConnectOpts.isAutoReconnect() + "\n" +
                "TimeToWaitInMillis: " + mTimeToWaitInMillis);
    }

    /**
     * Connects and subscribes synchronously; connection errors are thrown to the caller rather
     * than returned as false.
     */
    @Override
    public boolean start() throws Exception {
        connect();
        return true;
    }

    /**
     * Same as the public sendEvent, but with a caller-chosen QoS instead of the one from init.
     */
    int sendEvent(EventDatagram eventDatagram, int qos) throws Exception {

        try {
            String eventStr = eventDatagram.toString();
            LogUtil.logD(TAG, "onEvent: " + eventStr);
            if (!checkEventValidate(eventDatagram)) {
                throw new Exception("the EventDatagram is not well formed ! " + "sendEvent: " + eventDatagram.toString());
            }
            publish(mPublishTopicFilter, eventStr.getBytes(), qos);
        } catch (Exception e) {
            throw e;
        }
        return 0;
    }

    /**
     * Publishes to a caller-given full topic instead of the event topic; no product key or device
     * id prefix is added.
     */
    int sendEvent(String topic, EventDatagram eventDatagram, int qos) throws Exception {

        try {
            String eventStr = eventDatagram.toString();
            LogUtil.logD(TAG, "onEvent: with topic: " + topic + " content: " + eventStr);
            if (!checkEventValidate(eventDatagram)) {
                throw new Exception("the EventDatagram is not well formed ! " + "sendEvent: " + eventDatagram.toString());
            }
            publish(topic, eventStr.getBytes(), qos);
        } catch (Exception e) {
            throw e;
        }
        return 0;
    }


    /**
     * Serialises the datagram with toString, validates it, and publishes the bytes to the event
     * topic at the configured QoS. Returns 0 on success; every failure, including a disconnected
     * channel, arrives as an exception.
     */
    @Override
    public int sendEvent(EventDatagram eventDatagram) throws Exception {

        try {
            String eventStr = eventDatagram.toString();
            LogUtil.logD(TAG, "onEvent: " + eventStr);
            if (!checkEventValidate(eventDatagram)) {
                throw new Exception("the EventDatagram is not well formed ! " + "sendEvent: " + eventDatagram.toString());
            }
            publish(mPublishTopicFilter, eventStr.getBytes(), mQos);
        } catch (Exception e) {
            throw e;
        }
        return 0;
    }

    /**
     * The three request methods always throw, so this channel only sends events and answers
     * incoming RRPC requests.
     */
    @Override
    public ResponseDatagram sendSyncRequest(RequestDatagram requestDatagram) throws Exception {
        throw new Exception("not support");
    }

    @Override
    public int sendAsyncRequest(RequestDatagram requestDatagram, ResponseCallback callback) throws Exception {
        throw new Exception("not support");
    }

    @Override
    public int sendRequest(RequestDatagram requestDatagram) throws Exception {
        throw new Exception("not support");
    }

    /**
     * 创建socketFactory
     */
    private SSLSocketFactory createSSLSocketFactory() throws Exception {

        // TLS 1.2 context whose only trust manager is built from the connection info's
        // certification type; null key managers mean no client certificate is presented, and null
        // randomness selects the default source.
        SSLContext sslContext = SSLContext.getInstance("TLSV1.2");
        sslContext.init(null, new TrustManager[] {
                new UdmX509TrustManager(mMqttConnectionInfo.getCertificationType())
        }, null);
        return sslContext.getSocketFactory();
    }

    /**
     * Client-level callback installed by connectMqtt. Messages on topics subscribed with their own
     * listener go to those listeners, so messageArrived here only logs anything else.
     */
    private MqttCallback sPublishCallback = new MqttCallbackExtended() {

        @Override
        public void connectComplete(boolean reconnect, String serverURI) {
            // Only automatic reconnects resubscribe; the first connect subscribes inside
            // connectMqtt. Subscribing blocks until the broker answers, so it runs on the pool
            // rather than on Paho's callback thread.
            if (reconnect) {
                MessageArrivedExecutor.getExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        resubscribe();
                    }
                });
            }
        }

        @Override
        public void connectionLost(Throwable cause) {
            LogUtil.logD(TAG, "MqttCallback： connectionLost, cause:" + cause);
            cause.printStackTrace();
            // Reports the broker URL to the connection-state listener given to init; any reconnect
            // is left to Paho's automatic-reconnect setting.
            mConnStateCallback.onDisconnect(mBrokerUrl);
        }

        @Override
        public void messageArrived(String topic, MqttMessage message) throws Exception {
            LogUtil.logD(TAG, "MqttCallback： messageArrived, topic： " + topic + " msg:[" +
                    new String(message.getPayload(), "UTF-8") + "].  ");

        }

        @Override
        public void deliveryComplete(IMqttDeliveryToken token) {
            // Logs the key of the broker's response when the token carries one, otherwise the word
            // null.
            LogUtil.logD(TAG, "MqttCallback: deliveryComplete! " +
                    (token != null && token.getResponse() != null ? token.getResponse().getKey() : "null"));
        }
    };

    /**
     * Example: product key pk, device id d1 and suffix /event give /pk/d1/event.
     */
    private String generatePublishTopicFilter(String suffix) {
        return "/" + mProductKey + "/" + mDeviceId + suffix;
    }


    /**
     * Example: product key pk, device id d1 and suffix /rrpc/request give /sys/pk/d1/rrpc/request.
     */
    private String generateSysTopicFilter(String suffix) {
        return "/sys/" + mProductKey + "/" + mDeviceId + suffix;
    }

    /**
     * Re-applies the same two subscriptions as connectMqtt after an automatic reconnect. The
     * client is copied to a local first because close can null the field in the meantime;
     * subscribe errors are only printed.
     */
    private void resubscribe() {
        MqttClient client = mClient;
        if (client == null) {
            return;
        }
        try {
            if (null != mSubscribeTopic) {
                client.subscribe(generatePublishTopicFilter(mSubscribeTopic), mMqttMsgListener);
            }
            if (mRrpcRequestTopic != null) {
                client.subscribe(generateSysTopicFilter(mRrpcRequestTopic) + "/+", mRrpcMsgListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Serialised on this object so two concurrent starts cannot both build a client. With no
     * client yet, every setting is reloaded from the connection info. With a connected client, it
     * logs and returns without notifying the state listener. With a disconnected one, it
     * reconnects using the settings already held. onConnect is reached only after connectMqtt
     * returns without throwing.
     */
    private void connect() throws Exception {
        synchronized (this) {
            if (mMqttConnectionInfo == null) {
                throw new Exception("MqttConnectionInfo is Null");
            } else {
                if (mClient == null) {
                    mProductKey = mMqttConnectionInfo.getProductKey();
                    mUserPwd = mMqttConnectionInfo.getUserPwd();
                    mUserName = mMqttConnectionInfo.getUserName();
                    mBrokerUrl = mMqttConnectionInfo.getBrokerUrl();
                    mPublishTopic = mMqttConnectionInfo.getEventTopic();
                    mSubscribeTopic = mMqttConnectionInfo.getCommandTopic();
                    mRrpcRequestTopic = mMqttConnectionInfo.getRrpcRequestTopic();
                    mRrpcResponseTopic = mMqttConnectionInfo.getRrpcResponseTopic();
                    mClientId = mMqttConnectionInfo.getClientId();
                    mDeviceId = mMqttConnectionInfo.getDeviceId();
                    mDeviceName = mMqttConnectionInfo.getDeviceName();
                    mIsSslOpen = mMqttConnectionInfo.isSslOpen();
                    LogUtil.logD(TAG, "------deviceName: " + mDeviceName);
                } else {
                    if (mClient.isConnected()) {
                        LogUtil.logE(TAG, "The client has already connected !!");
                        return;
                    }
                }

                connectMqtt(mBrokerUrl, mClientId, mUserName, mUserPwd);
                mConnStateCallback.onConnect(mBrokerUrl);
            }
        }
    }

    /**
     * True only while a client exists and Paho reports it connected; publish and
     * publishRrpcResponse refuse to send otherwise.
     */
    boolean isConnected() {
        return mClient != null && mClient.isConnected();
    }

    /**
     * Rejects null content and a disconnected client with exceptions, then publishes at the given
     * QoS, blocking as Paho's synchronous client does, up to the time-to-wait set from init.
     */
    private void publish(String pubTopicFilter, byte[] content, int qos) throws Exception {

        if (content == null) {
            throw new Exception("content parameter cannot be null !");
        }
        if (!isConnected()) {
            throw new Exception("the mqtt channel has not been initialized success !");
        }
        if (mClient != null) {
            MqttMessage message = new MqttMessage();
            message.setPayload(content);
            message.setQos(qos);
            mClient.publish(pubTopicFilter, message);
            LogUtil.logD(TAG, "publish called, topic: " + pubTopicFilter);
        }

    }

    /**
     * Replies on the response topic with the request's message id appended. Example: response
     * topic /rrpc/response and id 123, with product pk and device d1, give
     * /sys/pk/d1/rrpc/response/123.
     */
    private void publishRrpcResponse(byte[] content, String msgId) throws Exception {
        if (content == null) {
            throw new Exception("content parameter cannot be null !");
        }
        if (!isConnected()) {
            throw new Exception("the mqtt channel has not been initialized success !");
        } else {

            MqttMessage message = new MqttMessage();
            message.setQos(mQos);
            message.setPayload(content);
            String topic = generateSysTopicFilter(mRrpcResponseTopic) + "/" + msgId;
            LogUtil.logD(TAG, "Will Response topic:" + topic);
            mClient.publish(topic, message);
        }
    }

    /**
     * Listener for the command topic. The payload is decoded as UTF-8 on Paho's thread, while
     * parsing, any big-instruction HTTP fetch and the user callback run on the pool, so a slow
     * handler does not hold up later deliveries. With no MessageListener, the message is logged
     * and dropped.
     */
    private IMqttMessageListener mSubscribeListener = new IMqttMessageListener() {
        @Override
        public void messageArrived(String topic, MqttMessage message) throws Exception {
            final String content = new String(message.getPayload(), StandardCharsets.UTF_8);
            LogUtil.logV(TAG, "[3] Message arrived from topic:" + topic + " with content:" + content);
            if (mMessageListener != null) {

                MessageArrivedExecutor.getExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            RequestDatagram dataGram = convert2CommandDataGram(content);
                            if (dataGram != null) {
                                mMessageListener.onReceiveRequest(dataGram);
                            } else {
                                LogUtil.logD(TAG, "dataGram is null");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                LogUtil.logE(TAG, "mSubscribeListener mMessageListener is null");
            }
        }
    };

    /**
     * Listener for the wildcard RRPC request filter; only topics containing the request topic are
     * handled, and others are ignored. The last path segment is the message id, so
     * /sys/pk/d1/rrpc/request/123 gives 123; it is captured before the work moves to the pool.
     */
    private IMqttMessageListener mRrpcRequestListener = new IMqttMessageListener() {
        @Override
        public void messageArrived(String topic, MqttMessage message) throws Exception {
            final String content = new String(message.getPayload(), "utf-8");
            LogUtil.logD(TAG, "[4] Message arrived from topic:" + topic + " with content:" + content);


            if (mMessageListener != null) {
                if (topic.contains(mRrpcRequestTopic)) {
                    final String msgId = topic.substring(topic.lastIndexOf("/") + 1);
                    MessageArrivedExecutor.getExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                final RequestDatagram dataGram = convert2CommandDataGram(content);
                                if (dataGram != null) {
                                    LogUtil.logD(TAG, "mRrpcRequestListener currentId: " + Thread.currentThread().getId());
                                    // The parsed request and the user MessageListener go to
                                    // AsyncDeviceRequest, and the reply, possibly null, comes back
                                    // through onResponse.
                                    AsyncDeviceRequest asyncRequest = new AsyncDeviceRequest();
                                    asyncRequest.doRequest(dataGram,
                                            mMessageListener,
                                            new AsyncDeviceRequest.DeviceResponseListener() {
                                                @Override
                                                public void onResponse(final ResponseDatagram responseDatagram) {

                                                    LogUtil.logD(TAG, "onResponse currentId: " + Thread.currentThread().getId());

                                                    // The reply is published from a fresh pool task, so
                                                    // the thread that delivered onResponse does not
                                                    // block on the MQTT publish.
                                                    MessageArrivedExecutor.getExecutor().execute(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            responseRrpcRequest(dataGram,
                                                                    responseDatagram,
                                                                    msgId);
                                                        }
                                                    });
                                                }
                                            }
                                    );
                                } else {
                                    LogUtil.logE(TAG, "mRrpcRequestListener dataGram is null");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            } else {
                LogUtil.logE(TAG, "mRrpcRequestListener mMessageListener is null");
            }
        }
    };

    /**
     * Options and client are built only when no client exists, so a reconnect after a plain
     * disconnect reuses them, and the event topic is fixed at that point. Connect runs only if not
     * already connected. Both subscriptions are repeated on every call, including reconnects
     * through start.
     */
    private void connectMqtt(String url, String clientId, String mqttUsername, String mqttPassword) throws Exception {

        if (mConnectOpts == null) {
            throw new Exception("ConnectOptions is null");
        } else {
            if (mClient == null) {
                mPublishTopicFilter = generatePublishTopicFilter(mPublishTopic);
                // In-memory persistence keeps in-flight QoS state only for the life of this
                // process.
                MemoryPersistence persistence = new MemoryPersistence();
                mClient = new MqttClient(url, clientId, persistence);
                mqttConnectOptions = new MqttConnectOptions();

                LogUtil.logD(TAG, "url: " + url);
                LogUtil.logD(TAG, "clientId: " + clientId);
                LogUtil.logD(TAG, "mqttUsername: " + mqttUsername);
                LogUtil.logD(TAG, "mqttPassword: ******");

                mqttConnectOptions.setMqttVersion(mConnectOpts.getMqttVersion());
                if (mIsSslOpen) {
                    mqttConnectOptions.setSocketFactory(createSSLSocketFactory());
                }
                mqttConnectOptions.setAutomaticReconnect(mConnectOpts.isAutoReconnect());

                mqttConnectOptions.setCleanSession(mConnectOpts.isCleanSession());
                mqttConnectOptions.setUserName(mqttUsername);
                mqttConnectOptions.setPassword(mqttPassword.toCharArray());

                mqttConnectOptions.setKeepAliveInterval(mConnectOpts.getKeepAliveInterval());
                mqttConnectOptions.setMaxInflight(mConnectOpts.getMaxInflight());
                mClient.setTimeToWait(mTimeToWaitInMillis);
                // The callback is set before connect so that connectComplete and connectionLost
                // are seen from the first connection on.
                mClient.setCallback(mCallback);

            }
            if (!isConnected()) {
                mClient.connect(mqttConnectOptions);
            }
            if (null != mSubscribeTopic) {
                String topicFilter = generatePublishTopicFilter(mSubscribeTopic);
                mClient.subscribe(topicFilter, mMqttMsgListener);
                LogUtil.logD(TAG, "topicFilter: " + topicFilter);
            }
            if (mRrpcRequestTopic != null) {
                // The trailing /+ matches exactly one more level, the message id that the RRPC
                // listener reads and echoes in its reply topic.
                String rrpcRequestTopicFilter = generateSysTopicFilter(mRrpcRequestTopic) + "/+";
                mClient.subscribe(rrpcRequestTopicFilter, mRrpcMsgListener);
                LogUtil.logD(TAG, "rrpcRequestTopic: " + rrpcRequestTopicFilter);
            }

        }
    }

    /**
     * Graceful disconnect used by stop; it is skipped when not connected, so close still runs.
     */
    private void disconnect() throws Exception {
        if (isConnected()) {
            mClient.disconnect();
        }
    }


    /**
     * Forcibly disconnects with one-second quiesce and disconnect timeouts. It then closes the
     * client in finally and clears the field even if either step throws, so the next start builds
     * a new client from the connection info.
     */
    public void close() {
        if (mClient == null) {
            LogUtil.logI(TAG, "mClient is null");
        } else {
            try {
                //具体时间参数确认
                mClient.disconnectForcibly(1000, 1000);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    mClient.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mClient = null;
            }
        }
    }

    /**
     * Returns true even when disconnect had nothing to do; an exception from the graceful
     * disconnect skips close.
     */
    @Override
    public boolean stop() throws Exception {
        disconnect();
        close();
        return true;
    }


    /**
     * A null response becomes an error response built from the request with code 404 and a fixed
     * message; otherwise the response's toString is sent. Publish failures are printed and logged
     * but never rethrown, so the requester then gets no reply.
     */
    private void responseRrpcRequest(final RequestDatagram dataGram, ResponseDatagram responseDatagram, String msgId) {
        LogUtil.logD(TAG, "publishRrpcResponse currentId: " + Thread.currentThread().getId());
        try {
            if (responseDatagram == null) {
                // Send default error response
                String content = BuildMessageUtil.buildErrorResponse(dataGram, "404", "no response from user").toString();

                try {
                    publishRrpcResponse(content.getBytes(), msgId);
                    LogUtil.logD(TAG, "Message response success for msgId:" + msgId + " with content:" + content);
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.logD(TAG, "Message response failed for msgId:" + msgId + " with content:" + content);
                }
            } else {
                String content = responseDatagram.toString();
                try {
                    publishRrpcResponse(content.getBytes(), msgId);
                    LogUtil.logD(TAG, "Message response success for msgId:" + msgId + " with content:" + content);
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.logD(TAG, "Message response failed for msgId:" + msgId + " with content:" + content);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
