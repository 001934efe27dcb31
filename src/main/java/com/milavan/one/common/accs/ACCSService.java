/*
 * Receives ACCS channel callbacks as a TaoBaseService and logs each one. Only onData forwards
 * anything: a non-null payload goes, with its user id, to AccsHelper.dispatchMessage, which
 * decodes it and passes it to the registered IACCSListener instances. AccsHelper's service map
 * ties the service key "cnoneapp" to this class's name.
 */
package com.milavan.one.common.accs;

import com.milavan.one.common.app.AccsHelper;
import com.milavan.one.hybrid.common.utils.Log;
import com.taobao.accs.base.TaoBaseService;

/**
 * 菜鸟接收推送服务
 */
public class ACCSService extends TaoBaseService {

    private static final String TAG = "ACCSService";

    @Override
    public void onData(String serviceId, String userId, String dataId, byte[] bytes, ExtraInfo extraInfo) {
        // A null payload is dropped with no log and no dispatch.
        if (bytes != null) {
            Log.i(TAG, "ACCS -------> serviceId:" + serviceId + " , userId:" + userId + " , dataId: " + dataId + ", data len: " + bytes.length + " ,info: " + extraInfo);
            AccsHelper.dispatchMessage(bytes, userId);
        }
    }

    @Override
    public void onBind(String serviceId, int errorCode, ExtraInfo extraInfo) {
        Log.i(TAG, "ACCS -------> serviceId: " + serviceId + " ,userId: " + errorCode + " ,errorCode: " + errorCode + " ,info: " + extraInfo);
    }

    @Override
    public void onUnbind(String serviceId, int errorCode, ExtraInfo extraInfo) {
        Log.i(TAG, "ACCS -------> serviceId: " + serviceId + " ,errorCode: " + errorCode + " ,info: " + extraInfo);
    }

    @Override
    public void onSendData(String serviceId, String dataId, int errorCode, ExtraInfo extraInfo) {
        Log.i(TAG, "ACCS -------> serviceId: " + serviceId + " ,errorCode: " + errorCode + " ,info: " + extraInfo);
    }

    @Override
    public void onResponse(String serviceId, String dataId, int errorCode, byte[] bytes, ExtraInfo extraInfo) {
        // Turns response bytes into text with the platform default charset and shows null as
        // "null".
        Log.i(TAG, "ACCS -------> serviceId: " + serviceId + " ,dataId: " + dataId + " ,errorCode: " + errorCode + " ,response: " + (bytes == null ? "null" : new String(bytes)) + " ,info: " + extraInfo);
    }
}
