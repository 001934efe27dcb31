package com.alibaba.security.rp.utils;

import android.content.Context;

import com.alibaba.fastjson.JSON;

import java.util.Map;

import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;

/**
 * 同步 mtop 调用(在工作线程里用)
 */
public class MtopHelper {

    public static MtopResponse callMtopSync(Context context, String api, String version, boolean needSession, Map<String, String> params) {
        MtopRequest request = new MtopRequest();
        request.setApiName(api);
        request.setVersion(version);
        request.setNeedSession(needSession);
        request.setData(JSON.toJSONString(params));
        return Mtop.instance(context).build(request, null).syncRequest();
    }
}
