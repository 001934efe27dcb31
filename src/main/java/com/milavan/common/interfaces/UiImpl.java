/*
 * Bundles one SafeHandler and one SafeOnClickListener, both routing back to the UiInterface given
 * to the constructor, plus a shown flag that pause and resume toggle. Its own handleMessage and
 * onClick do nothing, and isFinishing always reports false.
 */
package com.milavan.common.interfaces;

import android.os.Handler;
import android.os.Message;
import android.view.View;

public class UiImpl implements UiInterface {
    private final Handler mHanlder;
    private final View.OnClickListener mOnclickListener;
    private boolean isShown = false;

    public UiImpl(UiInterface uiInterface) {
        mHanlder = new SafeHandler(uiInterface);
        mOnclickListener = new SafeOnClickListener(uiInterface);
        isShown = true;
    }

    @Override
    public boolean isShown() {
        return isShown;
    }

    public Handler getHandler() {
        return mHanlder;
    }

    @Override
    public void handleMessage(Message message) {
    }

    @Override
    public boolean isFinishing() {
        return false;
    }

    @Override
    public void onClick(View view) {

    }

    public void pause() {
        isShown = false;
    }

    public void resume() {
        isShown = true;
    }

    /**
     * Every view passed here shares the same listener instance.
     */
    public void setOnClickListener(View view) {
        view.setOnClickListener(mOnclickListener);
    }
}
