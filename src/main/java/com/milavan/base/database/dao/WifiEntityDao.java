package com.milavan.base.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.milavan.base.database.entity.WifiEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO for table "WIFI_ENTITY" (greenDAO's generated shape). */
public class WifiEntityDao extends AbstractDao<WifiEntity, Long> {

    public static final String TABLENAME = "WIFI_ENTITY";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property GmtCreate = new Property(1, long.class, "gmtCreate", false, "GMT_CREATE");
        public final static Property Bssid = new Property(2, String.class, "bssid", false, "BSSID");
        public final static Property Ssid = new Property(3, String.class, "ssid", false, "SSID");
        public final static Property Rssi = new Property(4, int.class, "rssi", false, "RSSI");
        public final static Property Channel = new Property(5, int.class, "channel", false, "CHANNEL");
        public final static Property IpAddressV4 = new Property(6, String.class, "ipAddressV4", false, "IP_ADDRESS_V4");
        public final static Property IpAddressV6 = new Property(7, String.class, "ipAddressV6", false, "IP_ADDRESS_V6");
        public final static Property MacAddress = new Property(8, String.class, "macAddress", false, "MAC_ADDRESS");
        public final static Property LinkSpeed = new Property(9, int.class, "linkSpeed", false, "LINK_SPEED");
        public final static Property Dns1 = new Property(10, String.class, "dns1", false, "DNS1");
        public final static Property Dns2 = new Property(11, String.class, "dns2", false, "DNS2");
        public final static Property Netmask = new Property(12, String.class, "netmask", false, "NETMASK");
        public final static Property GatewayIp = new Property(13, String.class, "gatewayIp", false, "GATEWAY_IP");
        public final static Property Domain = new Property(14, String.class, "domain", false, "DOMAIN");
        public final static Property Path = new Property(15, String.class, "path", false, "PATH");
        public final static Property Code = new Property(16, String.class, "code", false, "CODE");
        public final static Property BizMonitor = new Property(17, String.class, "bizMonitor", false, "BIZ_MONITOR");
    }

    public WifiEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"WIFI_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"GMT_CREATE\" INTEGER NOT NULL ," +
                "\"BSSID\" TEXT ," +
                "\"SSID\" TEXT ," +
                "\"RSSI\" INTEGER NOT NULL ," +
                "\"CHANNEL\" INTEGER NOT NULL ," +
                "\"IP_ADDRESS_V4\" TEXT ," +
                "\"IP_ADDRESS_V6\" TEXT ," +
                "\"MAC_ADDRESS\" TEXT ," +
                "\"LINK_SPEED\" INTEGER NOT NULL ," +
                "\"DNS1\" TEXT ," +
                "\"DNS2\" TEXT ," +
                "\"NETMASK\" TEXT ," +
                "\"GATEWAY_IP\" TEXT ," +
                "\"DOMAIN\" TEXT ," +
                "\"PATH\" TEXT ," +
                "\"CODE\" TEXT ," +
                "\"BIZ_MONITOR\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WIFI_ENTITY\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, WifiEntity entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getGmtCreate());
        String bssid = entity.getBssid();
        if (bssid != null) {
            stmt.bindString(3, bssid);
        }
        String ssid = entity.getSsid();
        if (ssid != null) {
            stmt.bindString(4, ssid);
        }
        stmt.bindLong(5, entity.getRssi());
        stmt.bindLong(6, entity.getChannel());
        String ipAddressV4 = entity.getIpAddressV4();
        if (ipAddressV4 != null) {
            stmt.bindString(7, ipAddressV4);
        }
        String ipAddressV6 = entity.getIpAddressV6();
        if (ipAddressV6 != null) {
            stmt.bindString(8, ipAddressV6);
        }
        String macAddress = entity.getMacAddress();
        if (macAddress != null) {
            stmt.bindString(9, macAddress);
        }
        stmt.bindLong(10, entity.getLinkSpeed());
        String dns1 = entity.getDns1();
        if (dns1 != null) {
            stmt.bindString(11, dns1);
        }
        String dns2 = entity.getDns2();
        if (dns2 != null) {
            stmt.bindString(12, dns2);
        }
        String netmask = entity.getNetmask();
        if (netmask != null) {
            stmt.bindString(13, netmask);
        }
        String gatewayIp = entity.getGatewayIp();
        if (gatewayIp != null) {
            stmt.bindString(14, gatewayIp);
        }
        String domain = entity.getDomain();
        if (domain != null) {
            stmt.bindString(15, domain);
        }
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(16, path);
        }
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(17, code);
        }
        String bizMonitor = entity.getBizMonitor();
        if (bizMonitor != null) {
            stmt.bindString(18, bizMonitor);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, WifiEntity entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getGmtCreate());
        String bssid = entity.getBssid();
        if (bssid != null) {
            stmt.bindString(3, bssid);
        }
        String ssid = entity.getSsid();
        if (ssid != null) {
            stmt.bindString(4, ssid);
        }
        stmt.bindLong(5, entity.getRssi());
        stmt.bindLong(6, entity.getChannel());
        String ipAddressV4 = entity.getIpAddressV4();
        if (ipAddressV4 != null) {
            stmt.bindString(7, ipAddressV4);
        }
        String ipAddressV6 = entity.getIpAddressV6();
        if (ipAddressV6 != null) {
            stmt.bindString(8, ipAddressV6);
        }
        String macAddress = entity.getMacAddress();
        if (macAddress != null) {
            stmt.bindString(9, macAddress);
        }
        stmt.bindLong(10, entity.getLinkSpeed());
        String dns1 = entity.getDns1();
        if (dns1 != null) {
            stmt.bindString(11, dns1);
        }
        String dns2 = entity.getDns2();
        if (dns2 != null) {
            stmt.bindString(12, dns2);
        }
        String netmask = entity.getNetmask();
        if (netmask != null) {
            stmt.bindString(13, netmask);
        }
        String gatewayIp = entity.getGatewayIp();
        if (gatewayIp != null) {
            stmt.bindString(14, gatewayIp);
        }
        String domain = entity.getDomain();
        if (domain != null) {
            stmt.bindString(15, domain);
        }
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(16, path);
        }
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(17, code);
        }
        String bizMonitor = entity.getBizMonitor();
        if (bizMonitor != null) {
            stmt.bindString(18, bizMonitor);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public WifiEntity readEntity(Cursor cursor, int offset) {
        WifiEntity entity = new WifiEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, WifiEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGmtCreate(cursor.getLong(offset + 1));
        entity.setBssid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSsid(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setRssi(cursor.getInt(offset + 4));
        entity.setChannel(cursor.getInt(offset + 5));
        entity.setIpAddressV4(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setIpAddressV6(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setMacAddress(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setLinkSpeed(cursor.getInt(offset + 9));
        entity.setDns1(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setDns2(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setNetmask(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setGatewayIp(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setDomain(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setPath(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setCode(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setBizMonitor(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
    }

    @Override
    protected final Long updateKeyAfterInsert(WifiEntity entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(WifiEntity entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(WifiEntity entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
