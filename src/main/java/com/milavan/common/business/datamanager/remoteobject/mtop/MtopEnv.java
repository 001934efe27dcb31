/*
 * Lists three environments, each carrying a fixed host name string that getHost returns.
 */
package com.milavan.common.business.datamanager.remoteobject.mtop;

public enum MtopEnv {
    Release("api.m.taobao.com"),

    PreRelease("api.wapa.taobao.com"),

    Daily("api.waptest.taobao.com");

    private String host;

    MtopEnv(String host) {
        this.host = host;
    }

    public String getHost() {
        return host;
    }
}
