/*
 * Text view that, when the default locale's language is not "zh", replaces its text size with the
 * enTextSize attribute, falling back to the size it already had.
 */
package com.milavan.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.milavan.common.R;

import java.util.Locale;

public class InternationalTextView extends android.support.v7.widget.AppCompatTextView {

    private float enTextSize = 0;

    public InternationalTextView(Context context) {
        super(context);
        init(null, 0);
    }

    public InternationalTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public InternationalTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {

        if(!"zh".equals(Locale.getDefault().getLanguage())) {

            // Load attributes
            final TypedArray a = getContext().obtainStyledAttributes(
                    attrs, R.styleable.InternationalTextView, defStyle, 0);
            // The attribute is read as a pixel dimension and applied in px; enTextSize stays 0
            // under a "zh" locale until the setter is called.
            enTextSize = a.getDimension(R.styleable.InternationalTextView_enTextSize, getTextSize());
            setTextSize(TypedValue.COMPLEX_UNIT_PX,enTextSize);
            a.recycle();
        }
    }

    public float getEnTextSize(){
        return enTextSize;
    }

    public void setEnTextSize(float enTextSize){
        this.enTextSize = enTextSize;
        if(!"zh".equals(Locale.getDefault().getLanguage())) {
            // Here the value is applied in dp, whereas init applies it in px, so 16 means 16 dp
            // from this setter; the field itself is stored in every locale.
            setTextSize(TypedValue.COMPLEX_UNIT_DIP,enTextSize);
        }
    }
}
