/*
 * Starts a remote request. The API name, version and login flag come either from an Api enum
 * constant or from the ApiProvider registry. The request context is built with the parameters and
 * the expected return type, then run with an MTopCallback that reports to the given CallBack.
 * cancelPreThenExecute is the call that actually starts the request.
 */
package com.milavan.common.business.datamanager;

import com.milavan.common.business.datamanager.api.Api;
import com.milavan.common.business.datamanager.bean.RequestParameter;
import com.milavan.common.business.datamanager.bean.ResponseParameter;
import com.milavan.common.business.datamanager.callback.CallBack;
import com.milavan.common.business.datamanager.callback.MTopCallback;
import com.milavan.common.business.datamanager.remoteobject.easy.EasyContext;
import com.milavan.common.business.datamanager.remoteobject.easy.JustEasy;
import com.milavan.common.business.datamanager.remoteobject.mtop.MtopInfo;
import com.milavan.common.business.datamanager.remoteobject.mtop.MtopRemoteCallback;

import java.lang.reflect.Type;

public class QueryUtils {
    /**
     * The enum variant takes its name, version and login flag from constants fixed at compile
     * time, so no registry lookup is involved.
     */
    public static void doQuery(Api api, RequestParameter parameter, CallBack callback, Type type) {
        EasyContext<MtopInfo, MtopRemoteCallback> call = JustEasy.getMtop()
                .apiAndVersionIs(api.api, api.version)
                .parameterIs(parameter)
                .returnClassIs(type);
        // The fresh ResponseParameter is the object the callback fills with what, code and msg and
        // finally hands to callback; process receives the returned data on a successful ret.
        MTopCallback mtopCallback = new MTopCallback<ResponseParameter>(new ResponseParameter(), callback) {
            @Override
            public void process(ResponseParameter parent, Object cls) {

            }
        };
        // needLogin() is chained only when the API requires it; both branches then execute with
        // the same callback.
        if (api.needLogin) {
            call.needLogin().cancelPreThenExecute(mtopCallback);
        } else {
            call.cancelPreThenExecute(mtopCallback);
        }
    }

    /**
     * The name must have been registered through ApiProvider.declare beforehand, because the
     * version and login flag are read from that registry.
     */
    public static void doQuery(String apiName, RequestParameter parameter, CallBack callback, Type type) {
        ApiProvider.ApiInfo api = ApiProvider.findApi(apiName);
        EasyContext<MtopInfo, MtopRemoteCallback> call = JustEasy.getMtop()
                .apiAndVersionIs(api.api, api.version)
                .parameterIs(parameter)
                .returnClassIs(type);
        MTopCallback mtopCallback = new MTopCallback<ResponseParameter>(new ResponseParameter(), callback) {
            @Override
            public void process(ResponseParameter parent, Object cls) {

            }
        };
        if (api.needLogin) {
            call.needLogin().cancelPreThenExecute(mtopCallback);
        } else {
            call.cancelPreThenExecute(mtopCallback);
        }
    }
}
