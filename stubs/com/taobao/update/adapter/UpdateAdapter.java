// Stand-in for the update SDK: pulls the update info. By default it sends the UpdateRequest over
// mtop and returns the answer's "data".
package com.taobao.update.adapter;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;

public class UpdateAdapter {

    public JSONObject invokePullApi(Serializable data, Context context, String ttid) {
        if (!(data instanceof IMTOPDataObject)) {
            return null;
        }
        MtopResponse response = Mtop.instance(context, ttid).build((IMTOPDataObject) data, ttid)
                .reqMethod(MethodEnum.GET).syncRequest();
        if (response == null || !response.isApiSuccess() || response.getBytedata() == null) {
            return null;
        }
        JSONObject json = JSON.parseObject(new String(response.getBytedata()));
        return json == null ? null : json.getJSONObject("data");
    }
}
