// Stand-in for Weex's container component (com.taobao.weex.ui.component.WXVContainer).
package com.taobao.weex.ui.component;

import android.view.ViewGroup;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.dom.WXDomObject;

import java.util.ArrayList;
import java.util.List;

public abstract class WXVContainer<T extends ViewGroup> extends WXComponent<T> {
    private final List<WXComponent> children = new ArrayList<>();

    public WXVContainer(WXSDKInstance instance, WXDomObject dom, WXVContainer parent, boolean isLazy) {
        super(instance, dom, parent, isLazy);
    }

    public void addChild(WXComponent child) {
        children.add(child);
        if (getHostView() != null && child.getHostView() != null) {
            getHostView().addView(child.getHostView());
        }
    }

    public List<WXComponent> getChildren() {
        return children;
    }

    /** Stops the container from taking focus, so a child field can have it. */
    public void ignoreFocus() {
        if (getHostView() != null) {
            getHostView().setFocusable(false);
            getHostView().setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        }
    }
}
