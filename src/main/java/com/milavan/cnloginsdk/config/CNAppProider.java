/*
 * Supplies the login library with this app's settings by overriding the provider it extends. The
 * constructor sets inherited flags, getAppkey picks an app key from StorageService by environment
 * index and caches it, and the three domain getters pick a gateway host from CNSDKConfig's domain
 * language. UI language comes from CNSDKConfig.getUILanguage and the device id from DeviceIdUtils.
 */
package com.milavan.cnloginsdk.config;

import android.text.TextUtils;

import com.ali.user.mobile.service.ServiceFactory;
import com.ali.user.mobile.service.StorageService;
import com.milavan.cnloginsdk.utils.DeviceIdUtils;
import com.taobao.login4android.login.DefaultTaobaoAppProvider;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * App提供的相关数据
 *
 */
public class CNAppProider extends DefaultTaobaoAppProvider {
    private Map<String, String> registerExternalData = new HashMap<>();

    /**
     * These fields are inherited from the base provider, so every instance starts with these
     * values before any getter is called.
     */
    public CNAppProider() {
        needWindVaneInit = true;
        isTaobaoApp = false;
        needPwdGuide = true;
        regPwdCheck = true;
        saveHistoryWithoutSalt = true;
        site = 21;
    }

    @Override
    public String getAppkey() {
        // The lookup runs only while appKey is empty, so once a non-empty key is stored, later
        // calls return it even if the environment type changes. For example, type 2 reads the
        // PREPAREINDEX key and type 5 falls to ONLINEINDEX.
        if (TextUtils.isEmpty(appKey)) {
            // 0、1 为日常环境，2 为预发环境，其余为线上环境
            switch (getEnvType()) {
                case 0:
                case 1:
                    appKey = ServiceFactory.getService(com.ali.user.mobile.service.StorageService.class).getAppKey(CNSDKConfig.DAILYINDEX);
                    break;
                case 2:
                    appKey = ServiceFactory.getService(com.ali.user.mobile.service.StorageService.class).getAppKey(CNSDKConfig.PREPAREINDEX);
                    break;
                default:
                    appKey = ServiceFactory.getService(com.ali.user.mobile.service.StorageService.class).getAppKey(CNSDKConfig.ONLINEINDEX);
                    break;
            }
        }

        return appKey;
    }

    @Override
    public boolean isSmsLoginPriority(){
        return true;
    }

    @Override
    public String getEaDeviceId() {
        return DeviceIdUtils.getDeviceId();
    }

    @Override
    public String getDailyDomain() {
        // Any domain language other than "ru" or "en", including null, yields an empty string;
        // getPreDomain and getOnlineDomain follow the same rule.
        if ("ru".equals(CNSDKConfig.getDomainLanguage())) {
            return "acs-ru.waptest.taobao.com";
        } else if ("en".equals(CNSDKConfig.getDomainLanguage())) {
            return "acs.waptest.taobao.com";
        } else {
            return "";
        }
    }

    @Override
    public String getPreDomain() {
        if ("ru".equals(CNSDKConfig.getDomainLanguage())) {
            return "acs-ru.wapa.milavan.com";
        } else if ("en".equals(CNSDKConfig.getDomainLanguage())) {
            return "singapore-acs.wapa.taobao.com";
        } else {
            return "";
        }
    }

    @Override
    public String getOnlineDomain() {
        if ("ru".equals(CNSDKConfig.getDomainLanguage())) {
            return "acs-ru.milavan.com";
        } else if ("en".equals(CNSDKConfig.getDomainLanguage())) {
            return "singapore-acs.m.taobao.com";
        } else {
            return "";
        }
    }

    @Override
    public Locale getCurrentLanguage() {
        Locale locale = CNSDKConfig.getUILanguage();
        // Only a locale whose language is English maps to ENGLISH; null and any other language,
        // such as Russian, fall back to SIMPLIFIED_CHINESE.
        return (locale != null && Locale.ENGLISH.getLanguage().equals(locale.getLanguage()))
                ? Locale.ENGLISH : Locale.SIMPLIFIED_CHINESE;
    }

    /**
     * ensure that registerExternalData is thread safe
     */
    public synchronized void setRegisterExternalData(String key, String value) {
        // A null key or value is dropped without error, so the map never holds nulls.
        if (key == null || value == null){
            return;
        }
        registerExternalData.put(key, value);
    }
}
