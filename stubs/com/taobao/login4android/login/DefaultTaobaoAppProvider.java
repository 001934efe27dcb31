// Stand-in for the Taobao account SDK (login4android): the app's settings handed to Login.init.
package com.taobao.login4android.login;

import java.util.Locale;

public class DefaultTaobaoAppProvider {
    protected boolean needWindVaneInit;
    protected boolean isTaobaoApp = true;
    protected boolean needPwdGuide;
    protected boolean regPwdCheck;
    protected boolean saveHistoryWithoutSalt;
    protected int site;
    protected String appKey;
    protected int envType = 3;
    protected String deviceId;
    protected Locale language;

    public String getAppkey() {
        return appKey;
    }

    /** 1 daily, 2 pre, 3 online (LoginEnvType.getSdkEnvType) */
    public int getEnvType() {
        return envType;
    }

    public void setEnvType(int envType) {
        this.envType = envType;
    }

    public boolean isSmsLoginPriority() {
        return false;
    }

    public String getEaDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDailyDomain() {
        return "";
    }

    public String getPreDomain() {
        return "";
    }

    public String getOnlineDomain() {
        return "";
    }

    public Locale getCurrentLanguage() {
        return language == null ? Locale.SIMPLIFIED_CHINESE : language;
    }

    public void setLanguage(Locale language) {
        this.language = language;
    }

    public int getSite() {
        return site;
    }
}
