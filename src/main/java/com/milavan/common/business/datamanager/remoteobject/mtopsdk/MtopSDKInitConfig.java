/*
 * Holds the settings that MtopSDKHandler.initConfig applies in one call, and is created only
 * through the nested Builder. Builder defaults are SPDY on; logging, POST and wua off; both key
 * indices 0; and no env, Android context or JSON type. build copies every field into a new config,
 * so later changes to the Builder do not alter configs already built.
 */
package com.milavan.common.business.datamanager.remoteobject.mtopsdk;

import android.content.Context;

import com.milavan.common.business.datamanager.remoteobject.mtop.MtopEnv;

import mtopsdk.mtop.domain.JsonTypeEnum;

public class MtopSDKInitConfig {

    /**
     * False turns SPDY off globally through SwitchConfig; true does not turn it back on.
     */
    private boolean needSPDY = true;

    private boolean needLog = false;

    /**
     * False keeps whatever POST setting the handler already had, since initConfig only ever turns
     * it on.
     */
    private boolean needPost = false;

    private boolean needWua = false;

    /**
     * Passed with dailyIdx to the static Mtop.setAppKeyIndex, so it applies process-wide.
     */
    private int onlineIdx;

    private int dailyIdx;

    /**
     * Must be set, because initConfig hands it to setEnv, which switches on it.
     */
    private MtopEnv env;

    /**
     * Must be set, because initConfig needs it before calling setEnv, which throws
     * IllegalArgumentException without it.
     */
    private Context androidContext;

    /**
     * Null leaves the handler's JSON type as it was.
     */
    private JsonTypeEnum jsonTypeEnum;

    private MtopSDKInitConfig(Builder builder) {

        this.androidContext = builder.androidContext;
        this.needSPDY = builder.needSPDY;
        this.needLog = builder.needLog;
        this.needPost = builder.needPost;
        this.needWua = builder.needWua;
        this.jsonTypeEnum = builder.jsonTypeEnum;
        this.onlineIdx = builder.onlineIdx;
        this.dailyIdx = builder.dailyIdx;
        this.env = builder.env;
    }

    public boolean isNeedSPDY() {
        return needSPDY;
    }

    public boolean isNeedLog() {
        return needLog;
    }

    public int getOnlineIdx() {
        return onlineIdx;
    }

    public int getDailyIdx() {
        return dailyIdx;
    }

    public MtopEnv getEnv() {
        return env;
    }

    public Context getAndroidContext() {
        return androidContext;
    }

    public boolean isNeedPost() {
        return needPost;
    }

    public boolean isNeedWua() {
        return needWua;
    }

    public JsonTypeEnum getJsonTypeEnum() {
        return jsonTypeEnum;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {

        private boolean needSPDY = true;

        private boolean needLog = false;

        private boolean needPost = false;

        private boolean needWua = false;

        private int onlineIdx;

        private int dailyIdx;

        private MtopEnv env;

        private Context androidContext;

        private JsonTypeEnum jsonTypeEnum;

        private Builder() {
        }

        public Builder needSPDY(boolean needSPDY) {
            this.needSPDY = needSPDY;
            return this;
        }

        public Builder needLog(boolean needLog) {
            this.needLog = needLog;
            return this;
        }

        public Builder needPost(boolean needPost) {
            this.needPost = needPost;
            return this;
        }

        public Builder needWua(boolean needWua) {
            this.needWua = needWua;
            return this;
        }

        public Builder jsonTypeEnum(JsonTypeEnum jsonTypeEnum) {
            this.jsonTypeEnum = jsonTypeEnum;
            return this;
        }

        public Builder onlineIdx(int onlineIdx) {
            this.onlineIdx = onlineIdx;
            return this;
        }

        public Builder dailyIdx(int dailyIdx) {
            this.dailyIdx = dailyIdx;
            return this;
        }

        public Builder env(MtopEnv env) {
            this.env = env;
            return this;
        }

        public Builder androidContext(Context androidContext) {
            this.androidContext = androidContext;
            return this;
        }

        public MtopSDKInitConfig build() {
            return new MtopSDKInitConfig(this);
        }
    }
}
