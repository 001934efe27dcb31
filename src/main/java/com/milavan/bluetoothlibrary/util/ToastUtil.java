/*
 * Shows the given text as a long-duration Android toast in one call.
 */
package com.milavan.bluetoothlibrary.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
    public static void showToast(Context context, String content) {
        Toast.makeText(context, content, Toast.LENGTH_LONG).show();
    }
}
