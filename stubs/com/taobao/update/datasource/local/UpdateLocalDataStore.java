// Stand-in for the update SDK's local store: values kept in the app's shared preferences.
package com.taobao.update.datasource.local;

import android.content.Context;
import android.content.SharedPreferences;

public class UpdateLocalDataStore {

    private static UpdateLocalDataStore instance;
    private final SharedPreferences sp;

    private UpdateLocalDataStore(Context context) {
        sp = context.getSharedPreferences("update_sdk", Context.MODE_PRIVATE);
    }

    public static synchronized UpdateLocalDataStore getInstance(Context context) {
        if (instance == null) {
            instance = new UpdateLocalDataStore(context);
        }
        return instance;
    }

    public String getSP(String key) {
        return sp.getString(key, null);
    }
}
