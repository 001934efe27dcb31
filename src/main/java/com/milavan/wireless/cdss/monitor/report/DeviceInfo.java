/*
 * Builds a small device description (brand, model, network type) under the keys br, dm and nt. The
 * report payload uses it.
 */
package com.milavan.wireless.cdss.monitor.report;

import android.content.Context;

import com.milavan.wireless.cdss.CDSSContext;
import com.milavan.wireless.cdss.comon.NetworkUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class DeviceInfo {
    private static Map<String, String> s_deviceInfoMap;
    private static final String TAG = "DeviceInfo";

    /**
     * The first successful result is cached for the process, so later calls return the same map
     * and the network type from that first call. A null context or an exception returns an empty
     * map without caching it, so the next call tries again. Brand or model may be null if kvParams
     * lacks them.
     */
    public synchronized static Map<String, String> getDeviceInfo(Context context) {
        Map<String, String> deviceMap;
        if (s_deviceInfoMap != null) {
            return s_deviceInfoMap;
        }
        if (context != null) {
            deviceMap = new HashMap<String, String>();
            try {
                String brand = CDSSContext.kvParams.get("brand");
                String model = CDSSContext.kvParams.get("model");
                deviceMap.put("br", brand);
                deviceMap.put("dm", model);
                deviceMap.put("nt", NetworkUtil.getNetworkType());
            } catch (Exception e) {
                return Collections.emptyMap();
            }
            s_deviceInfoMap = deviceMap;
        } else {
            return Collections.emptyMap();
        }
        return s_deviceInfoMap;
    }
}
