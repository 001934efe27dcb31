/*
 * Fixed API definitions carrying name, version and login flag, read by QueryUtils.doQuery; the
 * constructor without a boolean sets needLogin to false.
 */
package com.milavan.common.business.datamanager.api;

public enum Api {
    mtop_taobao_xlife_createOrderFromShoppingCart("mtop.taobao.xlife.createOrderFromShoppingCart", "1.0", true, "零售购物车下单");

    public final String api;
    public final String version;
    public final boolean needLogin;

    Api(String api, String version, String operation) {
        this.api = api;
        this.version = version;
        this.needLogin = false;
    }

    Api(String api, String version, boolean needLogin, String operation) {
        this.api = api;
        this.version = version;
        this.needLogin = needLogin;
    }

}
