package com.milavan.ecs.device.sdk.register;

import com.alibaba.fastjson.JSONObject;
import com.milavan.ecs.device.sdk.util.CertificationType;
import com.milavan.ecs.device.sdk.util.HttpSimpleClient;
import com.milavan.ecs.device.sdk.util.LogUtil;
import com.milavan.ecs.device.sdk.util.MD5Util;
import com.milavan.ecs.edgecomputenode.model.descriptor.MqttConnectionInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Manual registration: the broker login comes either from given broker credentials or from the
 * device centre's connect-info call (signed with the device's sign key). A register URL given as a
 * path ("/...") is on the device centre host named by the system property "mwms.backend".
 */
public class UdaUdmRegister {

    private static final String TAG = "UdaUdmRegister";
    public static final String DEVICE_CENTRE_PROPERTY = "mwms.backend";

    private String registerUrl;
    private String deviceName;
    private String deviceId;
    private String signKey;
    private String productKey;
    private String brokerIP;
    private String brokerPort;
    private String deviceSecret;
    private boolean sslOpen;

    public UdaUdmRegister(String deviceName, String deviceId, String productKey, String brokerIP, String brokerPort,
                          String deviceSecret) {
        this.deviceName = deviceName;
        this.deviceId = deviceId;
        this.productKey = productKey;
        this.brokerIP = brokerIP;
        this.brokerPort = brokerPort;
        this.deviceSecret = deviceSecret;
    }

    public UdaUdmRegister(String registerUrl, String deviceName, String deviceId, String signKey) {
        this.registerUrl = registerUrl;
        this.deviceName = deviceName;
        this.deviceId = deviceId;
        this.signKey = signKey;
    }

    public void setSslOpen(boolean sslOpen) {
        this.sslOpen = sslOpen;
    }

    public static String resolveUrl(String url) {
        if (url != null && url.startsWith("/")) {
            String base = System.getProperty(DEVICE_CENTRE_PROPERTY, "");
            return base.endsWith("/") ? base.substring(0, base.length() - 1) + url : base + url;
        }
        return url;
    }

    public MqttConnectionInfo getMqttRegisterResult() throws Exception {
        MqttConnectionInfo info = new MqttConnectionInfo();
        info.setDeviceName(deviceName);
        info.setDeviceId(deviceId);
        info.setSslOpen(sslOpen);
        info.setCertificationType(CertificationType.iotLink);
        info.setCommandTopic(TopicConstant.COMMAND_TOPIC_LINK);
        info.setEventTopic(TopicConstant.EVENT_TOPIC_LINK);
        info.setRrpcRequestTopic(TopicConstant.RRPC_REQUEST_TOPIC);
        info.setRrpcResponseTopic(TopicConstant.RRPC_RESPONSE_TOPIC);
        if (registerUrl == null || registerUrl.isEmpty()) {
            info.setProductKey(productKey);
            info.setBrokerUrl((sslOpen ? "ssl://" : "tcp://") + brokerIP + ":" + brokerPort);
            info.setClientId(deviceId);
            info.setUserName(deviceName + "&" + productKey);
            info.setUserPwd(deviceSecret);
            return info;
        }
        String timestamp = String.valueOf(System.currentTimeMillis());
        Map<String, String> params = new HashMap<String, String>();
        params.put("deviceName", deviceName);
        params.put("deviceId", deviceId);
        params.put("timestamp", timestamp);
        params.put("token", MD5Util.md5With32(deviceId + "-" + deviceName + "-" + timestamp + "-" + signKey));
        HttpSimpleClient.HttpResult result = HttpSimpleClient.httpGet(resolveUrl(registerUrl), null, params, "utf-8", 30000, 30000);
        LogUtil.logD(TAG, "connect info: " + result.getCode());
        if (result.getCode() != 200 || result.getContent() == null) {
            throw new Exception("fetch connect info failed: " + result.getCode());
        }
        JSONObject json = JSONObject.parseObject(result.getContent());
        if (json.getIntValue("code") != 200) {
            throw new Exception("fetch connect info refused: " + result.getContent());
        }
        JSONObject data = json.getJSONObject("data");
        info.setProductKey(data.getString("productKey"));
        info.setBrokerUrl(data.getString("brokerUrl"));
        info.setClientId(data.getString("clientId"));
        info.setUserName(data.getString("userName"));
        info.setUserPwd(data.getString("userPwd"));
        if (data.getString("udaId") != null) {
            info.setDeviceId(data.getString("udaId"));
        }
        return info;
    }
}
