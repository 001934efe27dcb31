// Stand-in for LiteCommon's Toastor (litesuits): makes toasts on the given context.
package com.litesuits.common.assist;

import android.content.Context;
import android.widget.Toast;

public class Toastor {

    private final Context context;

    public Toastor(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public Toast getToast(String text) {
        return Toast.makeText(context, text, Toast.LENGTH_SHORT);
    }

    public Toast getLongToast(String text) {
        return Toast.makeText(context, text, Toast.LENGTH_LONG);
    }

    public void showToast(String text) {
        getToast(text).show();
    }
}
