/*
 * Process-wide singleton recording which menu fragment is the current tab by its class's simple
 * name, so any caller can ask whether a given fragment is current.
 */
package com.milavan.common.menu;

import android.text.TextUtils;

/**
 * mainNavigateActivity 底部分页class
 * 只作为辅助用
 */
public class MainNavigateState {
    private static MainNavigateState mainNavigateState;
    private String currMenuFragment;

    public static synchronized MainNavigateState getInstance() {
        if (mainNavigateState == null) {
            mainNavigateState = new MainNavigateState();
        }
        return mainNavigateState;
    }

    /**
     * Null is ignored and keeps the previous name; the tab pager calls this when a page becomes
     * current.
     */
    protected final void currMenuFragment(MenuFragment menuFragment) {
        if (menuFragment != null) {
            currMenuFragment = menuFragment.getClass().getSimpleName();
        }
    }

    /**
     * 判断是否是当前的tab menu 菜单
     */
    public final boolean isCurrTabMenuFragment(MenuFragment fragment) {
        if (fragment == null) {
            return false;
        }
        String cls = fragment.getClass().getSimpleName();
        if (TextUtils.isEmpty(cls)) {
            return false;
        }
        if (TextUtils.isEmpty(currMenuFragment)) {
            return false;
        }
        // Matches by simple name only, so any instance of the same class counts as current.
        return cls.equals(currMenuFragment);
    }
}
