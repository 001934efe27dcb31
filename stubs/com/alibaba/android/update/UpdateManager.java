/* Stand-in for the Alibaba update SDK: helpers around the package to download. */
package com.alibaba.android.update;

import android.net.Uri;

public class UpdateManager {

    /** The file name of a download URL: its last path segment. */
    public static String getFileNameByString(String url) {
        if (url == null) {
            return null;
        }
        String name = Uri.parse(url).getLastPathSegment();
        return name == null ? url : name;
    }
}
