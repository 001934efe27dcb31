/*
 * Builds the API request that asks the server for the latest URL router mapping for a business
 * domain. It sends the caller's current router version and a description of the device and app.
 * Each field has the same key for both the HTTP parameter and the JSON name, and the reply is
 * parsed as a RouterResponse.
 */
package com.milavan.one.common.urlrouter.api;

import android.support.annotation.Keep;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.milavan.one.common.app.LifeCricleHelper;
import com.milavan.one.hybrid.common.base.top.ApiBaseParam;
import com.litesuits.http.request.param.HttpParam;

/**
 * 申请更新到最新
 *
 */

@Keep
public class RouterRequest extends ApiBaseParam<RouterResponse> {

    @HttpParam("business_domain")
    @JSONField(name = "business_domain")
    final String business_domain;

    @HttpParam("router_version")
    @JSONField(name = "router_version")
    int routeVersion = 0;

    @HttpParam("user_agent")
    @JSONField(name = "user_agent")
    public String userAgent;



    public RouterRequest(String businesDomain, int routeVersion){
        this.business_domain = businesDomain;
        this.routeVersion = routeVersion;
        //填写user_agent数据
        UserAgentModel model = new UserAgentModel(LifeCricleHelper.currentApplication());
        // user_agent is filled once, at construction, from the current application's device and
        // package data, and is sent as a fastjson string rather than as nested fields.
        userAgent = JSON.toJSONString(model);
    }

    @Override
    public String methodName() {
        return "milavan.oneapp.urlrouter.get";
    }
}
