/*
 * Location helpers built on LocationManager: provider-state checks and opening the system location
 * settings. They also convert an AMapLocation into a SimpleLocation, and a SimpleLocation into the
 * LocationRecord that the storage service stores, field by field. Both converters fill the target
 * passed in, or create one when it is null. Both set cs to 1.
 */
package com.milavan.wireless.locus.util;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import com.amap.api.location.AMapLocation;
import com.milavan.wireless.locus.SimpleLocation;
import com.milavan.wireless.locus.location.LocationRecord;

import java.util.Date;

public class LocationUtils {
    public static final String TAG = "LocationUtils";

    /**
     * True when the GPS or the network provider is enabled; a null context gives false.
     */
    public static boolean isLocateEnabled(Context context) {//定位开启检测
        if (context == null) {
            return false;
        }
        LocationManager locationManager
                = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // GPS卫星定位
        boolean gps = locationManager
                .isProviderEnabled(LocationManager.GPS_PROVIDER);
        // 通过WLAN或移动网络确定的位置
        boolean network = locationManager
                .isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        if (gps || network) {//目前定位模式
            return true;
        }
        //定位没开启
        return false;
    }

    public static void gotoLocationSetting(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // NEW_TASK lets this start from a non-activity context such as a service or application.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        context.startActivity(intent);
    }

    /**
     * 获取定位来源  1 GPS 2 基站定位  3 wifi   4 其它
     * @param context
     * @return
     */
    public static final int getLocationMode(Context context){
        try {
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            if (gps){
                return 1;
            } else if (network){
                return 2;
            }
        } catch (Exception e) {

        }
        return 4;
    }

    /**
     * SimpleLocation -> LocationRecord
     * @param location
     * @param record
     * @return
     */
    public static LocationRecord toLocationFromSimpleLocation(SimpleLocation location, LocationRecord record) {
        if (record == null) {
            record = new LocationRecord();
        }
        if (location.getErrorCode() == 0) {
            record.setSuc(true);
        } else {
            record.setSuc(false);
        }
        record.setCs(1);
        record.setLi(location.getLm());
        record.setEc(location.getErrorCode());
        record.setEr(location.getErrorInfo());
        // A time of 0 or less is replaced by the current time, so every record has a timestamp.
        if(location.getTime() > 0) {
            record.setT(new Date(location.getTime()));
        } else {
            record.setT(new Date());
        }
        record.setLat(location.getLatitude());
        record.setLon(location.getLongitude());
        record.setSp(location.getSpeed());
        record.setBe(location.getBearing());
        record.setAc(location.getAccuracy());
        return record;
    }

    /**
     * simpleLocation <- AMapLocation
     * @param aLocation
     * @param simpleLocation
     * @return
     */
    public static SimpleLocation toSimpleLocationFromLocation(AMapLocation aLocation, SimpleLocation simpleLocation) {
        if (simpleLocation == null) {
            simpleLocation = new SimpleLocation();
        }
        if (aLocation.getErrorCode() == 0) {
            simpleLocation.setSuccess(true);
        } else {
            simpleLocation.setSuccess(false);
        }
        simpleLocation.setCs(1);
        simpleLocation.setLm(getLocationMode(ApplicationUtil.getApplication()));
        simpleLocation.setSatellites(aLocation.getSatellites());
        simpleLocation.setErrorCode(aLocation.getErrorCode());
        simpleLocation.setErrorInfo(aLocation.getErrorInfo());

        simpleLocation.setTime(aLocation.getTime());
        simpleLocation.setLatitude(aLocation.getLatitude());
        simpleLocation.setLongitude(aLocation.getLongitude());
        simpleLocation.setAltitude(aLocation.getAltitude());
        simpleLocation.setSpeed(aLocation.getSpeed());
        simpleLocation.setBearing(aLocation.getBearing());
        simpleLocation.setAccuracy(aLocation.getAccuracy());

        simpleLocation.setPoiName(aLocation.getPoiName());
        simpleLocation.setAddress(aLocation.getAddress());
        simpleLocation.setCountry(aLocation.getCountry());
        simpleLocation.setProvince(aLocation.getProvince());
        simpleLocation.setCity(aLocation.getCity());
        simpleLocation.setDistrict(aLocation.getDistrict());
        simpleLocation.setStreet(aLocation.getStreet());
        simpleLocation.setAdCode(aLocation.getAdCode());

        simpleLocation.setCityCode(aLocation.getCityCode());
        simpleLocation.setProvider(aLocation.getProvider());

        // Location type maps to lm: GPS 1, cell 2, WiFi 3, any other 4; for example a cell fix
        // stores 2.
        if(aLocation.getLocationType() == AMapLocation.LOCATION_TYPE_GPS){
            //GPS
            simpleLocation.setLm(1);
        } else if(aLocation.getLocationType() == AMapLocation.LOCATION_TYPE_CELL) {
            //基站
            simpleLocation.setLm(2);
        } else if(aLocation.getLocationType() == AMapLocation.LOCATION_TYPE_WIFI){
            //WIFI
            simpleLocation.setLm(3);
        } else {
            simpleLocation.setLm(4);
        }

        LogUtil.d(TAG, "LOCATION_TYPE:" + aLocation.getLocationType());
        return simpleLocation;
    }

}
