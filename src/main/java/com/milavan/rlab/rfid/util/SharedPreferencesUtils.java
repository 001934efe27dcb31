/*
 * Reads and writes single values in one private preferences file named by PKG. The save overloads
 * queue their writes with apply. commit writes a string synchronously through the application
 * context, which uses the same file. Each getter checks contains first and returns null, false or
 * 0 for a missing key.
 */
package com.milavan.rlab.rfid.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

public class SharedPreferencesUtils {
    private static final String PKG = "com.milavan.iot.rfidreader";
    public static void save(Context context, String key, String value) {
        // apply updates the in-memory values at once, writes to disk in the background and reports
        // no result.
        context.getSharedPreferences(PKG, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static void commit(Context context, String key, String value) {
        // commit blocks until the write finishes; its success flag is discarded.
        context.getApplicationContext().getSharedPreferences(PKG, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }

    public static void save(Context context, String key, Set<String> value) {

    }


    public static void save(Context context, String key, boolean value) {
        context.getSharedPreferences(PKG, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }

    public static void save(Context context, String key, float value) {
        context.getSharedPreferences(PKG, Context.MODE_PRIVATE).edit().putFloat(key, value).apply();
    }

    public static void save(Context context, String key, int value) {
        context.getSharedPreferences(PKG, Context.MODE_PRIVATE).edit().putInt(key, value).apply();
    }

    public static void save(Context context, String key, long value) {
        context.getSharedPreferences(PKG, Context.MODE_PRIVATE).edit().putLong(key, value).apply();
    }

    public static String getString(Context context, String key) {
        SharedPreferences pref = context.getSharedPreferences(PKG, Context.MODE_PRIVATE);
        if (pref.contains(key)) {
            // A value stored under this key with a different type makes getString throw
            // ClassCastException.
            return pref.getString(key, null);
        }
        return null;
    }

    public static boolean getBoolean(Context context, String key) {
        SharedPreferences pref = context.getSharedPreferences(PKG, Context.MODE_PRIVATE);
        if (pref.contains(key)) {
            return pref.getBoolean(key, false);
        }
        return false;
    }

    public static float getFloat(Context context, String key) {
        SharedPreferences pref = context.getSharedPreferences(PKG, Context.MODE_PRIVATE);
        if (pref.contains(key)) {
            return pref.getFloat(key, 0);
        }
        return 0;
    }

    public static int getInteger(Context context, String key) {
        SharedPreferences pref = context.getSharedPreferences(PKG, Context.MODE_PRIVATE);
        if (pref.contains(key)) {
            return pref.getInt(key, 0);
        }
        return 0;
    }

    public static long getLong(Context context, String key) {
        SharedPreferences pref = context.getSharedPreferences(PKG, Context.MODE_PRIVATE);
        if (pref.contains(key)) {
            return pref.getLong(key, 0);
        }
        return 0;
    }
}
