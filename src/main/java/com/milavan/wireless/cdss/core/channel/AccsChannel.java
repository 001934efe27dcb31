package com.milavan.wireless.cdss.core.channel;

import android.text.TextUtils;

import com.milavan.wireless.cdss.CDSSContext;
import com.milavan.wireless.cdss.utils.DoradoLogger;
import com.taobao.accs.ACCSManager;

/**
 * Sends CDSS requests over ACCS under the service id set with CDSSContext.setACCSServiceId.
 */
public class AccsChannel implements Channel {

    private static final String TAG = "AccsChannel";

    public static final String DEFAULT_SERVICE_ID = "dorado";

    public AccsChannel() {
    }

    /**
     * Never null: the id set in CDSSContext, else "dorado".
     */
    public static String getServiceId() {
        String serviceId = CDSSContext.getACCSServiceId();
        return TextUtils.isEmpty(serviceId) ? DEFAULT_SERVICE_ID : serviceId;
    }

    @Override
    public void sendData(byte[] data, String sendType, String... topics) {
        String dataId = TextUtils.join(SEP1, topics) + SEP2 + sendType;
        ACCSManager.AccsRequest request = new ACCSManager.AccsRequest(CDSSContext.userId, getServiceId(), data, dataId);
        String ret = ACCSManager.sendData(CDSSContext.appContext, request);
        DoradoLogger.d(TAG, "send data by accs, dataId {} result {}", dataId, String.valueOf(ret));
    }
}
