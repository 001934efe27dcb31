/*
 * An abstract fragment base that passes resume, pause, message and click events to a UiImpl it
 * builds in onCreate, and gives subclasses that helper's Handler. Before onCreate the helper is
 * null, so each delegating method does nothing and isShown returns false.
 */
package com.milavan.common.app;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;

import com.milavan.common.interfaces.UiImpl;
import com.milavan.common.interfaces.UiInterface;

public abstract class BaseContainerFragment extends Fragment implements UiInterface {

    private UiImpl mUiImpl;

    protected Handler handler;

    public BaseContainerFragment() {

    }

    /**
     * Each subclass decides whether it has handled a back press.
     */
    abstract public boolean onBackPressed();

    @Override

    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        mUiImpl = new UiImpl(this);

        // handler stays null until onCreate has run.
        this.handler = mUiImpl.getHandler();

    }

    @Override

    public void onResume() {

        super.onResume();

        if (mUiImpl != null)

            mUiImpl.resume();

    }


    @Override

    public void onPause() {

        super.onPause();

        if (mUiImpl != null)

            mUiImpl.pause();

    }


    @Override

    public void onDestroy() {

        super.onDestroy();

    }


    @Override

    public boolean isFinishing() {

        // The fragment counts as finishing whenever it is not attached, including before it has
        // been added.
        return !super.isAdded();

    }


    @Override

    public boolean isShown() {

        if (mUiImpl != null) {

            return mUiImpl.isShown();

        }

        return false;

    }


    @Override

    public void handleMessage(Message msg) {

        if (mUiImpl != null) {

            mUiImpl.handleMessage(msg);

        }

    }


    @Override

    public void onClick(View v) {

        if (mUiImpl != null) {

            mUiImpl.onClick(v);

        }

    }


}
