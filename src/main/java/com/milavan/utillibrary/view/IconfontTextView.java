/*
 * Text view that draws its text with the iconfont.ttf asset font, loaded once and then applied to
 * each instance whichever constructor runs.
 */
package com.milavan.utillibrary.view;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * @Description 自定义字体类
 */

public class IconfontTextView extends AppCompatTextView {

    /**
     * Static, so every instance shares one Typeface and the asset is read only on the first init.
     */
    private static Typeface tf;

    public IconfontTextView(Context context) {
        super(context);
        init();
    }

    public IconfontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public IconfontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        if (tf == null) {
            tf = Typeface.createFromAsset(getContext().getAssets(), "iconfont.ttf");
        }
        setTypeface(tf);
    }
}
