// Stand-in for Weex's module base (com.taobao.weex.common.WXModule): one instance per page and
// module name, created by the engine, which sets mWXSDKInstance before the first call.
package com.taobao.weex.common;

import android.content.Intent;

import com.taobao.weex.WXSDKInstance;

public abstract class WXModule {
    protected WXSDKInstance mWXSDKInstance;
    private String mModuleName;

    public void setWXSDKInstance(WXSDKInstance instance) {
        mWXSDKInstance = instance;
    }

    public void setModuleName(String name) {
        mModuleName = name;
    }

    public String getModuleName() {
        return mModuleName;
    }

    public void onActivityCreate() {
    }

    public void onActivityStart() {
    }

    public void onActivityResume() {
    }

    public void onActivityPause() {
    }

    public void onActivityStop() {
    }

    public void onActivityDestroy() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
