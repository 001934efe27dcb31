/* Stand-in for the Alibaba NLS speech SDK: the caller part of a request. */
package com.alibaba.idst.nls.internal.protocol;

import android.content.Context;

public class NlsRequestProto {
    private String app_user_id;

    public NlsRequestProto(Context context) {
    }

    public void setApp_user_id(String id) {
        app_user_id = id;
    }

    public String getApp_user_id() {
        return app_user_id;
    }
}
