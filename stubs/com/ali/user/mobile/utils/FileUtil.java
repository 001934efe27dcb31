// Stand-in for the Alibaba account UI SDK (aliuser): the device id the host app gave the SDK.
package com.ali.user.mobile.utils;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;

public class FileUtil {
    public static String getEaDeviceId() {
        return DataProviderFactory.getDataProvider() == null ? null : DataProviderFactory.getDataProvider().getEaDeviceId();
    }
}
