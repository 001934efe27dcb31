// Stand-in for the Taobao account SDK (login4android): registers for the LoginAction broadcasts,
// which the SDK sends through LocalBroadcastManager (see com.ali.user.mobile.base.helper.BroadCastHelper).
package com.taobao.login4android.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

public class LoginBroadcastHelper {

    public static void registerLoginReceiver(Context context, BroadcastReceiver receiver) {
        IntentFilter filter = new IntentFilter();
        for (LoginAction action : LoginAction.values()) {
            filter.addAction(action.name());
        }
        LocalBroadcastManager.getInstance(context.getApplicationContext()).registerReceiver(receiver, filter);
    }
}
