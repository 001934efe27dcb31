/*
 * Configures and starts Locus tracking for the application. Given a non-empty app key, it
 * initialises the application helper, turns on Locus logging, fills a LocusParams and passes it to
 * Locus.init.
 */
package com.milavan.one.common.locus;

import android.app.Application;
import android.text.TextUtils;

import com.milavan.wireless.locus.Locus;
import com.milavan.wireless.locus.LocusParams;
import com.milavan.wireless.locus.util.ApplicationUtil;

public class LocusUtil {

    public static void initLocus(Application application, String appKey) {
        // A null or empty key returns before any setup is done, so Locus is never initialised.
        if (TextUtils.isEmpty(appKey)) {
            return;
        }

        ApplicationUtil.initApplication(application);
        Locus.openLog(application);

        LocusParams param = new LocusParams();
        param.setTransferType("private_cdss");
        param.setOpenNotificationKeepAlive(true);//开启前台通知保活
        param.setOpenLocation(true);//开启坐标上传

        param.setUserServerConfig(false);//关闭开关配置
        param.setTrackInterval(1);
        param.setReportinterval(10);//上传间隔

        Locus.init(application, appKey, param);
    }
}
