package com.milavan.one.hybrid.common.component;

import android.content.Context;

import com.milavan.wireless.zbar.Result;
import com.milavan.wireless.zbar.ZBarScannerView;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;

import java.util.HashMap;
import java.util.Map;

/**
 * The camera scanner inside a page ("cnc-scanner"): each code read goes to the page as a "scan"
 * event {result}.
 */
public class WXZbarScannerView extends WXComponent<ZBarScannerView> implements ZBarScannerView.ResultHandler {
    public WXZbarScannerView(WXSDKInstance instance, WXDomObject dom, WXVContainer parent, boolean isLazy) {
        super(instance, dom, parent, isLazy);
    }

    @Override
    protected ZBarScannerView initComponentHostView(Context context) {
        return new ZBarScannerView(context);
    }

    @JSMethod
    public void startScan() {
        getHostView().setResultHandler(this);
        getHostView().startCamera();
        getHostView().startScan();
    }

    @JSMethod
    public void stopScan() {
        getHostView().stopScan();
        getHostView().stopCamera();
    }

    @Override
    public void handleResult(Result rawResult) {
        Map<String, Object> params = new HashMap<>();
        params.put("result", rawResult.getContents());
        fireEvent("scan", params);
    }

    @Override
    public void onActivityDestroy() {
        if (getHostView() != null) {
            getHostView().stopCamera();
        }
    }
}
