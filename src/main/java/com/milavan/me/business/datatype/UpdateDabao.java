package com.milavan.me.business.datatype;

import android.content.Context;

import com.milavan.mwms.network.UpdateRequest;

/**
 * Downloads the offered build and starts its install, through the app's update download
 * (UpdateRequest.begin2Download: progress dialog, then InstallUtil).
 */
public class UpdateDabao {

    public void update(Context context, String url, String version, boolean isAutoStart) {
        new UpdateRequest().begin2Download(url);
    }
}
