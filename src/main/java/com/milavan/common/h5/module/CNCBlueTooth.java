/*
 * Exposes Bluetooth code reading to web pages: execute maps nine action names onto BlueToothUtil
 * calls, each made with the plugin's context. Only startRead, canAutoConnect and blueIsOpen ever
 * answer the page. The connect, stop, disconnect, dialog and page-jump actions return true without
 * calling back. A read starts either at once or after a one-second timer, depending on the index
 * passed in. Its result arrives later through a ReadCodeCallBack that forwards the library's flag
 * and text to the page's callback context.
 */
package com.milavan.common.h5.module;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.bluetoothlibrary.callback.ReadCodeCallBack;
import com.milavan.bluetoothlibrary.util.BlueToothUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 提供给h5的蓝牙读码
 */

public class CNCBlueTooth extends WVApiPlugin {

    private static final String AUTO_CONNECT = "autoConnect";
    private static final String START_READ = "startRead";
    private static final String STOP_READ = "stopRead";
    private static final String END_CONNECT = "endConnect";
    private static final String BLUE_IS_OPEN = "blueIsOpen";
    private static final String TO_CONNECT_PAGE = "toConnectPage";
    private static final String SHOW_DIALOG = "showDialog";
    private static final String CAN_AUTO_CONNECT = "canAutoConnect";
    private static final String START_CONNECT = "startConnect";

    @Override
    protected boolean execute(String action, String params, WVCallBackContext callbackContext) {
        if (START_READ.equals(action)) {
            // If params parse to null, the action is reported as unhandled and no read starts.
            JSONObject jsonObject = parseJSON(params);
            if (jsonObject == null) {
                return false;
            }
            final String code = jsonObject.getString("code");

            // -1 stands for no index given, which startWithDelay treats like 0: the read starts
            // immediately. Any other value, e.g. 1 or 5, takes the delayed path.
            int index = -1;
            if (jsonObject.containsKey("index")) {
                index = jsonObject.getInteger("index");
            }
            System.out.println("--------------" + code);
            startWithDelay(index, code, callbackContext);
            return true;
        }

        if (END_CONNECT.equals(action)) {
            endConnect(callbackContext);
            return true;
        }

        if (STOP_READ.equals(action)) {
            stopRead(callbackContext);
            return true;
        }

        if (AUTO_CONNECT.equals(action)) {
            autoConnect(callbackContext);
            return true;
        }

        if (BLUE_IS_OPEN.equals(action)) {
            judgeBlueToothIsOpen(callbackContext);
            return true;
        }

        if (TO_CONNECT_PAGE.equals(action)) {
            jumpToConnectBlueToothPage();
            return true;
        }

        if (SHOW_DIALOG.equals(action)) {
            showBlueToothIsOpenDialog();
            return true;
        }

        if (CAN_AUTO_CONNECT.equals(action)) {
           canAutoConnect(callbackContext);
            return true;
        }

        if(START_CONNECT.equals(action)){
            startConnect();
            return true;
        }

        return false;
    }

    private void startConnect() {
        BlueToothUtil.startConnect(mContext);
    }

    private void canAutoConnect(WVCallBackContext callbackContext) {
        final boolean canAutoConnect = BlueToothUtil.canAutoConnect(mContext);
        // The boolean is turned into text, e.g. "false", for the WVResult constructor.
        WVResult wvResult = new WVResult(String.valueOf(canAutoConnect));
        // success() replaces the result code, so the answer also goes under "data"
        wvResult.addData("data", canAutoConnect);
        // With a null callback context the check still runs, but nobody receives the answer.
        if (callbackContext != null) {
            callbackContext.success(wvResult);
        }
    }

    private void judgeBlueToothIsOpen(WVCallBackContext callbackContext) {
        final boolean blueIsOpen = BlueToothUtil.blueIsOpen(mContext);
        WVResult wvResult = new WVResult(String.valueOf(blueIsOpen));
        // success() replaces the result code, so the answer also goes under "data"
        wvResult.addData("data", blueIsOpen);
        if (callbackContext != null) {
            callbackContext.success(wvResult);
        }
    }

    private void jumpToConnectBlueToothPage() {
        BlueToothUtil.connectBlueTooth(mContext);
    }

    private void showBlueToothIsOpenDialog() {
        BlueToothUtil.showBlueToothIsOpenDialog(mContext);
    }

    private void autoConnect(WVCallBackContext callbackContext) {
        // No listener is passed, so the page hears nothing about how auto-connect ends.
        BlueToothUtil.autoConnect(mContext, null);
    }

    private void stopRead(WVCallBackContext callbackContext) {
        BlueToothUtil.stopRead();
    }

    private void endConnect(WVCallBackContext callbackContext) {
        BlueToothUtil.disConnectBlueTooth();
    }

    /**
     * The callback can fire after execute has returned, so code and callbackContext are captured
     * as finals. Every time the library invokes it, one success call goes out with isSuccess
     * exactly as given and the read text.
     */
    private void startRead(final String code, final WVCallBackContext callbackContext) {
        BlueToothUtil.startRead(code, mContext, new ReadCodeCallBack() {
            @Override
            public void callback(int isSuccess, String text) {
                WVResult wvResult = new WVResult();
                wvResult.addData("isSuccess", isSuccess);
                wvResult.addData("text", text);
                if (callbackContext != null) {
                    callbackContext.success(wvResult);
                }
            }
        });
    }

    private void startWithDelay(int index, final String code, final WVCallBackContext callbackContext) {
        // index =0    Native  Native使用蓝牙抢占不延迟
        // index =1    HybridEngine 使用蓝牙抢占  延迟
        // index= -1   不用管 默认走老的
        if (index == 0 || index == -1) {
            startRead(code, callbackContext);
        } else {
            // A fresh Timer is made for each delayed read and cancelled inside its own task, so
            // its thread ends after the single run. The read then starts on the timer thread about
            // 1000 ms later, not on the caller's thread.
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    timer.cancel();
                    startRead(code, callbackContext);
                }
            }, 1000);
        }
    }

    private JSONObject parseJSON(String params) {
        return JSON.parseObject(params);
    }
}
