/*
 * Captures the device, OS, app build and login user at the moment of construction, for sending
 * alongside a login. The constructor pulls package details from the PackageManager, the channel
 * and device ID from AppConfig, and hardware and OS values from Build. It stamps the time with a
 * shared formatter that PageInfo also uses. toString renders every field for logging.
 */
package com.milavan.one.common.model;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.milavan.one.common.config.AppConfig;
import com.litesuits.common.utils.PackageUtil;

import java.text.FieldPosition;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LoginUserAgent {
  public String channel;
  public String userID;
  public String deviceID;
  public String deviceBrand;
  public String deviceModel;
  public String OSType = "android";
  public String OSVersion;
  public String packageName;
  public String appName;
  public String appVersion;
  public String time;
  /**
   * SimpleDateFormat keeps mutable state while formatting, so format and parse are overridden as
   * synchronized to let this one static instance be shared across threads; the pattern yields
   * zero-padded 24-hour times.
   */
  public static final SimpleDateFormat dateFormat =
    new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA) {
      @Override
      public synchronized StringBuffer format(Date date, StringBuffer toAppendTo,
                                              FieldPosition pos) {
        return super.format(date, toAppendTo, pos);
      }

      @Override
      public synchronized Date parse(String text, ParsePosition pos) {
        return super.parse(text, pos);
      }
    };

  public LoginUserAgent(Context context, String uid) {
    // info is dereferenced for appName and appVersion, so the package lookup for the app's own
    // package must return a value.
    PackageInfo info = PackageUtil.getPackageInfo(context, context.getPackageName());
    userID = uid;
    channel = AppConfig.getChannel();
    deviceID = AppConfig.getDeviceID();
    deviceBrand = Build.BRAND;
    deviceModel = Build.MODEL;
    OSVersion = Build.VERSION.RELEASE;
    packageName = context.getPackageName();
    appName = info.applicationInfo.loadLabel(context.getPackageManager()).toString();
    appVersion = info.versionName;
    // DateFormat.format(Object) accepts a Number and treats it as epoch milliseconds, so the long
    // from currentTimeMillis is formatted directly.
    time = dateFormat.format(System.currentTimeMillis());
  }

  @Override
  public String toString() {
    return "LoginUserAgent{" +
      "channel='" + channel + '\'' +
      ", userID='" + userID + '\'' +
      ", deviceID='" + deviceID + '\'' +
      ", deviceBrand='" + deviceBrand + '\'' +
      ", deviceModel='" + deviceModel + '\'' +
      ", OSType='" + OSType + '\'' +
      ", OSVersion='" + OSVersion + '\'' +
      ", packageName='" + packageName + '\'' +
      ", appName='" + appName + '\'' +
      ", appVersion='" + appVersion + '\'' +
      ", time='" + time + '\'' +
      '}';
  }
}
