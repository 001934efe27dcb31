/* Stand-in for the Orange config SDK's start options. */
package com.taobao.orange;

public class OConfig {
    public int env;
    public String appKey;
    public String appVersion;
    public int indexUpdateMode;
    public String[] probeHosts;

    public static class Builder {
        private final OConfig config = new OConfig();

        public Builder setEnv(int env) {
            config.env = env;
            return this;
        }

        public Builder setAppKey(String appKey) {
            config.appKey = appKey;
            return this;
        }

        public Builder setAppVersion(String appVersion) {
            config.appVersion = appVersion;
            return this;
        }

        public Builder setIndexUpdateMode(int mode) {
            config.indexUpdateMode = mode;
            return this;
        }

        public Builder setProbeHosts(String[] hosts) {
            config.probeHosts = hosts;
            return this;
        }

        public OConfig build() {
            return config;
        }
    }
}
