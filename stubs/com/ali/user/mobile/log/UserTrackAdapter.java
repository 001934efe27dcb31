// Stand-in for the Alibaba account UI SDK (aliuser): control hits go to logcat.
package com.ali.user.mobile.log;

import android.util.Log;

public class UserTrackAdapter {
    public static void sendControlUT(String page, String control) {
        Log.d("UserTrack", page + " " + control);
    }
}
