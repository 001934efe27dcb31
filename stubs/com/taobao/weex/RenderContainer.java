// Stand-in for Weex's render container (com.taobao.weex.RenderContainer): the view a page renders in.
package com.taobao.weex;

import android.content.Context;
import android.widget.FrameLayout;

public class RenderContainer extends FrameLayout {
    public RenderContainer(Context context) {
        super(context);
    }
}
