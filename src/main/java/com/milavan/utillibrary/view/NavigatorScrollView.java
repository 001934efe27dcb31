/*
 * Scroll view that takes over drag events only while scrolled above a set height. onScrollChanged
 * recomputes the flag after each scroll, and onInterceptTouchEvent returns it for move events. The
 * threshold comes from setShouldInterceptHeight.
 */
package com.milavan.utillibrary.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.milavan.utillibrary.config.AppConfig;

public class NavigatorScrollView extends ScrollView {


    private boolean shouIntercept;//是否拦截

    /**
     * While it is 0, y < 0 is false for normal scroll positions, so nothing is intercepted until
     * it is set.
     */
    private int shouldInterceptHeight;//需要拦截的高度

    public NavigatorScrollView(Context context) {
        this(context, null);
    }

    public NavigatorScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NavigatorScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public NavigatorScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        //是否需要拦截 返回值 ，小于就拦截。
        boolean result = false;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            // Only moves can be intercepted; down and up always reach the children.
            case MotionEvent.ACTION_MOVE:
                result = shouIntercept;
                break;
            case MotionEvent.ACTION_UP:
                break;
            default:
                break;
        }
        if (AppConfig.isDebuggable()) System.out.println("是否需要拦截：" + ev.getAction() + ":" + result);
        return result;
    }


    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        if (AppConfig.isDebuggable()) System.out.println("现在的高度:" + y + ",原来的高度:" + oldY + ",需要拦截的高度:" + shouldInterceptHeight);
        // With a height of 300, at y=120 moves are intercepted, and at y=350 they pass to the
        // children.
        shouIntercept = y < shouldInterceptHeight;
        super.onScrollChanged(x, y, oldX, oldY);
    }

    public void setShouldInterceptHeight(int shouldInterceptHeight) {
        this.shouldInterceptHeight = shouldInterceptHeight;
    }
}
