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
     * Back goes to the listener, with this view, and stops there; without a listener, and for
     * every other key, keys pass on to the IME and the view as usual.
     */
    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK && listener != null){
            listener.back(this);
            return true;
        }
        return super.onKeyPreIme(keyCode, event);
    }

}
