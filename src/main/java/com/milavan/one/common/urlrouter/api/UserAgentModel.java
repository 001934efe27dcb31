/*
 * Takes a snapshot of the device and the running app into public fields: brand, model, OS release,
 * package name, app label and version name. RouterRequest serializes this snapshot to JSON as its
 * user_agent value, so these field names become the JSON keys.
 */
package com.milavan.one.common.urlrouter.api;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.milavan.sdk.top.model.ApiModel;
import com.litesuits.common.utils.PackageUtil;

public class UserAgentModel implements ApiModel {
    public String deviceName;
    public String deviceModel;
    public String clientType;
    public String OSVersion;
    public String packageName;
    public String appName;
    public String appVersion;
    public String sdkVersion;

    public static final String APP_ALIPAY = "alipay";
    public static final String APP_DEBANG = "debang";

    public UserAgentModel(Context context){
        deviceName = Build.BRAND;
        deviceModel = Build.MODEL;
        // The client type is the fixed text android.
        clientType = "android";
        OSVersion = Build.VERSION.RELEASE;
        //包信息相关
        packageName = context.getPackageName();
        // Package info is looked up for this context's own package name.
        PackageInfo pInfo = PackageUtil.getPackageInfo(context, this.packageName);
        // sdkVersion and appVersion both take the package's versionName, so the two always carry
        // the same value.
        sdkVersion = pInfo.versionName;
        appVersion = pInfo.versionName;
        // The app name is the label resolved through the package manager, not the package name.
        appName = pInfo.applicationInfo.loadLabel(context.getPackageManager()).toString(); //app_name
    }

    @Override
    public String toString() {
        // All eight instance fields are listed, and the two static constants are left out.
        return "UserAgentModel{" +
                "deviceName='" + deviceName + '\'' +
                ", deviceModel='" + deviceModel + '\'' +
                ", clientType='" + clientType + '\'' +
                ", OSVersion='" + OSVersion + '\'' +
                ", packageName='" + packageName + '\'' +
                ", appName='" + appName + '\'' +
                ", appVersion='" + appVersion + '\'' +
                ", sdkVersion='" + sdkVersion + '\'' +
                '}';
    }
}
