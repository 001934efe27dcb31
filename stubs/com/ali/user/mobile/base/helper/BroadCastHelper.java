// Stand-in for the Alibaba account UI SDK (aliuser): sends LoginAction broadcasts in the app process.
package com.ali.user.mobile.base.helper;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.taobao.login4android.broadcast.LoginAction;

public class BroadCastHelper {

    public static void sendBroadcast(LoginAction action) {
        sendBroadcast(new Intent(action.name()));
    }

    public static void sendBroadcast(Intent intent) {
        Context context = DataProviderFactory.getApplicationContext();
        if (context != null) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }
}
