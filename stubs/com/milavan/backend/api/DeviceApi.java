/*
 * Stand-in for the device centre (the register service the device cloud SDK calls) and the launcher
 * of its MQTT broker (Debian's mosquitto, run on a free local port). The centre keeps the devices
 * it registers in memory, checks each call's md5 token against the device's sign key or tenant key,
 * and hands out the broker login. The broker URL is the system property "mwms.mqtt".
 */
package com.milavan.backend.api;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.milavan.backend.BackendServer;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DeviceApi {

    public static final String BROKER_PROPERTY = "mwms.mqtt";
    /** The sign key of the app's devices (RegisterConfig.yaml "secret"). */
    public static final String SIGN_KEY = "wos-rfsuites-sign";
    /** Tenant keys allowed to auto-register, as "key|tenantId". */
    public static final String TENANT_KEY = "wos-rfsuites-tenant|wos";
    public static final String PRODUCT_KEY = "wosNet";

    /** Registered devices by device id. */
    public static final Map<String, JSONObject> devices = new ConcurrentHashMap<>();

    private static Process broker;

    public static void register(BackendServer server) {
        devices.clear();
        server.http("/publish/api/device/fetchConnectInfo", call -> {
            String deviceId = call.require("deviceId");
            String deviceName = call.require("deviceName");
            String timestamp = call.require("timestamp");
            if (!md5(deviceId + "-" + deviceName + "-" + timestamp + "-" + SIGN_KEY).equals(call.param("token"))) {
                throw new BackendServer.Fail(403, "TOKEN_INVALID", "token invalid");
            }
            JSONObject login = login(device(deviceId, deviceName, null));
            // devices sharing a configured UDA id log in to the broker under their own names
            login.put("clientId", deviceName);
            return ok(login);
        });
        server.http("/publish/api/device/register", call -> {
            String devId = call.param("devId");
            String tenantId = call.param("tenantId");
            String grpCode = call.param("grpCode");
            String timestamp = call.param("timestamp");
            if (devId == null || !TENANT_KEY.endsWith("|" + tenantId)
                    || !md5(devId + "-" + timestamp + "-" + tenantId + "-" + grpCode + "-" + TENANT_KEY).equals(call.param("token"))) {
                throw new BackendServer.Fail(403, "TOKEN_INVALID", "token invalid");
            }
            JSONObject body = call.json();
            JSONObject device = device(devId, body.getString("name"), grpCode);
            JSONObject login = login(device);
            JSONArray drivers = new JSONArray();
            JSONArray asked = body.getJSONArray("driverInfos");
            for (int i = 0; asked != null && i < asked.size(); i++) {
                JSONObject driver = asked.getJSONObject(i);
                JSONArray sessions = new JSONArray();
                if (!"grpc".equals(driver.getString("protocol"))) {
                    JSONObject session = new JSONObject();
                    session.put("user", login.getString("userName"));
                    session.put("password", login.getString("userPwd"));
                    session.put("clientId", login.getString("clientId") + "-" + driver.getString("protocol"));
                    session.put("udaId", device.getString("udaId"));
                    session.put("address", login.getString("brokerUrl"));
                    session.put("master", i == 0);
                    sessions.add(session);
                }
                driver.put("sessions", sessions);
                drivers.add(driver);
            }
            JSONObject ecnInfo = new JSONObject();
            ecnInfo.put("name", device.getString("name"));
            ecnInfo.put("udaId", device.getString("udaId"));
            JSONObject data = new JSONObject();
            data.put("driverInfos", drivers);
            data.put("ecnInfo", ecnInfo);
            return ok(data);
        });
    }

    private static JSONObject device(String deviceId, String name, String grpCode) {
        return devices.computeIfAbsent(deviceId, id -> {
            JSONObject d = new JSONObject();
            d.put("udaId", id);
            d.put("name", name);
            d.put("grpCode", grpCode);
            d.put("password", md5(id + System.nanoTime()));
            return d;
        });
    }

    private static JSONObject login(JSONObject device) {
        String brokerUrl = System.getProperty(BROKER_PROPERTY);
        if (brokerUrl == null) {
            throw new BackendServer.Fail(503, "BROKER_UNAVAILABLE", "no broker");
        }
        JSONObject data = new JSONObject();
        data.put("udaId", device.getString("udaId"));
        data.put("productKey", PRODUCT_KEY);
        data.put("brokerUrl", brokerUrl);
        data.put("clientId", device.getString("udaId"));
        data.put("userName", device.getString("name") + "&" + PRODUCT_KEY);
        data.put("userPwd", device.getString("password"));
        return data;
    }

    private static JSONObject ok(Object data) {
        JSONObject reply = new JSONObject();
        reply.put("code", 200);
        reply.put("data", data);
        return reply;
    }

    static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts mosquitto on a free loopback port (stopping one started before) and sets mwms.mqtt. */
    public static synchronized String startBroker() throws Exception {
        stopBroker();
        int port;
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        String exe = new File("/usr/sbin/mosquitto").exists() ? "/usr/sbin/mosquitto" : "mosquitto";
        broker = new ProcessBuilder(exe, "-p", String.valueOf(port)).redirectErrorStream(true)
                .redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            try (Socket ignored = new Socket("127.0.0.1", port)) {
                break;
            } catch (Exception e) {
                if (!broker.isAlive() || System.currentTimeMillis() > deadline) {
                    throw new IllegalStateException("mosquitto did not start", e);
                }
                Thread.sleep(50);
            }
        }
        String url = "tcp://127.0.0.1:" + port;
        System.setProperty(BROKER_PROPERTY, url);
        return url;
    }

    public static synchronized void stopBroker() {
        if (broker != null) {
            broker.destroy();
            try {
                broker.waitFor();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            broker = null;
            System.clearProperty(BROKER_PROPERTY);
        }
    }
}
