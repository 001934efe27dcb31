package com.milavan.one.common.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;

/**
 * Loading dialog of the app's screens: a progress spinner with an optional message.
 */
public class Loading extends ProgressDialog {

    public Loading(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        setIndeterminate(true);
        setCancelable(false);
    }
}
