package com.milavan.cnloginsdk.utils;

import android.content.Context;

import com.ali.user.mobile.service.ServiceFactory;
import com.ali.user.mobile.service.StorageService;

/**
 * 按环境下标取 appKey (0 线上, 1 预发, 2 日常)，与登录SDK的 StorageService 一致
 */
public class AppKeyUtil {

    public static String getAppKeyByIndex(Context context, int index) {
        StorageService storageService = ServiceFactory.getService(StorageService.class);
        return storageService == null ? null : storageService.getAppKey(index);
    }
}
