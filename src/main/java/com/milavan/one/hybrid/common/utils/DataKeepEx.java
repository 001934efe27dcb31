package com.milavan.one.hybrid.common.utils;

import android.content.Context;

import com.litesuits.common.data.DataKeeper;

/**
 * A named key-value store of the app.
 */
public class DataKeepEx extends DataKeeper {
    public DataKeepEx(Context context, String fileName) {
        super(context, fileName);
    }
}
