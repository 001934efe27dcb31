package com.milavan.cnloginsdk.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

/**
 * milavan 登录广播注册。SDK 用 LocalBroadcastManager 发出 CNLoginAction，这里按全部动作名注册。
 */
public class CNLoginBroadcastHelper {

    public static void registerLoginReceiver(Context context, BroadcastReceiver receiver) {
        if (context == null || receiver == null) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        for (CNLoginAction action : CNLoginAction.values()) {
            filter.addAction(action.name());
        }
        LocalBroadcastManager.getInstance(context.getApplicationContext()).registerReceiver(receiver, filter);
    }
}
