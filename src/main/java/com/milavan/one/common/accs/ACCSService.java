package com.milavan.one.common.accs;

import com.milavan.one.common.app.AccsHelper;
import com.milavan.one.hybrid.common.utils.Log;
import com.taobao.accs.base.TaoBaseService;

/**
 * 菜鸟接收推送服务
 */
public class ACCSService extends TaoBaseService {

    private static final String TAG = "ACCSService";

    /**
     * From the log text, s is the service id, s1 the user id and s2 the data id.
     */
    @Override
    public void onData(String s, String s1, String s2, byte[] bytes, ExtraInfo extraInfo) {
        // A null payload is dropped without logging. Any other payload goes to the AccsHelper
        // listeners together with the user id.
        if (bytes != null) {
            Log.i(TAG, "ACCS -------> serviceId:" + s + " , userId:" + s1 + " , dataId: " + s2 + ", data len: " + bytes.length + " ,info: " + extraInfo);
            AccsHelper.dispatchMessage(bytes, s1);
        }
    }

    @Override
    public void onBind(String s, int i, ExtraInfo extraInfo) {
        Log.i(TAG, "ACCS -------> serviceId: " + s + " ,userId: " + i + " ,errorCode: " + i + " ,info: " + extraInfo);
    }

    @Override
    public void onUnbind(String s, int i, ExtraInfo extraInfo) {
        Log.i(TAG, "ACCS -------> serviceId: " + s + " ,errorCode: " + i + " ,info: " + extraInfo);
    }

    @Override
    public void onSendData(String s, String s1, int i, ExtraInfo extraInfo) {
        Log.i(TAG, "ACCS -------> serviceId: " + s + " ,errorCode: " + i + " ,info: " + extraInfo);
    }

    @Override
    public void onResponse(String s, String s1, int i, byte[] bytes, ExtraInfo extraInfo) {
        Log.i(TAG, "ACCS -------> serviceId: " + s + " ,dataId: " + s1 + " ,errorCode: " + i + " ,response: " + (bytes == null ? "null" : new String(bytes)) + " ,info: " + extraInfo);
    }
}
