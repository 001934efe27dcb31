package com.milavan.common.h5.module;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * A small dialog with a spinning progress bar, shown while an H5 page loads.
 */
public class LoadingView extends Dialog {
    public LoadingView(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(new ProgressBar(context));
        setCanceledOnTouchOutside(false);
    }
}
