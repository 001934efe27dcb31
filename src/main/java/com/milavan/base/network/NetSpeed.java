/*
 * Logs a received-data rate on each getNetSpeed call, computed the same way as NetEventListener's
 * sampler. The previous sample sits in static fields, so every caller shares one baseline.
 */
package com.milavan.base.network;

import android.net.TrafficStats;

import com.milavan.utillibrary.LogManager;

public class NetSpeed {
    private final static String TAG = "NetSpeed";
    private static long lastTotalRxBytes = 0;
    private static long lastTimeStamp = 0;
    private static NetSpeed instance;

    private NetSpeed() {

    }

    // 静态内部类持有单例
    public static NetSpeed getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * The holder class loads on the first getInstance call, so the JVM creates the one instance
     * lazily and only once.
     */
    private static class SingletonHolder {
        private static NetSpeed instance = new NetSpeed();
    }

    public void getNetSpeed(String path, int uid) {
        long nowTotalRxBytes = getTotalRxBytes(uid);
        long nowTimeStamp = System.currentTimeMillis();
        // Skipped when two calls fall in the same millisecond, which would make the divisor zero.
        if (nowTimeStamp == lastTimeStamp) {
            return;
        }
        long speed = ((nowTotalRxBytes - lastTotalRxBytes) * 1000 / (nowTimeStamp - lastTimeStamp));//毫秒转换
        lastTimeStamp = nowTimeStamp;
        lastTotalRxBytes = nowTotalRxBytes;
        LogManager.saveLog("路径:" + path + ",当前网速：" + speed + " kb/s");

    }


    public long getTotalRxBytes(int uid) {

        return TrafficStats.getUidRxBytes(uid) == TrafficStats.UNSUPPORTED ? 0 :
                (TrafficStats.getTotalRxBytes() / 1024);//转为KB

    }

}
