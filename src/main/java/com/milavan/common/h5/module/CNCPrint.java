/*
 * Bridges H5 page calls to Bluetooth printing through WindVane: execute dispatches on the action
 * name to open the device list page, send print data, or report the connection state. For the list
 * page, a connect callback is stored on the shared PrintCOnfig singleton before the page opens, so
 * a result produced there can reach this call's WVCallBackContext. The print action passes the raw
 * params string to BlueUtil.print without parsing it.
 */
package com.milavan.common.h5.module;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.blueprint.BlueUtil;
import com.milavan.blueprint.Logger;
import com.milavan.blueprint.PrintCOnfig;
import com.milavan.blueprint.PrintConnectCallBack;

/**
 * 打印模块相关
 *
 */

public class CNCPrint extends WVApiPlugin {
    private static final String START_PRINT = "startPrint";
    private static final String OPEN_BLUE_TOOTH_PAGE = "openBlueToothPage";
    private static final String IS_CONNECT = "isConnected";
    private JSONObject parseJSON(String string) {
        return JSON.parseObject(string);
    }

    @Override
    protected boolean execute(String action, String params, final WVCallBackContext callback){
        if(OPEN_BLUE_TOOTH_PAGE.equals(action)) {
            Logger.getInstance().savePrintLog("打开蓝牙连接页面");
            JSONObject jsonObject = parseJSON(params);
            // Returning false marks the action as unhandled, and no connect callback is
            // registered.
            if (jsonObject==null) return false;
            String title=jsonObject.getString("title");
            // Set before the list page opens so that a connection result from that page has a
            // receiver.
            PrintCOnfig.getInstance().setConnectCallBack(new PrintConnectCallBack() {
                @Override
                public void callback(String json) {
                    if(json==null||TextUtils.isEmpty(json)){

                    }else {
                        // The same JSON text is the result's constructor argument and its data
                        // field, so the page reads it under the key data.
                        WVResult result = new WVResult(json);
                        result.addData("data", json);
                        System.out.println("回传："+json);
                        if (callback != null) {
                            callback.success(result);
                        }
                    }
                }
            });

            BlueUtil.openBlueListPage(mContext,title);
            return true;
        }
        else if (START_PRINT.equals(action)) {
            Logger.getInstance().savePrintLog("h5调到了蓝牙打印");
            Toast.makeText(mContext,"开始打印",Toast.LENGTH_SHORT).show();
            // params go through unchanged, and the page gets no callback from this branch.
            BlueUtil.print(params, mContext);
            return true;
        }else if(IS_CONNECT.equals(action)){
            // Answers at once with the current connection state as a boolean under data.
            WVResult result = new WVResult();
            boolean isconnected = BlueUtil.isConnected();
            result.addData("data",isconnected);
            if(callback!=null) {
                callback.success(result);
            }
            return true;
        }

        // Any other action name is reported as not handled.
        return false;
    }

}
