/*
 * Collects route targets into a map supplied by the caller, keyed by path, and hands the whole map
 * to Phoenix when build is called. Each add method writes three keys per path: the plain path and
 * the path with the daily and pre-online suffixes from RouterConfig, so each environment finds a
 * target under a name derived from the same path. The H5 and Weex adders also register the path
 * with the HostSwitcher, when one was given, and turn relative URLs into absolute ones using the
 * config's host prefixes. The map is mutated in place, so the caller's reference sees every
 * addition.
 */
package com.milavan.one.common.urlrouter;

import android.support.annotation.NonNull;

import com.milavan.android.log.CNLog;
import com.milavan.phoenix.Phoenix;
import com.milavan.phoenix.Target;
import com.milavan.phoenix.TargetBuilder;
import com.milavan.phoenix.Targets;

import java.util.Map;

public class RouterBuider {

    private Map<String, Target> targetsMap = null;
    private RouterConfig config = null;
    private HostSwitcher hostSwitcher = null;

    public RouterBuider(Map<String, Target> targetsMap, RouterConfig config,
                        HostSwitcher hostSwitcher) {
        // Only the map and config are required; hostSwitcher may be null, and the H5 and Weex
        // adders then skip switch-key registration.
        if(targetsMap == null || config == null)
            throw new IllegalArgumentException("TargetMap or Config is empty!");
        this.hostSwitcher = hostSwitcher;
        this.config = config;
        this.targetsMap = targetsMap;
    }

    public void addPage(String path, String onlineUrl) {
        putAndReturnKey(path, page(onlineUrl));
    }

    public void addH5Page(String path, String onlineUrl) {
        putH5TargetAndSwitcher(path, onlineUrl);
    }

    public void addWeexPage(String path, String onlineUrl) {
        putWeexTargetAndSwitcher(path, onlineUrl);
    }

    /**
     * Keys already present are overwritten, so targets merged later replace earlier ones with the
     * same key.
     */
    public void addAllTargets(Map<String, Target> map) {
        targetsMap.putAll(map);
    }

    public void addTarget(String key, Target target) {
        targetsMap.put(key, target);
    }

    @NonNull
    private String putAndReturnKey(@NonNull String path, @NonNull Target target) {
        targetsMap.put(path, target);
        targetsMap.put(path + config.SUFFIX_DAILY, target);
        targetsMap.put(path + config.SUFFIX_PRE_ONLINE, target);
        return path;
    }

    /**
     * The pre-online key receives a daily Weex target, built from the same URL as the daily key.
     */
    private String putWeexTargetAndSwitcher(@NonNull String path, @NonNull String onlineUrl) {
        if (this.hostSwitcher != null) this.hostSwitcher.putSwitchKey(path);
        targetsMap.put(path, weexOnline(onlineUrl));
        targetsMap.put(path + config.SUFFIX_DAILY, weexDaily(onlineUrl));
        targetsMap.put(path + config.SUFFIX_PRE_ONLINE, weexDaily(onlineUrl));

        return path;
    }

    private String putH5TargetAndSwitcher(@NonNull String path, @NonNull String onlineUrl) {
        if (this.hostSwitcher != null) this.hostSwitcher.putSwitchKey(path);
        targetsMap.put(path, h5Online(onlineUrl));
        targetsMap.put(path + config.SUFFIX_DAILY, h5Daily(onlineUrl));
        targetsMap.put(path + config.SUFFIX_PRE_ONLINE, h5PreOnline(onlineUrl));

        return path;
    }

    @NonNull
    private Target page(@NonNull String url) {
        return Targets.target(url);
    }

    @NonNull
    private Target weexDaily(@NonNull String url) {

        String pageUrl = url;
        // Any URL starting with "http", which includes "https", is used unchanged; otherwise
        // "demo.js" becomes WEEX_URL_DAILY + WEEX_ONEAPP_PROJECT + "demo.js".
        if (!pageUrl.startsWith("http")) {
            pageUrl = config.WEEX_URL_DAILY + config.WEEX_ONEAPP_PROJECT + pageUrl;
        }

        return new TargetBuilder()
                .setHandleName(config.URI_PAGE_WEEX)
                .setPageUrl(pageUrl)
                .create();
    }

    @NonNull
    private Target weexOnline(@NonNull String url) {

        String pageUrl = url;
        if (!pageUrl.startsWith("http")) {
            pageUrl = config.WEEX_URL_ONLINE + config.WEEX_ONEAPP_PROJECT + pageUrl;
        }

        return new TargetBuilder()
                .setHandleName(config.URI_PAGE_WEEX)
                .setPageUrl(pageUrl)
                .create();
    }

    private Target h5Daily(@NonNull String url) {

        String pageUrl = url;
        if (!pageUrl.startsWith("http")) {
            // Unlike the pre-online and online H5 variants, the daily H5 URL puts
            // WEEX_ONEAPP_PROJECT between the host prefix and the relative URL.
            pageUrl = (config.H5_URL_DAILY + config.WEEX_ONEAPP_PROJECT) + pageUrl;
        }

        return new TargetBuilder()
                .setHandleName("oneapp://router/h5")
                .setPageUrl(pageUrl)
                .create();
    }

    private Target h5PreOnline(@NonNull String url) {
        String pageUrl = url;
        if (!pageUrl.startsWith("http")) {
            pageUrl = config.H5_URL_PRE_ONLINE + pageUrl;
        }
        return new TargetBuilder()
                .setHandleName("oneapp://router/h5")
                .setPageUrl(pageUrl)
                .create();
    }

    private Target h5Online(@NonNull String url) {
        String pageUrl = url;
        if (!pageUrl.startsWith("http")) {
            // A relative "a.html" becomes H5_URL_ONLINE + "a.html", with no project segment.
            pageUrl = config.H5_URL_ONLINE + pageUrl;
        }
        return new TargetBuilder()
                .setHandleName("oneapp://router/h5")
                .setPageUrl(pageUrl)
                .create();
    }

    public final Map<String, Target> build() {

        // Each call applies the current map contents, so targets added after an earlier build take
        // effect only when build runs again.
        Phoenix.apply(targetsMap);
        CNLog.v("router build :" + targetsMap.size());
        return targetsMap;
    }

}
