package com.milavan.base.database.dao;

import com.milavan.base.database.entity.EventEntity;
import com.milavan.base.database.entity.WifiEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig eventEntityDaoConfig;
    private final DaoConfig wifiEntityDaoConfig;
    private final EventEntityDao eventEntityDao;
    private final WifiEntityDao wifiEntityDao;

    public DaoSession(Database db, IdentityScopeType type,
                      Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        eventEntityDaoConfig = daoConfigMap.get(EventEntityDao.class).clone();
        eventEntityDaoConfig.initIdentityScope(type);
        wifiEntityDaoConfig = daoConfigMap.get(WifiEntityDao.class).clone();
        wifiEntityDaoConfig.initIdentityScope(type);
        eventEntityDao = new EventEntityDao(eventEntityDaoConfig, this);
        wifiEntityDao = new WifiEntityDao(wifiEntityDaoConfig, this);
        registerDao(EventEntity.class, eventEntityDao);
        registerDao(WifiEntity.class, wifiEntityDao);
    }

    public EventEntityDao getEventEntityDao() {
        return eventEntityDao;
    }

    public WifiEntityDao getWifiEntityDao() {
        return wifiEntityDao;
    }
}
