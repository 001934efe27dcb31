package com.milavan.wos.rfsuites.wifi;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Reads the current Wi-Fi connection: SSID, signal, addresses and channel.
 */
public class WifiHelper {

    private final WifiManager wifiManager;

    public WifiHelper(Context context) {
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    private WifiInfo info() {
        return wifiManager == null ? null : wifiManager.getConnectionInfo();
    }

    public String getSSID() {
        WifiInfo info = info();
        return info == null ? "" : info.getSSID();
    }

    public String getBSSID() {
        WifiInfo info = info();
        return info == null ? "" : info.getBSSID();
    }

    public int getRssi() {
        WifiInfo info = info();
        return info == null ? -127 : info.getRssi();
    }

    public DhcpInfo getDhcpInfo() {
        return wifiManager == null ? null : wifiManager.getDhcpInfo();
    }

    public int getGatewayIP() {
        DhcpInfo dhcp = getDhcpInfo();
        return dhcp == null ? 0 : dhcp.gateway;
    }

    public int getIPAddress() {
        WifiInfo info = info();
        return info == null ? 0 : info.getIpAddress();
    }

    public int getNetmask() {
        DhcpInfo dhcp = getDhcpInfo();
        return dhcp == null ? 0 : dhcp.netmask;
    }

    public String getDns1() {
        DhcpInfo dhcp = getDhcpInfo();
        return dhcp == null ? "" : int2Ip(dhcp.dns1);
    }

    public String getDns2() {
        DhcpInfo dhcp = getDhcpInfo();
        return dhcp == null ? "" : int2Ip(dhcp.dns2);
    }

    public int getChannelByFrequency() {
        WifiInfo info = info();
        return info == null ? -1 : getChannel(info.getFrequency());
    }

    public String getMacAddress() {
        WifiInfo info = info();
        return info == null ? "" : info.getMacAddress();
    }

    public int getLinkSpeed() {
        WifiInfo info = info();
        return info == null ? 0 : info.getLinkSpeed();
    }

    /**
     * A DhcpInfo address (little-endian int) in dotted form, e.g. 0x0101A8C0 gives "192.168.1.1".
     */
    public static String int2Ip(int ip) {
        return (ip & 0xff) + "." + ((ip >> 8) & 0xff) + "." + ((ip >> 16) & 0xff) + "." + ((ip >> 24) & 0xff);
    }

    public static double format2Point(double value) {
        return new BigDecimal(value).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * The Wi-Fi channel of a frequency in MHz (2.4 GHz and 5 GHz bands); -1 when it is neither.
     */
    public static int getChannel(int frequency) {
        if (frequency == 2484) {
            return 14;
        }
        if (frequency >= 2412 && frequency < 2484) {
            return (frequency - 2412) / 5 + 1;
        }
        if (frequency >= 5170 && frequency <= 5825) {
            return (frequency - 5170) / 5 + 34;
        }
        return -1;
    }
}
