/*
 * Page host that shows one adapter page at a time by driving MainNavigateTabFragmentAdapter
 * directly, with no swiping or scrolling. setCurrentItem runs one adapter update cycle for the new
 * page, then tells the previous and new pages, when they are menu fragments, that they left or
 * became the current tab, recording the new one in MainNavigateState.
 */
package com.milavan.common.menu;

import android.content.Context;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MainNavigateTabViewPager extends FrameLayout {
    /**
     * -1 means no page shown yet, so the first valid index always switches.
     */
    private int mCurItem = -1;
    private Object mCurObj;
    private Handler mHanlder;
    private MainNavigateTabFragmentAdapter mAdapter;

    public MainNavigateTabViewPager(Context context) {
        super(context);
        initViewPager();
    }

    public MainNavigateTabViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViewPager();
    }

    final void initViewPager() {
        setWillNotDraw(false);
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
        setFocusable(true);
    }

    public void setCurrentItem(int newcurritem) {

        MainNavigateTabFragmentAdapter adapter = mAdapter;

        if (adapter == null || adapter.getCount() <= 0) {
            return;
        }

        // Repeating the current index returns here with no adapter work and no tab lifecycle
        // calls.
        if (newcurritem == mCurItem) {
            return;
        }

        if (newcurritem < 0 || newcurritem >= adapter.getCount()) {
            return;
        }

        // Captured before setPrimaryItem replaces the adapter's primary item.
        Object oldObj = adapter.getCurrentPrimaryItem();
        adapter.getItem(newcurritem);

        // Order matters: instantiateItem adds or attaches the page hidden, setPrimaryItem hides
        // the old page and shows the new one, and finishUpdate commits that single transaction.
        adapter.startUpdate(this);
        mCurObj = adapter.instantiateItem(this, newcurritem);
        adapter.setPrimaryItem(this, newcurritem, mCurObj);
        adapter.finishUpdate(this);

        mCurItem = newcurritem;

        onChangedTab(oldObj, mCurObj);
    }

    public void onChangedTab(Object oldObj, Object newObj) {
        if (oldObj instanceof MenuFragment && oldObj != null) {
            ((MenuFragment) oldObj).tabOnPause();
        }
        if (newObj instanceof MenuFragment && newObj != null) {
            MenuFragment menuFragment = (MenuFragment) newObj;
            MainNavigateState.getInstance().currMenuFragment(menuFragment);
            menuFragment.tabOnResume();
        }

    }

    /**
     * Detaches a page other than the current one; the current index and out-of-range indexes are
     * ignored.
     */
    public void destroyItem(final int index) {
        MainNavigateTabFragmentAdapter adapter = mAdapter;

        if (adapter == null || index == mCurItem) {
            return;
        }

        if (index < 0 || index >= adapter.getCount()) {
            return;
        }

        Object obj = adapter.getItem(index);
        if (obj == null) {
            return;
        }

        adapter.startUpdate(this);
        adapter.destroyItem(this, index, obj);
        adapter.finishUpdate(this);
    }

    /**
     * Only the first adapter is kept; later calls change nothing.
     */
    public void setAdapter(MainNavigateTabFragmentAdapter adapter) {
        if (mAdapter == null) {
            mAdapter = adapter;
        }
    }

    public int getCurrentItem() {
        return mCurItem;
    }

    public PagerAdapter getAdapter() {
        return mAdapter;
    }

    public Fragment getCurrentPrimaryItem() {
        MainNavigateTabFragmentAdapter adapter = mAdapter;

        if (adapter != null) {
            return adapter.getCurrentPrimaryItem();
        } else {
            return null;
        }
    }

    public void setHandler(Handler handler) {
        mHanlder = handler;
    }
}
