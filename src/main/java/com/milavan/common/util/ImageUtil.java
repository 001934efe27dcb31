package com.milavan.common.util;

import android.content.Context;
import android.net.Uri;

import com.milavan.one.hybrid.common.utils.BitmapUtils;

/**
 * Where the camera writes a page's photo: the same file the web containers read back.
 */
public class ImageUtil {
    public static Uri getUri(Context context, boolean create) {
        return BitmapUtils.getUri(context, create);
    }
}
