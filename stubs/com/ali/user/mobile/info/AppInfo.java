// Stand-in for the Alibaba account UI SDK (aliuser): the device's UTDID, made once and kept.
package com.ali.user.mobile.info;

import android.content.Context;
import android.content.SharedPreferences;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;

import java.util.UUID;

public class AppInfo {
    private static final AppInfo INSTANCE = new AppInfo();
    private String utdid;

    public static AppInfo getInstance() {
        return INSTANCE;
    }

    public synchronized String getUtdid() {
        if (utdid != null) {
            return utdid;
        }
        Context context = DataProviderFactory.getApplicationContext();
        if (context == null) {
            return null;
        }
        SharedPreferences sp = context.getSharedPreferences("aliuser_appinfo", Context.MODE_PRIVATE);
        utdid = sp.getString("utdid", null);
        if (utdid == null) {
            utdid = UUID.randomUUID().toString().replace("-", "").substring(0, 24);
            sp.edit().putString("utdid", utdid).commit();
        }
        return utdid;
    }
}
