/*
 * Records one page visit: a key and URL, the creation time formatted with LoginUserAgent's shared
 * formatter, the app version name, and the user ID when a user is cached locally. os defaults to
 * "android". toString renders the fields for logging.
 */
package com.milavan.one.common.model;

import android.content.Context;

import com.milavan.cnloginsdk.network.responseData.CnUserInfo;
import com.milavan.one.common.login.UserManager;
import com.litesuits.common.utils.PackageUtil;

public class PageInfo {
  public String os = OS_ANDROID;
  public String key;
  public String url;
  public String time;
  public String uid;
  public String appv;

  public static final String OS_ANDROID = "android";
  public static final String OS_IOS = "iOS";

  public PageInfo(Context context ,String key, String url) {
    this.key = key;
    this.url = url;
    this.time = LoginUserAgent.dateFormat.format(System.currentTimeMillis());
    CnUserInfo info = UserManager.getInstance().getUserInfoFromLocal();
    // uid stays null when no local user info exists; the "" + concatenation turns the user ID into
    // a string.
    if (info != null) {
      this.uid = "" + UserManager.getCnUserId();
    }
    appv = PackageUtil.getPackageInfo(context, context.getPackageName()).versionName;
  }

  @Override
  public String toString() {
    return "PageInfo{" +
      "os='" + os + '\'' +
      ", key='" + key + '\'' +
      ", url='" + url + '\'' +
      ", time='" + time + '\'' +
      ", uid='" + uid + '\'' +
      ", appv='" + appv + '\'' +
      '}';
  }
}
