/*
 * Lets a web page ask for hardware key events. Each register action builds a KeyboardListen from a
 * key action and key code, attaches the page's callback, and adds it to KeyBoardManager; the
 * matching unregister actions remove such a listener again. unRegisterAll empties the manager's
 * listener map, and hideKeyboard closes the soft keyboard of the plugin's activity. The JSON
 * params are parsed only after those two parameterless actions are ruled out.
 */
package com.milavan.common.h5.module;

import android.app.Activity;
import android.content.Context;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.milavan.android.log.CNLog;
import com.milavan.common.util.KeyBoardManager;
import com.milavan.common.util.KeyboardListen;
import com.milavan.one.hybrid.common.utils.Log;

import org.json.JSONObject;

public class CNCKeyboardListener extends WVApiPlugin {

    private static final String ACTION_REGISTERKEYDOWN="registerKeyDown";
    private static final String ACTION_REGISTERKEYUP="registerKeyUp";
    private static final String ACTION_REGISTER="register";

    private static final String ACTION_UNREGISTERKEYDOWN="unRegisterKeyDown";
    private static final String ACTION_UNREGISTERKEYUP="unRegisterKeyUp";
    private static final String ACTION_UNREGISTER="unRegister";
    private static final String ACTION_UNREGISTERALL="unRegisterAll";
    private static final String ACTION_HIDEKEYBOARD = "hideKeyboard";

    @Override
    public boolean execute(String action, String params, WVCallBackContext callbackContext) {
        int keyCode;
        try {
            if (action.equals(ACTION_UNREGISTERALL)) {
                unRegisterAllForH5();
                return true;
            } else if (action.equals(ACTION_HIDEKEYBOARD)) {
                hideKeyboard();
                return true;
            }
            // Every remaining action needs keyCode; bad JSON or a missing key throws
            // JSONException, which the catch below turns into a logged false.
            JSONObject obj = new JSONObject(params);
            keyCode = obj.getInt("keyCode");
            Log.d(CNCKeyboardListener.class.getName(), keyCode+"");
            // 1 = key up, 0 = key down
            if (action.equals(ACTION_REGISTERKEYUP)) {
                registerForH5(new KeyboardListen(KeyEvent.ACTION_UP, keyCode),callbackContext);
            } else if (action.equals(ACTION_UNREGISTERKEYUP)) {
                // Unregistering builds a new KeyboardListen instead of looking up the registered
                // one, so removal relies on KeyBoardManager matching listeners by their action and
                // key code.
                unRegisterForH5(new KeyboardListen(KeyEvent.ACTION_UP, keyCode));
            } else if (action.equals(ACTION_REGISTERKEYDOWN)) {
                registerForH5(new KeyboardListen(KeyEvent.ACTION_DOWN, keyCode),callbackContext);
            } else if (action.equals(ACTION_UNREGISTERKEYDOWN)) {
                unRegisterForH5(new KeyboardListen(KeyEvent.ACTION_DOWN, keyCode));
            } else if (action.equals(ACTION_REGISTER)) {
                // The generic register takes the key action straight from params, e.g.
                // {"keyCode":66,"action":0} registers a key-down listener for code 66.
                int actionName = obj.getInt("action");
                registerForH5(new KeyboardListen(actionName, keyCode),callbackContext);
            } else if (action.equals(ACTION_UNREGISTER)) {
                int actionName = obj.getInt("action");
                unRegisterForH5(new KeyboardListen(actionName, keyCode));
            } else {
                return false;
            }
            return true;
        } catch (Exception e) {
            // Any failure, JSON or otherwise, ends as a logged message and a false return; the
            // page is not called back.
            CNLog.i("crash", e.getMessage());
        }
        return false;
    }

    /**
     * 隐藏键盘
     */
    private void hideKeyboard() {
        try {
            // Outside an Activity there is no window to take a token from, so nothing is hidden.
            // peekDecorView returns null until the window's views exist, which the next check
            // handles.
            if (mContext instanceof Activity) {
                View view = ((Activity)mContext).getWindow().peekDecorView();
                if (view != null) {
                    ((InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
        }catch (Exception e){
            CNLog.i("crash", e.getMessage());
        }
    }

    /**
     * 注册键盘监听
     * @param keyboardListen
     */
    public void registerForH5(KeyboardListen keyboardListen,WVCallBackContext h5Callback){
        keyboardListen.h5Callback = h5Callback;
        KeyBoardManager.registerKeyListen(keyboardListen);
    }

    /**
     * 取消注册
     * @param keyboardListen
     */
    public void unRegisterForH5(KeyboardListen keyboardListen){
        KeyBoardManager.unRegisterKeyListen(keyboardListen);
    }

    /**
     * 取消所有注册
     */
    public void unRegisterAllForH5(){
        // Clears the manager's whole listener map, not only entries added through this plugin.
        KeyBoardManager.getKeyListenMap().clear();
    }
}
