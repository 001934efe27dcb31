package com.milavan.netlibrary.network;

import java.util.regex.Pattern;

public class IpUtil {

    private static final Pattern IPV4 = Pattern.compile(
            "^((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)$");

    /**
     * True for a dotted IPv4 address or a bracket-less IPv6 literal (one that holds a colon).
     */
    public static boolean isIP(String host) {
        if (host == null || host.isEmpty()) {
            return false;
        }
        return IPV4.matcher(host).matches() || (host.indexOf(':') >= 0 && host.matches("[0-9a-fA-F:.]+"));
    }
}
