package com.milavan.one.hybrid.weex.base;

import android.view.View;

import com.taobao.weex.WXSDKInstance;

/**
 * Hook for the Weex analyzer overlay; without the analyzer it leaves the page view as it is.
 */
public class WXAnalyzerDelegate {
    public void onPause() {
    }

    public View onWeexViewCreated(WXSDKInstance instance, View view) {
        return view;
    }
}
