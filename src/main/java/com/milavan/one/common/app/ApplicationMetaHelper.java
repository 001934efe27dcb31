package com.milavan.one.common.app;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class ApplicationMetaHelper {

  /**
   * Reads a meta-data value of the application, falling back to the default on any failure.
   */
  public static String read(Context context, String key, String defaultVlaue) {
    try {
      String pkgName = context.getPackageName();
      Bundle bundle = context.getPackageManager().getApplicationInfo(pkgName, PackageManager.GET_META_DATA).metaData;
      // A key that is missing from the bundle gives the default. The default is also returned
      // when the lookup throws, for example when there is no meta-data bundle.
      Object value = bundle.get(key);
      return value == null ? defaultVlaue : String.valueOf(value);
    } catch (Throwable e) {
      e.printStackTrace();
    }
    return defaultVlaue;
  }
}
