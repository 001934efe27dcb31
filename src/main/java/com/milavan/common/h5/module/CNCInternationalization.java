/*
 * Tells web pages which locale is in play, as a "language-COUNTRY" string. getLanguage reports the
 * device default. getBuildLocale reads a language and country saved in a key-value store, falling
 * back to zh and CN. Both share format and answer through the callback's success.
 */
package com.milavan.common.h5.module;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;
import android.util.Log;

import com.milavan.one.hybrid.common.utils.DataKeepEx;
import com.litesuits.common.data.DataKeeper;
import com.taobao.weex.annotation.JSMethod;

import java.util.Locale;

public class CNCInternationalization extends WVApiPlugin {

    private final String ACTION_GETLANGUAGE   = "getLanguage";
    private final String ACTION_GETBUILDLOCALE   = "getBuildLocale";

    public static final String KEY_LOCALE_LANGUAGE = "app-locale-language";
    public static final String KEY_LOCALE_COUNTRY = "app-locale-country";

    @Override
    public boolean execute(String action, String params, WVCallBackContext callbackContext) {
        if (ACTION_GETLANGUAGE.equals(action)){
            getLanguage(callbackContext);
            return true;
        }
        if(ACTION_GETBUILDLOCALE.equals(action)){
            getBuildLocale(callbackContext);
            return true;
        }
        return false;
    }

    @JSMethod(uiThread = false)
    public void getLanguage(WVCallBackContext callbackContext) {
        Locale locale = Locale.getDefault();
        Log.i("LOCALE","system locale:"+locale.toString());

        WVResult result = new WVResult();
        result.addData("language", format(locale));
        callbackContext.success(result);
    }

    @JSMethod(uiThread = false)
    public void getBuildLocale(WVCallBackContext callbackContext){
        DataKeeper dataKeeper = new DataKeepEx(mContext,"app_config_common_liter");
        // The defaults cover absent keys; the isEmpty checks below also cover a null or empty
        // stored value, so the Locale never gets a blank part from storage.
        String language = dataKeeper.get(KEY_LOCALE_LANGUAGE,"zh");
        String country = dataKeeper.get(KEY_LOCALE_COUNTRY,"CN");

        if(TextUtils.isEmpty(language)){
            language = "zh";
        }

        if(TextUtils.isEmpty(country)){
            country = "CN";
        }

        Locale locale = new Locale(language,country);

        Log.i("LOCALE","build locale:"+locale.toString());

        WVResult result = new WVResult();
        result.addData("locale", format(locale));
        callbackContext.success(result);
    }

    private String format(Locale locale) {
        // Locale lowercases the language and uppercases the country, so stored values "ZH" and
        // "cn" come out as "zh-CN". A locale with no country yields a trailing dash, e.g. "en-".
        return String.format("%s-%s", locale.getLanguage(), locale.getCountry());
    }

}
