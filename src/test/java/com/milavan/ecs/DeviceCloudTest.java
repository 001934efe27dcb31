package com.milavan.ecs;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.milavan.backend.BackendServer;
import com.milavan.backend.api.DeviceApi;
import com.milavan.ecn.meta.payload.PayloadElement;
import com.milavan.ecn.meta.util.BuildMessageUtil;
import com.milavan.ecn.meta.util.BuildMessageUtilV2;
import com.milavan.ecs.base.Service.AsyncDeviceRequest;
import com.milavan.ecs.base.Service.SyncDeviceRequest;
import com.milavan.ecs.base.task.DeviceRequestTask;
import com.milavan.ecs.device.sdk.channel.MessageListener;
import com.milavan.ecs.device.sdk.mqtt.Device;
import com.milavan.ecs.sdk.export.EventDatagram;
import com.milavan.ecs.sdk.export.RequestDatagram;
import com.milavan.ecs.sdk.export.ResponseDatagram;

import org.eclipse.paho.client.mqttv3.IMqttMessageListener;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The device cloud SDK against the device-centre stand-in and a local mosquitto (no Android needed). */
public class DeviceCloudTest {

    private static final String UDA_ID = "uda-test-1";
    private static final String REGISTER_URL = "/publish/api/device/fetchConnectInfo";

    private final BlockingQueue<RequestDatagram> commands = new LinkedBlockingQueue<>();
    private volatile boolean answerNothing;
    private Device device;
    private MqttClient cloud;

    private final MessageListener handler = new MessageListener() {
        @Override
        public ResponseDatagram onSyncReceiveRequest(RequestDatagram request) {
            if (answerNothing) {
                return null;
            }
            if ("slow".equals(request.getData().getCommand())) {
                try {
                    Thread.sleep(11000);
                } catch (InterruptedException ignored) {
                    return null;
                }
            }
            return BuildMessageUtil.buildSuccessResponse(request, "200", "done " + request.getData().getCommand());
        }

        @Override
        public void onReceiveRequest(RequestDatagram request) {
            commands.add(request);
        }

        @Override
        public void onEvent(EventDatagram event) {
        }
    };

    @Before
    public void setUp() throws Exception {
        BackendServer.start();
        String broker = DeviceApi.startBroker();
        cloud = new MqttClient(broker, "cloud-side", new MemoryPersistence());
        cloud.connect(new MqttConnectOptions());
    }

    @After
    public void tearDown() throws Exception {
        if (device != null) {
            device.disconnect();
        }
        if (cloud.isConnected()) {
            cloud.disconnect();
        }
        cloud.close();
        DeviceApi.stopBroker();
        BackendServer.stop();
    }

    private Device connectDevice() throws Exception {
        device = new Device("pda-01", UDA_ID, REGISTER_URL, DeviceApi.SIGN_KEY);
        device.registerMessageListener(handler);
        assertTrue(device.connect());
        return device;
    }

    @Test
    public void registersOpensItsChannelAndAnswersCommandsAndRrpc() throws Exception {
        connectDevice();
        assertEquals(UDA_ID, device.getUdaId());
        assertTrue(DeviceApi.devices.containsKey(UDA_ID));

        RequestDatagram command = BuildMessageUtil.buildBaseRequest(UDA_ID, "refresh", payload("t1", "{}"), "");
        cloud.publish("/" + DeviceApi.PRODUCT_KEY + "/" + UDA_ID + "/get", new MqttMessage(command.toString().getBytes(StandardCharsets.UTF_8)));
        RequestDatagram received = commands.poll(5, TimeUnit.SECONDS);
        assertNotNull(received);
        assertEquals("refresh", received.getData().getCommand());

        JSONObject reply = rrpc("m1", BuildMessageUtil.buildBaseRequest(UDA_ID, "status", payload("t1", "{}"), "tr-1"));
        assertTrue(reply.getJSONObject("data").getBooleanValue("success"));
        assertEquals("tr-1", reply.getJSONObject("meta").getString("traceId"));
        assertEquals("t1", JSONArray.parseArray(reply.getJSONObject("data").getString("payload")).getJSONObject(0).getString("targetId"));

        // a handler that answers nothing still gets the cloud a reply
        answerNothing = true;
        JSONObject none = rrpc("m2", BuildMessageUtil.buildBaseRequest(UDA_ID, "status", payload("t1", "{}"), ""));
        assertFalse(none.getJSONObject("data").getBooleanValue("success"));
        assertEquals("404", none.getJSONObject("data").getString("code"));
    }

    @Test
    public void publishedEventsArriveOnTheEventTopic() throws Exception {
        connectDevice();
        final BlockingQueue<String> events = new LinkedBlockingQueue<>();
        cloud.subscribe("/" + DeviceApi.PRODUCT_KEY + "/" + UDA_ID + "/update", new IMqttMessageListener() {
            @Override
            public void messageArrived(String topic, MqttMessage message) {
                events.add(new String(message.getPayload(), StandardCharsets.UTF_8));
            }
        });
        device.sendEvent(BuildMessageUtilV2.buildPublishEvent("device-net", "{\"rssi\":-40}", UDA_ID, "rf-inet"), 1);
        String event = events.poll(5, TimeUnit.SECONDS);
        assertNotNull(event);
        JSONObject data = JSON.parseObject(event).getJSONObject("data");
        assertEquals("rf-inet", data.getString("eventType"));
        assertEquals("{\"rssi\":-40}", JSONArray.parseArray(data.getString("payload")).getJSONObject(0).getString("parameter"));
    }

    @Test
    public void registrationWithAWrongSignKeyIsRefused() throws Exception {
        device = new Device("pda-01", UDA_ID, REGISTER_URL, "wrong-key");
        try {
            device.connect();
            throw new AssertionError("connect must fail");
        } catch (Exception expected) {
            assertTrue(expected.getMessage(), expected.getMessage().contains("403"));
        }
        device = null;
        assertFalse(DeviceApi.devices.containsKey(UDA_ID));
    }

    @Test
    public void deviceRequestsCompleteSyncAndAsyncAndTimeOut() throws Exception {
        RequestDatagram request = BuildMessageUtil.buildBaseRequest(UDA_ID, "count", payload("t1", "{}"), "");
        ResponseDatagram sync = new SyncDeviceRequest().doRequest(request, new DeviceRequestTask(request, handler));
        assertEquals("done count", sync.getData().getMessage());

        final BlockingQueue<ResponseDatagram> async = new LinkedBlockingQueue<>();
        new AsyncDeviceRequest().doRequest(request, handler, new AsyncDeviceRequest.DeviceResponseListener() {
            @Override
            public void onResponse(ResponseDatagram responseDatagram) {
                async.add(responseDatagram);
            }
        });
        assertEquals("done count", async.poll(5, TimeUnit.SECONDS).getData().getMessage());

        RequestDatagram slow = BuildMessageUtil.buildBaseRequest(UDA_ID, "slow", payload("t1", "{}"), "");
        long start = System.currentTimeMillis();
        assertNull(new SyncDeviceRequest().doRequest(slow, new DeviceRequestTask(slow, handler)));
        assertTrue(System.currentTimeMillis() - start >= 9000);
    }

    private JSONObject rrpc(String msgId, RequestDatagram request) throws Exception {
        final BlockingQueue<String> replies = new LinkedBlockingQueue<>();
        String base = "/sys/" + DeviceApi.PRODUCT_KEY + "/" + UDA_ID + "/rrpc/";
        cloud.subscribe(base + "response/" + msgId, new IMqttMessageListener() {
            @Override
            public void messageArrived(String topic, MqttMessage message) {
                replies.add(new String(message.getPayload(), StandardCharsets.UTF_8));
            }
        });
        cloud.publish(base + "request/" + msgId, new MqttMessage(request.toString().getBytes(StandardCharsets.UTF_8)));
        String reply = replies.poll(5, TimeUnit.SECONDS);
        assertNotNull("no rrpc reply", reply);
        return JSON.parseObject(reply);
    }

    private static PayloadElement payload(String targetId, String parameter) {
        PayloadElement element = new PayloadElement();
        element.setTargetId(targetId);
        element.setParameter(parameter);
        return element;
    }
}
