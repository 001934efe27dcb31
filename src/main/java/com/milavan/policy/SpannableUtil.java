/*
 * Turns a string into a SpannableString whose 《…》 passage, brackets included, is drawn red and
 * calls a SpanClickListener when tapped.
 */
package com.milavan.policy;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.View;

/**
 * 工具
 */
public class SpannableUtil {
    public static SpannableString getClickableSpan(final String info, final SpanClickListener spanClickListener){
        SpannableString spannableString=new SpannableString(info);
        ClickableSpan span = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (spanClickListener!=null){
                    spanClickListener.onSpanClick();
                }
            }

        };
        // Both spans cover the first 《 through the first 》; e.g. in "read 《terms》" the 《 is at 5
        // and the 》 at 11, so the range is 5 to 12. info must hold 《 before 》, or setSpan gets a
        // start of -1 or an end before the start.
        spannableString.setSpan(span, info.indexOf("《"), info.indexOf("》")+1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        UnderlineSpan underSpan = new UnderlineSpan() {
            @Override
            public void updateDrawState(TextPaint paint) {
                // Overriding updateDrawState makes this span only turn the text red, since it also
                // turns the underline off.
                paint.setColor(Color.RED);
                paint.setUnderlineText(false);//显示下划线true
            }
        };
        spannableString.setSpan(underSpan, info.indexOf("《"), info.indexOf("》")+1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableString;
    }

}
