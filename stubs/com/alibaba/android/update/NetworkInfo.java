/* Stand-in for the Alibaba update SDK: the kind of network the device is on. */
package com.alibaba.android.update;

import android.content.Context;
import android.net.ConnectivityManager;

public class NetworkInfo {
    public enum NetWorkType {
        NETWORK_TYPE_NONE,
        NETWORK_TYPE_WIFI,
        NETWORK_TYPE_MOBILE
    }

    public static NetWorkType getCurrentNetType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NetWorkType.NETWORK_TYPE_NONE;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NetWorkType.NETWORK_TYPE_WIFI : NetWorkType.NETWORK_TYPE_MOBILE;
    }
}
