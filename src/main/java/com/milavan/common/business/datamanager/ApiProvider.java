/*
 * Keeps a static registry mapping API names to their version and login requirement. declare adds
 * or replaces an entry and returns the name, and findApi looks one up, returning null for a name
 * that was never declared.
 */
package com.milavan.common.business.datamanager;

import java.util.HashMap;

public class ApiProvider {

    public static class ApiInfo {

        public final String api;
        public final String version;

        public final boolean needLogin;

        public ApiInfo(String api, String version, boolean needLogin) {
            super();
            this.api = api;
            this.version = version;
			this.needLogin = needLogin;
        }

        @Override
        public String toString() {
            return "[apiName=" + this.api + ", version=" + this.version + ", isNeedLogin=" + this.needLogin + "]";
        }

    }

    /**
     * Keyed by apiName, so a second declare with the same name replaces the earlier ApiInfo.
     */
    private static final HashMap<String, ApiProvider.ApiInfo> apiMaps = new HashMap<String, ApiInfo>();

    public static ApiProvider.ApiInfo findApi(String api) {
        return ApiProvider.apiMaps.get(api);

    }

    public static String declare(String apiName, String apiVersion, boolean isNeedLogin, String operation) {
        ApiInfo info = new ApiInfo(apiName, apiVersion, isNeedLogin);

        ApiProvider.apiMaps.put(apiName, info);
        return info.api;
    }
}
