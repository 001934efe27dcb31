/*
 * Lets an H5 page open a barcode scan screen or ask whether the device is a PDA. For scanning, a
 * callback is set on the shared ScanInstance before ScanActivity starts, and each code it delivers
 * goes back to the page with the text, the manual-entry flag and a success flag. The PDA query
 * replies at once.
 */
package com.milavan.common.h5.module;

import android.content.Intent;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;

import com.milavan.one.hybrid.common.utils.DeviceUtil;
import com.milavan.utillibrary.ScanActivity;
import com.milavan.utillibrary.ScanBarCallback;
import com.milavan.utillibrary.ScanInstance;

/**
 * 扫码模块
 *
 */

public class CNCScanModule extends WVApiPlugin {

    @Override
    protected boolean execute(String action, String params, final WVCallBackContext callback) {
        // action is dereferenced directly, so a null action name throws instead of returning
        // false.
        if(action.equals("openScanBarView")) {
            Intent intent = new Intent(mContext, ScanActivity.class);
            // Registered before the activity starts so the scanner has a receiver as soon as it
            // produces a code.
            ScanInstance.getInstance().setCallBack(new ScanBarCallback() {
                @Override
                public void callback(String code, boolean isKeyHandled) {
                    WVResult result = new WVResult(code);
                    // isKeyHandled reaches the page under the name isManual.
                    result.addData("isManual", isKeyHandled);
                    result.addData("text",code);
                    // Always true, because this path only runs when a code is delivered.
                    result.addData("isSuccess",true);
                    callback.success(result);
                }
            });
            mContext.startActivity(intent);
            return true;
        }else if(action.equals("isPDA")){
            boolean isPDA = DeviceUtil.isPDA(mContext);
            WVResult result = new WVResult();
            result.addData("isPDA",isPDA);
            callback.success(result);
            return true;
        }
        return false;
    }


}
