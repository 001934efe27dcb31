/*
 * Maps the bridge actions "right" and "error" to the matching SoundHelper sound cues. Neither
 * action sends anything back through the callback context.
 */
package com.milavan.common.h5.module;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.milavan.common.util.SoundHelper;

public class SoundModule extends WVApiPlugin {

    private static final String ACTION_RIGHT = "right";
    private static final String ACTION_ERROR = "error";

    @Override
    public boolean execute(String action, String params, WVCallBackContext callbackContext) {
        if (ACTION_RIGHT.equals(action)){
            this.right();
            return true;
        } else if (ACTION_ERROR.equals(action)){
            this.error();
            return true;
        }
        // Any other action returns false, so the bridge treats it as unhandled.
        return false;
    }

    public void right(){
        SoundHelper.right();
    }

    public void error(){
        SoundHelper.error();
    }
}
