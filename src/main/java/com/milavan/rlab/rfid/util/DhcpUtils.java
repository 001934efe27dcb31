/*
 * Finds devices on the same subnet as this device's wlan interface and maps their MAC addresses to
 * IPv4 addresses. getDhcpIpInfo reads the wlan address and mask from ifconfig output and expands
 * them with getLocalAreaIpList into the addresses of that subnet. It sends an empty UDP datagram
 * to each address, then parses the ARP table into a MAC-to-IP map. Subnet expansion works on
 * 32-element arrays holding one bit per element, built by getIpBinary and toBinary and stepped by
 * binaryArrayPlus. The remaining helpers check IPv4, mask and MAC strings against regular
 * expressions.
 */
package com.milavan.rlab.rfid.util;

import com.milavan.rlab.rfid.log.RFIDLogger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class DhcpUtils {

    /**
     * Matches four dot-separated decimal octets from 0 to 255 across the whole string; leading
     * zeros such as 010 are accepted.
     */
    private static final String IPV4 = "^((2(5[0-5]|[0-4]\\d))|[0-1]?\\d{1,2})(\\.((2(5[0-5]|[0-4]\\d))|[0-1]?\\d{1,2})){3}$";
    /**
     * Each octet may only be 0, 128, 192, 224, 240, 248, 252, 254 or 255, and the first may not be
     * 0, so a matching mask has at least one set bit.
     */
    private static final String IP_MASK = "^((128|192)|2(24|4[08]|5[245]))(\\.(0|(128|192)|2((24)|(4[08])|(5[245])))){3}$";
    /**
     * Exactly six colon-separated pairs of hex digits in either case; no other separator is
     * accepted.
     */
    private static final String MAC = "[A-Fa-f0-9][A-Fa-f0-9]:[A-Fa-f0-9][A-Fa-f0-9]:[A-Fa-f0-9][A-Fa-f0-9]:[A-Fa-f0-9][A-Fa-f0-9]:[A-Fa-f0-9][A-Fa-f0-9]:[A-Fa-f0-9][A-Fa-f0-9]";

    /**
     *
     * 查找连接到热点的设备的MAC
     *
     * @return MAC -> IP
     */
    public static Map<String,String> getDhcpIpInfo() {
        // Starts empty so that a failure before the ARP read returns an empty map, not null.
        Map<String, String> ipList = new HashMap<>();
        DatagramSocket client = null;
        try {
            // Both fields stay null when ifconfig shows no wlan address; getLocalAreaIpList then
            // returns null and no datagrams are sent.
            IpInfo ipInfo = getIpInfo();
            RFIDLogger.i("asd","netMask："+ipInfo.netMask+ " ip: "+ipInfo.ip);
            // The two-argument form leaves out this device's own address but keeps the network and
            // broadcast addresses.
            List<String> localAreaIpList = getLocalAreaIpList(ipInfo.ip, ipInfo.netMask);
            // One zero-length packet is reused for every send; only its destination address
            // changes.
            DatagramPacket datagramPacket = new DatagramPacket(new byte[0], 0, 0);
            client = new DatagramSocket();
            if(localAreaIpList!=null) {
                for (int i = 0; i < localAreaIpList.size(); i++) {
                    datagramPacket.setAddress(InetAddress.getByName(localAreaIpList.get(i)));
                    // Sending to a local address requires resolving it first, which can add that
                    // address to the ARP table read afterwards.
                    client.send(datagramPacket);
                    // 发送到第 126 个地址后重建套接字
                    if (i == 125) {
                        client.close();
                        client = new DatagramSocket();
                    }
                }
            }
            // Runs even when the address list was null, so the result then reflects whatever the
            // ARP table already holds.
            ipList = execCatForArp();
        } catch (Exception e) {
            // Any exception, such as an unresolvable address or a socket error, stops the scan and
            // leaves the map empty.
            RFIDLogger.i("asd", "findOnlineDeviceMac", e);
        }finally {
            if (client != null) {
                client.close();
            }
        }
        return ipList;
    }

    /**
     * Treats ifconfig output as interface blocks: each line containing encap starts a new block,
     * which counts as wlan only if the line starts with wlan.
     */
    private static IpInfo getIpInfo(){
        IpInfo ipInfo =new IpInfo();
        InputStream inputStream = null;
        BufferedReader bufferedReader = null;
        try {
            inputStream = Runtime.getRuntime().exec("ifconfig").getInputStream();
            bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            boolean isWlanInfo = false;
            String line ;
            while ((line = bufferedReader.readLine()) != null) {
                if(line.contains("encap") && line.startsWith("wlan")) {
                    isWlanInfo = true;
                }else if(line.contains("encap")) {
                    isWlanInfo = false;
                }
                if(isWlanInfo&&line.contains("addr")&&line.contains("Mask")){
                    String[] split = line.split(" ");
                    if(split!=null) {
                        for (int i = 0; i < split.length; i++) {
                            String s = split[i];
                            if(s.startsWith("addr:")) {
                                ipInfo.ip =  s.replace("addr:","");
                            }else if(s.startsWith("Mask:")) {
                                ipInfo.netMask =  s.replace("Mask:","");
                            }
                        }
                    }

                }
            }
        } catch (Exception ex) {
            RFIDLogger.i("asd", "getIpInfo", ex);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                }
            }
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                }
            }
        }
        // Returned even after a failure, with any field not yet found left null.
        return ipInfo;
    }

    /**
     * Keys each ARP row's hardware address, upper-cased, to its IP address; rows with an all-zero
     * hardware address are skipped, as is the header row, which contains IP.
     */
    private static Map<String,String> execCatForArp() {
        Map<String,String> ipList =new HashMap<>();
        InputStream inputStream = null;
        BufferedReader bufferedReader = null;
        try {
            inputStream = Runtime.getRuntime().exec("cat proc/net/arp").getInputStream();
            bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                if(!line.contains("00:00:00:00:00:00")){
                    RFIDLogger.i("asd","run: "+line);
                }
                if(!line.contains("00:00:00:00:00:00")&&!line.contains("IP")) {
                    String[] split = line.split("\\s+");
                    ipList.put(split[3].toUpperCase(),split[0]);
                }
            }
        } catch (IOException ex) {
            // Rows parsed before an IOException stay in the returned map.
            ex.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                }
            }
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                }
            }
        }
        return ipList;
    }



    /**
     *
     * 添加同一网段
     *
     * @param ip
     *            ip
     * @param netMask
     *            子网掩码
     * @return
     */
    public static List<String> getLocalAreaIpList(String ip, String netMask) {
        // Leaves out ip itself and keeps the network and broadcast addresses.
        return getLocalAreaIpList(ip, netMask, false);
    }


    /**
     *
     * 添加同一网段
     *
     * @param ip
     *            ip
     * @param netMask
     *            子网掩码
     * @param includeSelf
     *            是否包括自己
     * @return
     */
    public static List<String> getLocalAreaIpList(String ip, String netMask, boolean includeSelf) {
        return getLocalAreaIpList(ip, netMask, includeSelf, false);
    }


    /**
     *
     * 添加同一网段
     *
     * @param ip
     *            ip
     * @param netMask
     *            子网掩码
     *
     * @param includeSelf
     *            是否包括自己
     * @param excludeBroadcastAndNetAddr
     *            是否排除广播地址和网络地址
     * @return
     */
    public static List<String> getLocalAreaIpList(String ip, String netMask, boolean includeSelf,
                                                  boolean excludeBroadcastAndNetAddr) {
        // Returns null, not an empty list, for an invalid or null address or mask.
        if (!isIp(ip) || !isIpMask(netMask)) {
            return null;
        }


        String[] nmString = getIpBinary(netMask);
        String[] ipString = getIpBinary(ip);
        byte[] netMaskByte = toBinary(nmString);
        byte[] ipByte = toBinary(ipString);


        int effectiveBits = 0;
        for (int i = 0; i < netMaskByte.length; i++) {
            effectiveBits += netMaskByte[i];
        }
        //防止32
        //第二个参数的范围
        //The shift distance, 0..31.
        int maxHostFount = 1 << 32 - effectiveBits;


        // ANDing the mask and ip bits gives the network address, from which the loop below counts
        // up.
        byte[] strIpByte = new byte[32];
        for (int i = 0; i < 32; i++) {
            strIpByte[i] = (byte) (netMaskByte[i] & ipByte[i]);
        }


        List<String> ipList = new ArrayList<String>(maxHostFount);
        StringBuilder sb = new StringBuilder();
        int temp = 0;
        for (int i = 0; i < maxHostFount; i++) {
            temp = 0;
            for (int j = 0; j < 32; j++) {
                // Bit j is weighted by 2^(7 - j % 8) within its octet; at j = 7, 15, 23 and 31 the
                // finished octet is appended and the sum is reset.
                temp += strIpByte[j] << (7 - j % 8);
                if (j != 0 && (j + 1) % 8 == 0) {
                    if (sb.length() == 0) {
                        sb.append(temp);
                    } else {
                        sb.append(".").append(temp);
                    }
                    temp = 0;
                }
            }


            binaryArrayPlus(strIpByte, 1);
            String currentIp = sb.toString();
            // Clearing the builder lets the next address start without a leading dot.
            sb.delete(0, sb.length());
            //去除掉网络地址和广播地址
            if ((!excludeBroadcastAndNetAddr || i != 0 && i != maxHostFount - 1)
                    && (includeSelf || !currentIp.equals(ip))) {
                // Kept when exclusion is off or the index is neither the first (network) nor the
                // last (broadcast), and when includeSelf is set or the text differs from ip.
                ipList.add(currentIp);
            }
        }
        return ipList;
    }


    /**
     *
     * 二进制操作
     *
     * @param byteArray
     *            byteArray
     * @param plusInt
     *            plusInt
     */
    public static void binaryArrayPlus(byte[] byteArray, int plusInt) {
        // Adds plusInt to a bit array whose last element is the lowest bit, carrying toward index
        // 0.
        binaryArrayPlus(byteArray, byteArray.length - 1, plusInt);
    }


    /**
     *
     * 二进制操作
     *
     * @param byteArray
     *            byteArray
     * @param index
     *            index
     * @param plusInt
     *            startVal
     */
    private static void binaryArrayPlus(byte[] byteArray, int index, int plusInt) {
        // A carry past the highest bit is dropped, so all ones plus one wraps to all zeros.
        if (index < 0) {
            byteArray[0] = 0;
            return;
        }
        // One is added before plusInt is checked, so a plusInt of 0 or less still adds one.
        byteArray[index] += 1;
        --plusInt;
        // A bit that reaches 2 carries one into the next higher index and then resets to 0:
        // [0,1,1] plus one gives [1,0,0].
        if (byteArray[index] > 1) {
            binaryArrayPlus(byteArray, index - 1, 1);
            byteArray[index] = 0;
        }
        // Larger amounts are applied as repeated single increments at the same index.
        if (plusInt > 0) {
            binaryArrayPlus(byteArray, index, plusInt);
        }
    }


    /**
     *
     * Ip转二进制String
     *
     * @param ip
     *            ip
     * @return String[] 8位二进制数组
     */
    public static String[] getIpBinary(String ip) {
        // Needs at least four dot-separated decimal parts, and only the first four are converted,
        // e.g. 10 becomes 1010 and is then padded to 00001010.
        String[] ipSegString = ip.split("\\.");


        for (int i = 0; i < 4; i++) {
            ipSegString[i] = Integer.toBinaryString(Integer.parseInt(ipSegString[i]));


            if (ipSegString[i].length() < 8) {
                StringBuilder sb = new StringBuilder();
                for (int j = 0; j < 8 - ipSegString[i].length(); j++) {
                    sb.append("0");
                }
                ipSegString[i] = sb.toString() + ipSegString[i];
            }
        }
        return ipSegString;
    }


    /**
     *
     * 二进制字符串数组转二进制数组
     *
     * @param strings
     *            String[]
     * @return byte[]
     */
    public static byte[] toBinary(String strings[]) {
        // The first string's length sets the width for all of them; four 8-character strings give
        // 32 elements, each 1 for '1' and 0 for any other character.
        final int itemLength = strings[0].length();
        byte[] result = new byte[strings.length * itemLength];
        for (int i = 0; i < strings.length; i++) {
            for (int j = 0; j < itemLength; j++) {
                result[i * itemLength + j] = (byte) (strings[i].charAt(j) == '1' ? 1 : 0);
            }
        }
        return result;
    }


    /**
     *
     * 判断是否合法的IP
     *
     * @param ip
     *            ip
     * @return boolean
     */
    public static boolean isIp(String ip) {
        if (ip == null) {
            return false;
        }
        // The pattern is compiled again on every call.
        Pattern pattern = Pattern.compile(IPV4);
        return pattern.matcher(ip).matches();
    }


    /**
     *
     * 判断是否为子网掩码
     *
     * @param ip
     *            ip
     * @return boolean
     */
    public static boolean isIpMask(String ip) {
        if (ip == null) {
            return false;
        }
        Pattern pattern = Pattern.compile(IP_MASK);
        return pattern.matcher(ip).matches();
    }


    /**
     *
     * 判断是mac的正则表达式
     *
     * @param mac
     *            mac地址
     * @return boolean
     */
    public static boolean isMac(String mac) {


        // String.matches requires the whole string to match; a null mac throws
        // NullPointerException.
        if (!mac.matches(MAC)) {
            return false;
        }
        return true;
    }
}
