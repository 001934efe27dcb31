package com.milavan.one.hybrid.common.utils;

import android.content.Context;

import com.litesuits.common.data.DataKeeper;

/**
 * 按名称分文件保存的键值数据
 */
public class DataKeepEx extends DataKeeper {

    public DataKeepEx(Context context, String name) {
        super(context, name);
    }
}
