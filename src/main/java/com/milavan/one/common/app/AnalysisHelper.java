/*
 * Collects analytics helpers. Several counting methods fill a local map of device brand, model and
 * OS release and add a field to it. The login and page-show methods build custom events and send
 * them through the default UTAnalytics tracker. onWeexPageShow instead takes a page key and an spm
 * value from a URL and hands them to UserTrackHelper.enter.
 */
package com.milavan.one.common.app;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.milavan.android.log.CNLog;
import com.milavan.one.common.model.LoginUserAgent;
import com.milavan.one.common.model.PageInfo;
import com.milavan.one.hybrid.ali.common.helper.UserTrackHelper;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

import java.util.HashMap;

public class AnalysisHelper {
  private static final String TAG = "AnalysisHelper";

  public static void onCountAlive(Activity activity, String channel) {
    HashMap<String, String> m = buildCountMap();
    m.put("brand", channel);
  }

  public static void onCountQuickStart(Context context, String appname) {
    HashMap<String, String> m = buildCountMap();
    m.put("packageName", appname);
  }

  public static void onCount(String action) {
  }

  /**
   * 崩溃
   */
  public static void onError(Throwable e, String path) {
    HashMap<String, String> m = buildCountMap();
    // Prefers the string form of the cause. Without a cause it uses the exception's own message,
    // which may be null.
    if (e.getCause() != null) {
      m.put("cause", e.getCause().toString());
    } else {
      m.put("cause", e.getMessage());
    }
  }

  /**
   * 网络异常
   */
  public static void onNetError(Throwable e) {
  }

  /**
   * API返回错误
   */
  public static void onApiError(Object msg) {
    buildCountMap();
  }

  public static void onCatchError(Throwable e) {
    // Tags caught errors with the path "catch".
    onError(e, "catch");
  }


  public static void onTouchMode(final String errorString, final int errorCode) {
    buildCountMap();
  }

  /**
   * 用户行为的事件
   */
  public static void onEvent(String eventID) {
  }

  public static void onEvent(Activity activity, String eventID) {
  }

  /**
   * Every map starts with these three device entries, and callers add or overwrite keys. For
   * example, onCountAlive replaces brand with the channel.
   */
  private static HashMap<String, String> buildCountMap() {
    HashMap<String, String> m = new HashMap<String, String>();
    m.put("brand", Build.BRAND);
    m.put("model", Build.MODEL);
    m.put("version", Build.VERSION.RELEASE);
    return m;
  }

  // 单个用户上传用户行为数据
  public static void onUserLogin(Context context, String UserId) {
    CNLog.i(TAG, "AnalysisHelper  analysis ------------> user login");

    // LoginUserAgent gathers the user, app, device and OS fields, which are copied one by one into
    // the event below.
    LoginUserAgent userAgent = new LoginUserAgent(context, UserId);
    // Create Instance
    UTHitBuilders.UTCustomHitBuilder builder = new UTHitBuilders.UTCustomHitBuilder("oneapp-user-agent");

    // Build event
    builder.setProperty("userID", userAgent.userID);
    builder.setProperty("time", userAgent.time);
    builder.setProperty("appName", userAgent.appName);
    builder.setProperty("appVersion", userAgent.appVersion);
    builder.setProperty("deviceBrand", userAgent.deviceBrand);
    builder.setProperty("deviceModel", userAgent.deviceModel);
    builder.setProperty("deviceID", userAgent.deviceID);
    builder.setProperty("OSType", userAgent.OSType);
    builder.setProperty("OSVersion", userAgent.OSVersion);
    builder.setProperty("channel", userAgent.channel);
    builder.setProperty("packageName", userAgent.packageName);
    // Send event
    UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
  }

  public static boolean isOnResumed;

  public static void onPageShow(Context context, String key, String url) {
    // Any exception while building or sending the page event is printed and not rethrown.
    try {
      PageInfo pageInfo = new PageInfo(context, key, url);
      UTHitBuilders.UTCustomHitBuilder builder = new UTHitBuilders.UTCustomHitBuilder("oneapp-page-info");

      // Build event
      builder.setProperty("key", pageInfo.key);
      builder.setProperty("url", pageInfo.url);
      builder.setProperty("appv", pageInfo.appv);
      builder.setProperty("os", pageInfo.os);
      builder.setProperty("time", pageInfo.time);
      builder.setProperty("uid", pageInfo.uid);
      // Send event
      UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public static void onWeexPageShow(Context context, String preURL) {
    try {
      Uri uri = Uri.parse(preURL);
      // Example: for a URL with path /p/a.html, spm-cnt-a a1 and spm-cnt-b b2, the key is
      // /p/a.html and spm-cnt becomes a1.b2.0.0.
      String spmA = uri.getQueryParameter("spm-cnt-a");
      String spmB = uri.getQueryParameter("spm-cnt-b");
      String key = uri.getPath();
      HashMap<String, String> properties = new HashMap<String, String>();
      // spm-cnt is added only when both parts are present. Otherwise an empty property map is
      // passed.
      if (!TextUtils.isEmpty(spmA) && !TextUtils.isEmpty(spmB)) {
        properties.put("spm-cnt", spmA + "." + spmB + ".0.0");
      }
      UserTrackHelper.enter(context, key, null, properties);
    } catch (Exception e) {
      e.printStackTrace();
    }

  }

}
