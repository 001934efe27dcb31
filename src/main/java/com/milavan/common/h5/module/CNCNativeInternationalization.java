/*
 * A plain object for a web view's JavaScript interface. Its one exposed method returns the device
 * default locale as "language-COUNTRY", e.g. "en-US". It matches CNCInternationalization's
 * getLanguage, but gives the value as a direct return instead of through a callback.
 */
package com.milavan.common.h5.module;

import android.annotation.SuppressLint;
import android.support.annotation.Keep;
import android.util.Log;
import android.webkit.JavascriptInterface;

import java.util.Locale;

@Keep
public class CNCNativeInternationalization {


    @JavascriptInterface
    @SuppressLint("JavascriptInterface")
    public String getLanguage() {
        Locale locale = Locale.getDefault();
        Log.i("LOCALE","system locale:"+locale.toString());
        return format(locale);
    }

    private String format(Locale locale) {
        return String.format("%s-%s", locale.getLanguage(), locale.getCountry());
    }
}
