// Stand-in for Weex's <input> component (com.taobao.weex.ui.component.WXInput).
package com.taobao.weex.ui.component;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.dom.WXDomObject;

public class WXInput extends AbstractEditComponent {
    public WXInput(WXSDKInstance instance, WXDomObject dom, WXVContainer parent, boolean isLazy) {
        super(instance, dom, parent, isLazy);
    }
}
