/*
 * Gathers device information and sends it to an RpCallback, after deciding whether a liveness
 * service has to be reached first. getDeviceInfo refreshes the DeviceInfoCollector singleton and
 * reports at once when the face Setting class is on the classpath. When that class is absent, it
 * blanks the liveness name and version and asks OverLoad by reflection whether liveness is ready,
 * handing off to a ServiceConnector and a new thread when it is. reportDeviceInfo builds the
 * clientInfo JSON from the collector's map.
 */
package com.alibaba.security.rp.scanface.liveness;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.security.rp.scanface.RpCallback;
import com.alibaba.security.rp.utils.DeviceInfoCollector;
import com.alibaba.security.rp.utils.ServiceConnector;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 刷脸 H5 服务，用于上报设备信息。
 */
public class DeviceInfoReporter {

    private static boolean sEnabled = true;

    /**
     * Set to true by reportDeviceInfo before it builds the report, and never reset in this class.
     */
    static boolean sCallbackSent = false;

    /**
     * 回调客户端上报设备信息。
     *
     * @param tokenId  VerifyToken。
     * @param callback 回调。
     * @return 是否调用成功。
     */
    public static boolean getDeviceInfo(String tokenId, RpCallback callback) {
        DeviceInfoCollector.getInstance().collect();
        ServiceConnector connector = new ServiceConnector();

        boolean feasible = false;
        try {
            // Only the class's presence is tested; nothing from it is used here.
            Class.forName("com.alibaba.security.biometrics.face.auth.Setting");
            feasible = true;
        } catch (ClassNotFoundException e) {
            feasible = false;
            Log.i("GetDeviceInfoService", "can not found com.alibaba.security.biometrics.face.auth.Setting.");
        }

        if (!feasible) {
            DeviceInfoCollector.getInstance().livenessSdkName = "";
            DeviceInfoCollector.getInstance().livenessSdkVersion = "";
            Log.i("GetDeviceInfoService", "use OverLoad");
            try {
                Class clz = Class.forName("com.alibaba.security.rp.service.OverLoad");
                // Any failure, such as a missing class or method or a null result that cannot be
                // unboxed, is caught below and treated as not ready.
                feasible = (Boolean) clz.getMethod("isLivenessReady").invoke(null);
                Log.i("GetDeviceInfoService", "liveness flag:" + feasible);
            } catch (Exception e) {
                feasible = false;
                Log.i("GetDeviceInfoService", "overload exception:" + e.toString());

            }
            if (feasible) {
                // If the connection cannot be started, the report goes out directly; otherwise
                // LivenessServiceTask runs on a new thread with the same token, callback and
                // connector.
                if (!connector.connectService(new LivenessServiceCallback(connector, tokenId, callback))) {
                    reportDeviceInfo(tokenId, callback);
                } else {
                    new Thread(new LivenessServiceTask(tokenId, callback, connector)).start();
                }
            } else {
                reportDeviceInfo(tokenId, callback);
            }
        } else {
            Log.i("GetDeviceInfoService", "can not found remote linveness");
            reportDeviceInfo(tokenId, callback);
        }

        // The method returns true on every path, even when the report is sent later from another
        // thread.
        return true;
    }

    static void reportDeviceInfo(String verifyToken, RpCallback callback) {

        sCallbackSent = true;

        JSONObject json = new JSONObject();
        JSONObject clientInfoJson = new JSONObject();

        Map<String, String> parameters = DeviceInfoCollector.getInstance().toMap();
        for (Map.Entry<String, String> entry : parameters.entrySet()) {
            String infoKey = entry.getKey();
            String infoValue = entry.getValue();
            // A key whose put fails is logged and left out, and the report still goes out with the
            // remaining keys.
            try {
                clientInfoJson.put(infoKey, infoValue);
            } catch (JSONException e) {
                Log.e("RPSDKLOG", e.getLocalizedMessage());
            }
        }

        if (TextUtils.isEmpty(clientInfoJson.toString())) {

            try {
                json.put("errorMsg", "NO_INFO");
            } catch (JSONException e) {
                Log.e("RPSDKLOG", e.getLocalizedMessage());
            }
            // Both callbacks receive null as the first argument, and the payload sits in the JSON
            // as either errorMsg NO_INFO or clientInfo.
            callback.onError(null, json);

        } else {

            try {
                json.put("clientInfo", clientInfoJson);
            } catch (JSONException e) {
                Log.e("RPSDKLOG", e.getLocalizedMessage());
            }

            Log.i("GetDeviceInfoService", "clientInfo:" + json.toString());
            callback.onSuccess(null, json);
        }

    }
}
