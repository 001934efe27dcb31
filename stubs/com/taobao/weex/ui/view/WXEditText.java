// Stand-in for Weex's input view (com.taobao.weex.ui.view.WXEditText).
package com.taobao.weex.ui.view;

import android.content.Context;
import android.widget.EditText;

public class WXEditText extends EditText {
    public WXEditText(Context context) {
        super(context);
    }
}
