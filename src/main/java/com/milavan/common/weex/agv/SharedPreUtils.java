/*
 * A process-wide string key/value store in the private preferences file "userdata", used to hand
 * page parameters between Weex pages. getInstance builds the single instance from the first
 * context it is given and ignores every later context. Each accessor calls initStorage first. If
 * that first context was null, storage stays null: saves and removes then do nothing, and reads
 * return "".
 */
package com.milavan.common.weex.agv;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

/**
 * SharedPreferences存储
 */
public class SharedPreUtils {
    private Context mContext;
    private SharedPreferences storage;
    private static SharedPreUtils instance;

    private static final String USER_DATA = "userdata";

    private SharedPreUtils(Context mContext) {
        this.mContext = mContext;
        initStorage();
    }

    private void initStorage() {
        if (mContext != null && storage == null) {
            // 私有模式指定存取的storage
            storage = mContext.getSharedPreferences(USER_DATA, mContext.MODE_PRIVATE);
        }
    }

    /**
     * synchronized so that two threads calling for the first time cannot each create their own
     * instance.
     */
    public static final synchronized SharedPreUtils getInstance(Context ctx) {
        if (instance == null) {
            instance = new SharedPreUtils(ctx);
            return instance;
        } else {
            return instance;
        }
    }

    @SuppressLint("NewApi")
    public void saveStorage(String key, String value) {
        initStorage();
        if (storage != null) {
            // A null value deletes the key instead of storing it, so a later getStringStorage
            // returns the "" default.
            if (value == null) {
                removeStorage(key);
                return;
            }
            SharedPreferences.Editor localEditor = storage.edit();
            localEditor.putString(key, value);
            // apply writes to disk asynchronously and only exists from Gingerbread on; older
            // devices fall back to the blocking commit.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                localEditor.apply();
            } else {
                localEditor.commit();
            }
        }
    }

    public String getStringStorage(String key) {
        initStorage();
        if (storage != null) {
            return storage.getString(key, "");
        }
        return "";
    }

    @SuppressLint("NewApi")
    public void removeStorage(String key) {
        initStorage();
        if (storage != null) {
            SharedPreferences.Editor localEditor = storage.edit();
            localEditor.remove(key);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                localEditor.apply();
            } else {
                localEditor.commit();
            }
        }
    }
}
