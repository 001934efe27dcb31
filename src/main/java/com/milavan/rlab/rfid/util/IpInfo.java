/*
 * Holds the dotted IPv4 address and mask from ifconfig; either may be null.
 */
package com.milavan.rlab.rfid.util;

public class IpInfo {

    public String ip;

    public String netMask;
}
