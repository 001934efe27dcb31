// Stand-in for Weex's text field base (com.taobao.weex.ui.component.AbstractEditComponent): value,
// autofocus, focus/blur, and the input/focus/blur events sent to the page.
package com.taobao.weex.ui.component;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.view.WXEditText;

import java.util.HashMap;
import java.util.Map;

public abstract class AbstractEditComponent extends WXComponent<WXEditText> {
    private boolean mAutoFocus;

    public AbstractEditComponent(WXSDKInstance instance, WXDomObject dom, WXVContainer parent, boolean isLazy) {
        super(instance, dom, parent, isLazy);
    }

    @Override
    protected WXEditText initComponentHostView(Context context) {
        return new WXEditText(context);
    }

    @WXComponentProp(name = "value")
    public void setValue(String value) {
        if (getHostView() != null && value != null && !value.equals(getHostView().getText().toString())) {
            getHostView().setText(value);
        }
    }

    @WXComponentProp(name = "autofocus")
    public void setAutofocus(boolean autofocus) {
        mAutoFocus = autofocus;
        if (autofocus && getHostView() != null) {
            getHostView().requestFocus();
        }
    }

    @JSMethod
    public void focus() {
        if (getHostView() != null) {
            getHostView().requestFocus();
        }
    }

    @JSMethod
    public void blur() {
        if (getHostView() != null) {
            getHostView().clearFocus();
        }
    }

    @Override
    public void addEvent(String type) {
        super.addEvent(type);
        final WXEditText view = getHostView();
        if (view == null) {
            return;
        }
        if ("input".equals(type)) {
            view.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    fireEvent("input", valueParams(s.toString()));
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        } else if ("focus".equals(type) || "blur".equals(type)) {
            view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    String event = hasFocus ? "focus" : "blur";
                    if (getDomObject().getEvents().contains(event)) {
                        fireEvent(event, valueParams(view.getText().toString()));
                    }
                }
            });
        }
    }

    private static Map<String, Object> valueParams(String value) {
        Map<String, Object> params = new HashMap<>();
        params.put("value", value);
        params.put("timeStamp", System.currentTimeMillis());
        return params;
    }
}
