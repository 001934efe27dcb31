package com.milavan.one.hybrid.common.utils;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.IOException;

/**
 * The one file a page's camera shot goes to, shared through the app's file provider.
 */
public class BitmapUtils {
    public static final String AUTHORITY = "com.milavan.one.provider";
    private static Uri lastUri;

    public static File getPhotoFile(Context context) {
        // under external storage: the app's file provider shares only that root
        File dir = new File(android.os.Environment.getExternalStorageDirectory(), "photo");
        dir.mkdirs();
        return new File(dir, "hybrid_photo.jpg");
    }

    /**
     * The shot's uri; with create, an empty file is made first, replacing the last shot.
     */
    public static Uri getUri(Context context, boolean create) {
        File file = getPhotoFile(context);
        if (create) {
            try {
                file.delete();
                file.createNewFile();
            } catch (IOException e) {
                Log.e("BitmapUtils", "create photo file: " + e);
            }
        }
        lastUri = FileProvider.getUriForFile(context, AUTHORITY, file);
        return lastUri;
    }

    /**
     * The uri handed out last (for Android 10 and up, where the camera result carries none).
     */
    public static Uri getLastUri() {
        return lastUri;
    }
}
