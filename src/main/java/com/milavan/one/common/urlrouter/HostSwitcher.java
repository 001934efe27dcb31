/*
 * Routing interceptor that rewrites URLs starting with a registered prefix into an
 * environment-specific form. It inserts the configured suffix before the query string; prefixes
 * come from putSwitchKey, and unmatched URLs pass through unchanged.
 */
package com.milavan.one.common.urlrouter;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.VisibleForTesting;

import com.milavan.one.common.config.AppConfig;
import com.milavan.phoenix.Chain;
import com.milavan.phoenix.Interceptor;
import com.milavan.wireless.locus.util.LogUtil;

import java.util.HashSet;
import java.util.Set;

public class HostSwitcher implements Interceptor {

    RouterConfig config = null;

    /**
     * As a set it keeps duplicate prefixes once. Iteration order is unspecified, but the loop
     * stops at the first match, so a URL is rewritten at most once.
     */
    private Set<String> switchKeyList = new HashSet<>();

    public HostSwitcher(RouterConfig config) {
        this.config = config;
    }

    public void putSwitchKey(String switchKey) {
        switchKeyList.add(switchKey);
    }

    @NonNull
    @Override
    public Chain intercept(@NonNull Chain chain) {
        String requestURL = chain.request().toString();
        for (String switchKey : switchKeyList) {
            if (requestURL.startsWith(switchKey)) {
                requestURL = getURLWithEnv(requestURL);
                LogUtil.d("requestURL", requestURL);
                break;
            }
        }
        return new Chain(Uri.parse(requestURL));
    }

    /**
     * Online builds get SUFFIX_PRE_ONLINE and others SUFFIX_DAILY. For example, "a/b?x=1" becomes
     * "a/b" + suffix + "?x=1".
     */
    @NonNull
    private String getURLWithEnv(@NonNull String requestURL) {
        String[] urlPieces = splitURL(requestURL);
        if (AppConfig.isOnlineEnv()) {
            requestURL = urlPieces[0] + config.SUFFIX_PRE_ONLINE + urlPieces[1];
        } else {
            requestURL = urlPieces[0] + config.SUFFIX_DAILY + urlPieces[1];
        }
        return requestURL;
    }

    /**
     * Splits at the first '?' and keeps the '?' in the second part; with no query the second part
     * is empty.
     */
    @VisibleForTesting
    @NonNull
    String[] splitURL(@NonNull String requestURL) {
        String[] result = new String[2];
        int index = requestURL.indexOf("?");
        if (index != -1) {
            result[0] = requestURL.substring(0, index);//host and path without query
            result[1] = requestURL.substring(index);
        } else {
            result[0] = requestURL;
            result[1] = "";
        }
        return result;
    }
}
