// Stand-in for the Alibaba account UI SDK (aliuser): holds the application context and app settings.
package com.ali.user.mobile.app.dataprovider;

import android.content.Context;

import com.taobao.login4android.login.DefaultTaobaoAppProvider;

public class DataProviderFactory {
    private static Context sContext;
    private static DefaultTaobaoAppProvider sDataProvider;

    public static Context getApplicationContext() {
        return sContext;
    }

    public static void setApplicationContext(Context context) {
        sContext = context;
    }

    public static DefaultTaobaoAppProvider getDataProvider() {
        return sDataProvider;
    }

    public static void setDataProvider(DefaultTaobaoAppProvider provider) {
        sDataProvider = provider;
    }
}
