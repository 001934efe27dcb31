/*
 * Update hooks that subclasses may override: by default they do nothing, and doUpdate returns
 * true.
 */
package com.taobao.update.framework;

import com.alibaba.fastjson.JSONObject;

public abstract class UpdateLifeCycle {

    public void onForeground() {
    }

    public void onBackground() {
    }

    public boolean doUpdate(JSONObject updateInfo, boolean checkIsNeedUpdate, String from) {
        return true;
    }

    public void onExit() {
    }

}
