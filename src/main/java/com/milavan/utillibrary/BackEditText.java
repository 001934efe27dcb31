package com.milavan.utillibrary;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.TextView;

public class BackEditText extends AppCompatEditText {

    private BackListener listener;

    public BackEditText(Context context) {
        super(context);
    }

    public BackEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BackEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public interface BackListener{
        void back(TextView view);
        void submit(String content);
    }

    public void setBackListener(BackListener listener) {
        this.listener = listener;
    }

    /**
     * Returning true consumes every key before the IME, not only back. Back also notifies the
     * listener with this view.
     */
    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK){
            if(listener != null){
                listener.back(this);
            }
        }
        return true;
    }

}
