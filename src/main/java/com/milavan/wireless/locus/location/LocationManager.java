/*
 * Wraps one AMap location client behind a lazily created singleton. initLocationManager builds the
 * client and its options, startLocation, stopLocation, setInterval and setLocationMode then act on
 * that client, and destroyLocationManager releases it. Each operation that needs the client first
 * checks that it exists and otherwise does nothing or returns false. Fixes from the client reach
 * an internal listener, which forwards them to whichever external listener is set at that moment.
 */
package com.milavan.wireless.locus.location;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.milavan.wireless.locus.SimpleLocation;
import com.milavan.wireless.locus.util.ApplicationUtil;
import com.milavan.wireless.locus.util.LogUtil;

public class LocationManager {
  private static final String TAG = LocationManager.class.getSimpleName();
  private static LocationManager instance;
  private AMapLocationClient locationClient;
  private AMapLocationClientOption locationClientOption;
  private AMapLocationListener locationListener;

  private LocationManager() {

  }


  /**
   * Created on the first call. The private constructor makes this the only way to obtain an
   * instance.
   */
  public static LocationManager getInstance() {
    if (instance == null) {
      instance = new LocationManager();
    }
    return instance;
  }

  /**
   * The client reference is the only initialised marker: it is non-null from initLocationManager
   * until a successful destroyLocationManager.
   */
  public boolean isInitLocationManager() {
      return getLocationClient() != null;
  }

  // 持续定位
  public synchronized boolean initLocationManager(Context ctx ,int interval) {
      // Each call builds a new client and option set and overwrites the fields. The options select
      // continuous, high-accuracy locating with address lookup, refuse mock locations and disable
      // the location cache.
      locationClient = new AMapLocationClient(ctx);
      locationClientOption = new AMapLocationClientOption();
      locationClientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
      //获取地址信息
      locationClientOption.setNeedAddress(true);
      //设置是否只定位一次
      locationClientOption.setOnceLocation(false);
      //不允许模拟位置
      locationClientOption.setMockEnable(false);
      // interval is multiplied by 1000 before being passed on, so an interval of 10 sets 10000 on
      // the option.
      locationClientOption.setInterval(interval * 1000);//设置定位间隔
      locationClientOption.setLocationCacheEnable(false);
      //给定位客户端对象设置定位参数
      locationClient.setLocationOption(locationClientOption);
      // The internal listener is registered rather than the external one, so the external listener
      // can be set, replaced or cleared later without touching the client.
      locationClient.setLocationListener(onInternalLocationListener);
      LogUtil.d(TAG, "创建定位客户端：interval:"  + interval);
      return true;
  }

  public synchronized void destroyLocationManager() {
      if(!isInitLocationManager()) {
          return;
      }
      // The fields are cleared only after stop and destroy both succeed. If either throws, the
      // error is logged and the manager still counts as initialised.
      try {
          locationClient.stopLocation();
          locationClient.onDestroy();
          locationClient = null;
          locationClientOption = null;

      } catch (Exception e) {
          LogUtil.d(TAG, "destroy location error:" + e.getMessage());
      }
  }

  public AMapLocationClient getLocationClient() {
      return locationClient;
  }

  /**
   * Returns false only when no client exists. Otherwise it starts the client and returns true
   * without waiting for a fix.
   */
  public synchronized boolean startLocation() {
        if(!isInitLocationManager()) {
            return false;
        }
        getLocationClient().startLocation();
        return true;
  }

  public synchronized boolean stopLocation() {
      if(!isInitLocationManager()) {
          return false;
      }
      getLocationClient().stopLocation();
      return true;
  }

    public synchronized boolean isStartedLocation() {
        if(!isInitLocationManager()) {
            return false;
        }
        return getLocationClient().isStarted();
    }

    @Deprecated
  public SimpleLocation getLastLocation() {
    LocationStore store = LocationStore.getInstance(ApplicationUtil.getApplication());
    if (store != null) {
      return store.getLastLocation();
    }
    return null;
  }

  public void setLocationListener(AMapLocationListener listener) {
    this.locationListener = listener;
  }

  public AMapLocationListener getLocationListener() {
    return this.locationListener;
  }

  /**
   * Reads the external listener on each callback, so fixes that arrive while none is set are
   * dropped.
   */
  private AMapLocationListener onInternalLocationListener = new AMapLocationListener() {
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
    if (getLocationListener() == null) {
        return ;
    }
       getLocationListener().onLocationChanged(aMapLocation);
    }
  };

    public synchronized void setLocationMode(AMapLocationClientOption.AMapLocationMode mode) {
        if (!isInitLocationManager()) {
            return;
        }
        locationClientOption.setLocationMode(mode);
        //给定位客户端对象设置定位参数
        locationClient.setLocationOption(locationClientOption);
    }

    /**
     * Ignored before init. It applies the same times-1000 scaling as initLocationManager and hands
     * the whole option object to the client again so the new interval reaches it.
     */
    public synchronized void setInterval(int interval) {
        if (!isInitLocationManager()) {
            return;
        }
        locationClientOption.setInterval(interval * 1000);
        //给定位客户端对象设置定位参数
        locationClient.setLocationOption(locationClientOption);
    }


}
