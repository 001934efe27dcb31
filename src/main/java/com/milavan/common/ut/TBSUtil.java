package com.milavan.common.ut;

import android.content.Context;

import com.milavan.one.hybrid.ali.common.helper.UserTrackHelper;

/**
 * Page statistics of the common screens.
 */
public class TBSUtil {

    public static void enterPage(Context context, String pageName) {
        UserTrackHelper.enter(context, pageName, null, null);
    }
}
