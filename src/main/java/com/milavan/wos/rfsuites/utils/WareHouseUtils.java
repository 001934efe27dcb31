/*
 * Process-wide static holder for the warehouse, user, channel and device ids. The service and the
 * exception receiver fill it from intent extras, and other code reads it through the getters.
 */
package com.milavan.wos.rfsuites.utils;

public class WareHouseUtils {

    private static String whId;

    private static String userId;

    private static String channel;

    private static String deviceId;

    private WareHouseUtils() {
        //no-op
    }

    public static String getWhId() {
        return whId;
    }

    public static String getUserId() {
        return userId;
    }

    public static String getChannel() {
        return channel;
    }

    public static String getDeviceId() {
        return deviceId;
    }

    /**
     * Overwrites all four ids, and stores null for any extra that was missing.
     */
    public static void setValue(String whId, String userId, String channel, String deviceId) {
        WareHouseUtils.whId = whId;
        WareHouseUtils.userId = userId;
        WareHouseUtils.deviceId = deviceId;
        WareHouseUtils.channel = channel;
    }

    /**
     * Changes only the warehouse id and leaves the other three as they were.
     */
    public static void setValue(String whId) {
        WareHouseUtils.whId = whId;
    }

}
