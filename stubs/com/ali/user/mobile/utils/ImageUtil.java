// Stand-in for the Alibaba account UI SDK (aliuser): in-memory bitmap cache keyed by MD5 of the URL.
package com.ali.user.mobile.utils;

import android.graphics.Bitmap;
import android.util.LruCache;

public class ImageUtil {
    private static final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(20);

    public static Bitmap getBitmapFromMemoryCache(String key) {
        return key == null ? null : cache.get(key);
    }

    public static void addBitmapToMemoryCache(String key, Bitmap bitmap) {
        if (key != null && bitmap != null) {
            cache.put(key, bitmap);
        }
    }
}
