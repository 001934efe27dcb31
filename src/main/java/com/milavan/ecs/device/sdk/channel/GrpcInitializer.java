/*
 * Mutable bean of connection settings: server host and port, device id, timeout, heartbeat
 * interval and thread pool size. It is typed as ProtocInitializer so it can be handed to
 * IChannel.init.
 */
package com.milavan.ecs.device.sdk.channel;

public class GrpcInitializer implements ProtocInitializer {

    /**
     * The port starts at 0 and the host at null until the setters are called.
     */
    private int serverPort;
    private String serverHost;
    private String deviceId = "";
    /**
     * Timeout and heartbeat interval both default to 3 * 1000 = 3000; no unit is enforced here.
     */
    private int timeout = 3 * 1000;
    private int heartInterval = 3 * 1000;
    private int threadPoolSize = 3;

    public int getServerPort() {
        return serverPort;
    }

    public void setServerPort(int serverPort) {
        this.serverPort = serverPort;
    }

    public String getServerHost() {
        return serverHost;
    }

    public void setServerHost(String serverHost) {
        this.serverHost = serverHost;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public int getHeartInterval() {
        return heartInterval;
    }

    public void setHeartInterval(int heartInterval) {
        this.heartInterval = heartInterval;
    }

    public int getThreadPoolSize() {
        return threadPoolSize;
    }

    public void setThreadPoolSize(int threadPoolSize) {
        this.threadPoolSize = threadPoolSize;
    }
}
