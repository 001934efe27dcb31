package com.milavan.one.hybrid.common.component;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.component.WXVContainer;

/**
 * The text field of hybrid pages ("cnc-input").
 */
public class WXInput extends com.taobao.weex.ui.component.WXInput {
    public WXInput(WXSDKInstance instance, WXDomObject dom, WXVContainer parent, boolean isLazy) {
        super(instance, dom, parent, isLazy);
    }
}
