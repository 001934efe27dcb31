package com.norrilin;

/**
 * Network settings of a reader module: dotted addresses and the listening port.
 */
public class ReaderIpInfo {
    private final String ip;
    private final String mac;
    private final String subnet;
    private final String gateway;
    private final int port;

    public ReaderIpInfo(String ip, String mac, String subnet, String gateway, int port) {
        this.ip = ip;
        this.mac = mac;
        this.subnet = subnet;
        this.gateway = gateway;
        this.port = port;
    }

    public String IP() {
        return ip;
    }

    public String Mac() {
        return mac;
    }

    public String Subnet() {
        return subnet;
    }

    public String GateWay() {
        return gateway;
    }

    public int Port() {
        return port;
    }
}
