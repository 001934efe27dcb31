// Stand-in for Weex's component base (com.taobao.weex.ui.component.WXComponent): a native view for
// one page element, its attributes set through @WXComponentProp setters and its events sent back to
// the page.
package com.taobao.weex.ui.component;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.util.TypeUtils;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.dom.ImmutableDomObject;
import com.taobao.weex.dom.WXDomObject;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public abstract class WXComponent<T extends View> {
    private final WXSDKInstance mInstance;
    private final WXDomObject mDomObj;
    private final WXVContainer mParent;
    protected T mHost;

    public WXComponent(WXSDKInstance instance, WXDomObject dom, WXVContainer parent, boolean isLazy) {
        this.mInstance = instance;
        this.mDomObj = dom;
        this.mParent = parent;
    }

    public WXComponent(WXSDKInstance instance, WXDomObject dom, WXVContainer parent) {
        this(instance, dom, parent, false);
    }

    protected T initComponentHostView(Context context) {
        return null;
    }

    /** Called by the engine: makes the host view, applies the attributes, binds the events. */
    public void createView() {
        mHost = initComponentHostView(getContext());
        updateProperties(mDomObj.getAttrs());
        for (String event : mDomObj.getEvents()) {
            addEvent(event);
        }
    }

    public void updateProperties(Map<String, Object> props) {
        for (Map.Entry<String, Object> e : props.entrySet()) {
            for (Method m : getClass().getMethods()) {
                WXComponentProp prop = m.getAnnotation(WXComponentProp.class);
                if (prop != null && prop.name().equals(e.getKey()) && m.getParameterTypes().length == 1) {
                    try {
                        m.invoke(this, TypeUtils.castToJavaBean(e.getValue(), m.getParameterTypes()[0]));
                    } catch (Exception ex) {
                        android.util.Log.e("WXComponent", "set " + e.getKey() + ": " + ex);
                    }
                    break;
                }
            }
        }
    }

    public T getHostView() {
        return mHost;
    }

    public ImmutableDomObject getDomObject() {
        return mDomObj;
    }

    public String getRef() {
        return mDomObj.getRef();
    }

    public WXSDKInstance getInstance() {
        return mInstance;
    }

    public String getInstanceId() {
        return mInstance.getInstanceId();
    }

    public WXVContainer getParent() {
        return mParent;
    }

    public Context getContext() {
        return mInstance.getContext();
    }

    public void addEvent(String type) {
        mDomObj.getEvents().add(type);
    }

    public void fireEvent(String type, Map<String, Object> params) {
        WXSDKManager.getInstance().fireEvent(getInstanceId(), getRef(), type, params, new HashMap<String, Object>());
    }

    public void onActivityDestroy() {
    }

    public void destroy() {
    }
}
