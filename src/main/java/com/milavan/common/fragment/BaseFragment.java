/*
 * Keeps the root view passed to init so subclasses can look up child views by id through
 * findViewById.
 */
package com.milavan.common.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.IdRes;
import android.view.View;

import com.milavan.umbra.activity.fragment.UmbraFragment;

public class BaseFragment extends UmbraFragment<Object, Object> {

    private View root;

    /**
     * Throws NullPointerException if called before init sets root.
     */
    public <T extends View> T findViewById(@IdRes int id) {
        return root.findViewById(id);
    }

    @Override
    @CallSuper
    protected void init(View root) {
        this.root = root;
    }
}
