/*
 * Progress dialog that always uses the library's loading style and shows its own loading layout
 * instead of the default content.
 */
package com.milavan.utillibrary.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;

import com.milavan.utillibrary.R;

@Keep
public class Loading extends ProgressDialog {

    public Loading(@NonNull Context context, @StyleRes int themeResId) {
        // themeResId is not passed on, so every caller gets the common_loading style.
        super(context, R.style.common_loading);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_loading);
    }
}
