// Stand-in for the Taobao ACCS push SDK (com.taobao.accs): the client configuration and its builder.
package com.taobao.accs;

import android.text.TextUtils;

public class AccsClientConfig {

    private String tag;
    private String appKey;
    private int configEnv;
    private int inappPubKey;
    private int channelPubKey;
    private String inappHost;
    private String channelHost;
    private boolean autoUnit;

    private AccsClientConfig() {
    }

    public String getTag() {
        return tag;
    }

    public String getAppKey() {
        return appKey;
    }

    public int getConfigEnv() {
        return configEnv;
    }

    public String getInappHost() {
        return inappHost;
    }

    public String getChannelHost() {
        return channelHost;
    }

    public static class Builder {
        private final AccsClientConfig config = new AccsClientConfig();

        public Builder setTag(String tag) {
            config.tag = tag;
            return this;
        }

        public Builder setAppKey(String appKey) {
            config.appKey = appKey;
            return this;
        }

        public Builder setConfigEnv(int env) {
            config.configEnv = env;
            return this;
        }

        public Builder setInappPubKey(int key) {
            config.inappPubKey = key;
            return this;
        }

        public Builder setChannelPubKey(int key) {
            config.channelPubKey = key;
            return this;
        }

        public Builder setInappHost(String host) {
            config.inappHost = host;
            return this;
        }

        public Builder setChannelHost(String host) {
            config.channelHost = host;
            return this;
        }

        public Builder setAutoUnit(boolean autoUnit) {
            config.autoUnit = autoUnit;
            return this;
        }

        public AccsClientConfig build() throws AccsException {
            if (TextUtils.isEmpty(config.appKey)) {
                throw new AccsException("appkey null");
            }
            if (TextUtils.isEmpty(config.tag)) {
                config.tag = config.appKey;
            }
            return config;
        }
    }
}
