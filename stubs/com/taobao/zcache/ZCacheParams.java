// Stand-in for ZCache's init parameters (com.taobao.zcache.ZCacheParams).
package com.taobao.zcache;

import android.content.Context;

public class ZCacheParams {
    public Context context;
    public String appKey;
    public String appVersion;
    public int env;
}
