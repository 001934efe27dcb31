/*
 * Listens for ACCS message text; it logs an error for null data and takes no further action on
 * non-null messages.
 */
package com.milavan.one.common.accs;

import android.content.Context;

import com.milavan.android.log.CNLog;

public class ACCSListener implements IACCSListener {
    private static final String TAG = "ACCSListener";

    public ACCSListener(Context context) {
    }

    @Override
    public void onData(String data, String userId) throws Exception {
        if (data == null) {
            CNLog.e(TAG, "ACCS -----------> 收到空消息list");
            return;
        }
    }
}
