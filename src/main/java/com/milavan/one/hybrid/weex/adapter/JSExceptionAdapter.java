package com.milavan.one.hybrid.weex.adapter;

import com.milavan.one.hybrid.common.utils.FileUtil;
import com.milavan.one.hybrid.common.utils.Log;
import com.taobao.weex.adapter.IWXJSExceptionAdapter;

/**
 * Logs page script errors and keeps them in the hybrid log file.
 */
public class JSExceptionAdapter implements IWXJSExceptionAdapter {
    private static final String TAG = "JSExceptionAdapter";

    @Override
    public void onJSException(String instanceId, String bundleUrl, String errCode, String exception) {
        Log.e(TAG, bundleUrl + " " + errCode + ": " + exception);
        FileUtil.saveFile("weex js exception: ", bundleUrl + " " + errCode + " " + exception);
    }
}
