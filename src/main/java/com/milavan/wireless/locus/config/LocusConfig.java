/*
 * Persists the location module's settings in one private SharedPreferences file and returns them
 * with fallbacks. Whole LocusParams and TrackParams objects are stored as fastjson strings, while
 * intervals, topic and flags are stored as single typed entries. Getters read the file on every
 * call, except isLogOpen, which caches the flag in memory once it has been read or set. The
 * transfer watcher and the location intercept listener live only in static fields, so they are not
 * persisted and must be set again in each process.
 */
package com.milavan.wireless.locus.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.milavan.wireless.locus.LocationInterceptListener;
import com.milavan.wireless.locus.LocusParams;
import com.milavan.wireless.locus.TrackParams;
import com.milavan.wireless.locus.transfer.ITransferWatcher;
import com.milavan.wireless.locus.util.LogUtil;
import com.milavan.wireless.locus.util.StringUtils;

public class LocusConfig {
  private static final String TAG = LocusConfig.class.getSimpleName();
  private static final String SP_LOCUS_CONFIG = "sp_locus_config_name";
  private static final String CONFIG_PARAMS = "location_params";
  private static final String CONFIG_TRACK_PARAMS = "location_track_params";
  private static final String CONFIG_TRACK_STATE = "track_state";
  private static final String CONFIG_TRACK_INTERVAL = "location_track_interval";
  private static final String CONFIG_REPORT_INTERVAL = "location_report_interval";
  private static final String CONFIG_MORE_LOCATION = "location_more";
  private static final String CONFIG_TOPIC = "msg_topic";
  private static final String CONFIG_LOG_OPEN = "log_open";

  public static final String TOPIC_TRAIL_CONFIG = "trail_orderdispatch_up";
  /**
   * Held only in memory. LocationStore asks it for the user id and stores no fixes while it is
   * null.
   */
  private static ITransferWatcher watcher;
  /**
   * Serialises the whole object and replaces any params stored earlier. apply() updates the
   * in-memory preferences at once and writes to disk in the background.
   */
  public static void setInitParams(Context context, LocusParams locusParams) {
    SharedPreferences preferences = context.getSharedPreferences(SP_LOCUS_CONFIG, Context.MODE_PRIVATE);
    String locusParamsJson = JSON.toJSONString(locusParams);
    preferences.edit().putString(CONFIG_PARAMS , locusParamsJson).apply();
  }

  // 初始化配置
  public static LocusParams getInitParams(Context context) {
    SharedPreferences preferences = context.getSharedPreferences(SP_LOCUS_CONFIG, Context.MODE_PRIVATE);
    // A missing or blank entry skips parsing, so the shared default object is returned instead.
    String string = preferences.getString(CONFIG_PARAMS, "");
    LocusParams param = null;
    if(!StringUtils.isBlank(string)) {
      param = JSON.parseObject(string, LocusParams.class);
    }
    // The fallback is the single cached default instance. A caller that modifies the returned
    // object therefore changes the defaults every later caller sees.
    return param == null ? getDefaultLocusParams() : param ;
  }

  /**
   * Builds the default params lazily, once. It is synchronized so two first callers cannot create
   * two instances. It uses the interval constants declared further down (report 600, track 10) and
   * a cache limit of 10000.
   */
  public static synchronized LocusParams getDefaultLocusParams() {
      if(DEFAULT_LOCUS_PARAMS == null) {
          DEFAULT_LOCUS_PARAMS = new LocusParams();
          DEFAULT_LOCUS_PARAMS.setMaxCacheLocationAmount(10000L);
          DEFAULT_LOCUS_PARAMS.setOpenLocation(true);
          DEFAULT_LOCUS_PARAMS.setOpenNotificationKeepAlive(true);
          DEFAULT_LOCUS_PARAMS.setReportinterval(DEFAULT_REPORT_INTERVAL);
          DEFAULT_LOCUS_PARAMS.setTrackInterval(DEFAULT_TRACK_INTERVAL);
          DEFAULT_LOCUS_PARAMS.setUserServerConfig(false);
          DEFAULT_LOCUS_PARAMS.setTransferType("private_cdss");
      }
      return DEFAULT_LOCUS_PARAMS;
  }

  /**
   * Stored under a key separate from the init params. The JSON is logged on every write.
   */
  public static void setTrackParams(Context context, TrackParams locusParams) {
      SharedPreferences preferences = context.getSharedPreferences(SP_LOCUS_CONFIG, Context.MODE_PRIVATE);
      String locusTrackParamsJson = JSON.toJSONString(locusParams);
      LogUtil.d(TAG,"setTrackParams:" + locusTrackParamsJson);
      preferences.edit().putString(CONFIG_TRACK_PARAMS, locusTrackParamsJson).apply();
  }

  // 获取用户设置
  public static TrackParams getTrackParams(Context context) {
      SharedPreferences preferences = context.getSharedPreferences(SP_LOCUS_CONFIG, Context.MODE_PRIVATE);
      // Unlike getInitParams, this has no default, so callers get null when nothing has been
      // stored.
      String string = preferences.getString(CONFIG_TRACK_PARAMS, "");
      LogUtil.d(TAG, "getTrackParams:" + string);
      if(!StringUtils.isBlank(string)) {
          return JSON.parseObject(string, TrackParams.class);
      } else {
          return null;
      }
  }

  /**
   * Writes only the int. Nothing here checks the value, so zero or negative values are stored as
   * given.
   */
  public static void setTrackInterval(Context context, int newIntervalMS) {
      SharedPreferences preferences = context.getSharedPreferences(SP_LOCUS_CONFIG, Context.MODE_PRIVATE);
      preferences.edit().putInt(CONFIG_TRACK_INTERVAL, newIntervalMS).apply();
  }
  public static void setReportInterval(Context context, int newIntervalMS) {
      SharedPreferences preferences = context.getSharedPreferences(SP_LOCUS_CONFIG, Context.MODE_PRIVATE);
      preferences.edit().putInt(CONFIG_REPORT_INTERVAL, newIntervalMS).apply();
  }

  // 获取动态间隔
  public static int getTrackInterval(Context context) {
      SharedPreferences preferences = context.getSharedPreferences(SP_LOCUS_CONFIG, Context.MODE_PRIVATE);
      // Falls back to DEFAULT_TRACK_INTERVAL (10) when unset. getReportInterval below falls back
      // to 600 in the same way.
      return preferences.getInt(CONFIG_TRACK_INTERVAL, DEFAULT_TRACK_INTERVAL);
  }

  public static int getReportInterval(Context context) {
      SharedPreferences preferences = context.getSharedPreferences(SP_LOCUS_CONFIG, Context.MODE_PRIVATE);
      return preferences.getInt(CONFIG_REPORT_INTERVAL, DEFAULT_REPORT_INTERVAL);
  }

  public static void setTopic(Context context, String topic) {
      SharedPreferences preferences = context.getSharedPreferences(SP_LOCUS_CONFIG, Context.MODE_PRIVATE);
      preferences.edit().putString(CONFIG_TOPIC, topic).apply();
  }

  /**
   * Returns an empty string when no topic has been stored.
   */
  public static String getTopic(Context context) {
      SharedPreferences preferences = context.getSharedPreferences(SP_LOCUS_CONFIG, Context.MODE_PRIVATE);
      return preferences.getString(CONFIG_TOPIC, "");
  }

  public static void setMoreLocationInfo(Context context, boolean moreLocationInfo) {
      SharedPreferences preferences = context.getSharedPreferences(SP_LOCUS_CONFIG, Context.MODE_PRIVATE);
      preferences.edit().putBoolean(CONFIG_MORE_LOCATION, moreLocationInfo).apply();
  }

  /**
   * Three states: null means the flag has not yet been read from preferences or set.
   */
  private static Boolean openLog = null;
  public static boolean isLogOpen(Context context) {
        if(openLog != null) {
            return openLog;
        }
        // With nothing cached, a null context answers false without touching preferences.
        if(context == null) {
            return false;
        }
        SharedPreferences preferences = context.getSharedPreferences(SP_LOCUS_CONFIG, Context.MODE_PRIVATE);
        // When the key is absent the answer is false, but nothing is cached. Later calls therefore
        // read preferences again until the key is written.
        if (preferences.contains(CONFIG_LOG_OPEN)) {
            openLog = preferences.getBoolean(CONFIG_LOG_OPEN, false);
            return openLog;
        }
        return false;
  }

    /**
     * Updates the cache before the write so isLogOpen sees the new value at once, even before the
     * background write finishes.
     */
    public static void setLogOpen(Context context, boolean b) {
        openLog = b;
        SharedPreferences preferences = context.getSharedPreferences(SP_LOCUS_CONFIG, Context.MODE_PRIVATE);
        preferences.edit().putBoolean(CONFIG_LOG_OPEN, b).apply();
    }

    public static boolean isMoreLocationInfo(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(SP_LOCUS_CONFIG, Context.MODE_PRIVATE);
        return preferences.getBoolean(CONFIG_MORE_LOCATION, false);
    }

    /**
     * Only writes a persisted flag. It does not start or stop the location client itself.
     */
    public static void setTracking(Context context, boolean track) {
        SharedPreferences preferences = context.getSharedPreferences(SP_LOCUS_CONFIG, Context.MODE_PRIVATE);
        preferences.edit().putBoolean(CONFIG_TRACK_STATE, track).apply();
    }

    public static boolean isTracking(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(SP_LOCUS_CONFIG, Context.MODE_PRIVATE);
        return preferences.getBoolean(CONFIG_TRACK_STATE,false);
    }

    public static void setWatcher(ITransferWatcher transferWatcher) {
      watcher = transferWatcher;
    }

    public static ITransferWatcher getWatcher() {
        return watcher;
    }

    private static final int DEFAULT_TRACK_INTERVAL = 10;
    private static final int DEFAULT_REPORT_INTERVAL = 600;
    private static final int DEFAULT_MIN_ACCURACY = 20;
    private static final int DEFAULT_VALID_ACCURACY = 1000;
    /**
     * Stays null until the first call to getDefaultLocusParams fills it.
     */
    private static LocusParams DEFAULT_LOCUS_PARAMS ;
    /**
     * In-memory only, like the watcher. It is null until a listener is set.
     */
    private static LocationInterceptListener locationInterceptListener ;

    public static void setOnLocationInterceptListener(LocationInterceptListener listenr){
        LocusConfig.locationInterceptListener = listenr;
    }

    public static LocationInterceptListener getOnLocationInterceptListener(){
        return locationInterceptListener;
    }

    /**
     * Returns the constant directly. No preference entry overrides it.
     */
    public static int getDefaultMinAccuracy() {
        return DEFAULT_MIN_ACCURACY;
    }

    public static int getDefaultReportInterval() {
        return DEFAULT_REPORT_INTERVAL;
    }

    public static int getDefaultTrackInterval() {
        return DEFAULT_TRACK_INTERVAL;
    }

    public static int getDefaultValidAccuracy() {
        return DEFAULT_VALID_ACCURACY;
    }
}
