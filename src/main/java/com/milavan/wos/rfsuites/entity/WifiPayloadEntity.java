package com.milavan.wos.rfsuites.entity;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.milavan.base.database.entity.WifiEntity;
import com.milavan.one.common.config.AppConfig;
import com.milavan.wos.rfsuites.utils.WareHouseUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Wifi report for one device. body holds one WifiBody per run of samples that share a BSSID.
 */
public class WifiPayloadEntity implements Serializable{
    private String userId;
    private String whId;
    private String uuid;
    private String mac;
    private String channelId;
    private List<WifiBody> body = new ArrayList<>();


    /**
     * Connection details of one access point. Each WifiItem under it is a single sample taken
     * while on that BSSID.
     */
    public static class WifiBody {
        private String bssid;
        private String ssid;
        private String gatewayIp;
        private String dns1;
        private String dns2;
        private String netmask;
        private String ipAddressV4;
        private String ipAddressV6;

        private List<WifiItem> wifiItem = new ArrayList<>();

        public String getBssid() {
            return bssid;
        }

        public String getSsid() {
            return ssid;
        }

        public String getGatewayIp() {
            return gatewayIp;
        }

        public String getDns1() {
            return dns1;
        }

        public String getDns2() {
            return dns2;
        }

        public String getNetmask() {
            return netmask;
        }

        public String getIpAddressV4() {
            return ipAddressV4;
        }

        public String getIpAddressV6() {
            return ipAddressV6;
        }

        public List<WifiItem> getWifiItem() {
            return wifiItem;
        }

        /**
         * Adds a sample only. The body's own connection fields keep the values from the first
         * entity passed to obtain.
         */
        public void addWifiItem(WifiEntity wifiEntity) {
            wifiItem.add(WifiItem.obtain(wifiEntity));
        }


        /**
         * Builds a body from the entity's connection fields and seeds it with that entity as its
         * first sample, so a new body never has an empty wifiItem list.
         */
        public static WifiBody obtain(WifiEntity wifiEntity) {
            WifiBody bean = new WifiBody();
            bean.bssid = wifiEntity.getBssid();
            bean.ssid = wifiEntity.getSsid();
            bean.gatewayIp = wifiEntity.getGatewayIp();
            bean.dns1 = wifiEntity.getDns1();
            bean.dns2 = wifiEntity.getDns2();
            bean.netmask = wifiEntity.getNetmask();
            bean.ipAddressV4 = wifiEntity.getIpAddressV4();
            bean.ipAddressV6 = wifiEntity.getIpAddressV6();
            bean.addWifiItem(wifiEntity);
            return bean;
        }
    }

    /**
     * One signal sample. time is taken from the entity's creation time, not from when the payload
     * is built.
     */
    private static class WifiItem {

        private int rssi;
        private long time;
        private int channel;
        private int linkSpeed;
        private String code;
        private String domain;
        private String path;
        private String bizMonitor;

        public int getRssi() {
            return rssi;
        }

        public long getTime() {
            return time;
        }

        public int getChannel() {
            return channel;
        }

        public int getLinkSpeed() {
            return linkSpeed;
        }

        public String getCode() {
            return code;
        }

        public String getDomain() {
            return domain;
        }

        public String getPath() {
            return path;
        }

        public String getBizMonitor() {
            return bizMonitor;
        }


        public static WifiItem obtain(WifiEntity wifiEntity) {
            WifiItem bean = new WifiItem();
            bean.rssi = wifiEntity.getRssi();
            bean.time = wifiEntity.getGmtCreate();
            bean.channel = wifiEntity.getChannel();
            bean.linkSpeed = wifiEntity.getLinkSpeed();
            bean.path = wifiEntity.getPath();
            bean.domain = wifiEntity.getDomain();
            bean.code = wifiEntity.getCode();
            bean.bizMonitor = wifiEntity.getBizMonitor();
            return bean;
        }

    }


    public String getWhId() {
        return whId;
    }

    public String getUserId() {
        return userId;
    }

    public String getUuid() {
        return uuid;
    }

    public String getMac() {
        return mac;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getChannelId(){
        return channelId;
    }

    public List<WifiBody> getBody() {
        return body;
    }

    /**
     * Returns null only for a null or empty list. If every entry is null or has no BSSID, it still
     * returns JSON with an empty body list.
     */
    public static String payload(String uuid, List<WifiEntity> wifiEntities) {
        if (wifiEntities != null && wifiEntities.size() > 0) {
            WifiPayloadEntity bean = new WifiPayloadEntity();
            bean.uuid = uuid;
            bean.mac = AppConfig.getMac();
            bean.whId = WareHouseUtils.getWhId();
            bean.userId = WareHouseUtils.getUserId();
            // Device and warehouse identity are read once per call, so every body in one payload
            // shares them.
            bean.channelId = WareHouseUtils.getChannel();
            // Holds the most recent body. Only consecutive entries with the same BSSID
            // (case-insensitive) are merged, so a BSSID that reappears later starts a new body.
            WifiBody body = null;
            for (WifiEntity wifiEntity : wifiEntities) {
                if (wifiEntity != null) {
                    // Entries without a BSSID are dropped. Every body therefore has a non-empty
                    // BSSID, so the equalsIgnoreCase call below cannot hit null.
                    if (TextUtils.isEmpty(wifiEntity.getBssid()))
                        continue;
                    if (body != null && body.getBssid().equalsIgnoreCase(wifiEntity.getBssid())) {
                        body.addWifiItem(wifiEntity);
                    } else {
                        body = WifiPayloadEntity.WifiBody.obtain(wifiEntity);
                        bean.body.add(body);
                    }
                }
            }
            return JSON.toJSONString(bean);
        }
        return null;
    }

}
