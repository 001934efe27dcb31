/*
 * Pager adapter over a fixed list of container fragments that keeps instantiated pages attached
 * and switches between them with hide and show. All changes go into one pending transaction, begun
 * lazily by whichever method first needs it; finishUpdate commits it allowing state loss and
 * executes it at once. Fragments are tagged by position only, so one the FragmentManager already
 * holds under the same tag is found again, and removed when it is not the list's instance.
 */
package com.milavan.common.menu;

import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.milavan.common.app.BaseContainerFragment;

import java.util.ArrayList;

public class MainNavigateTabFragmentAdapter extends PagerAdapter {
    private static final String TAG = "FragmentPagerAdapter";
    private static final boolean DEBUG = false;

    private final FragmentManager mFragmentManager;
    private FragmentTransaction mCurTransaction = null;
    private Fragment mCurrentPrimaryItem = null;
    /**
     * Owned by the caller; getCount reads it directly, so it must not be null.
     */
    private ArrayList<BaseContainerFragment> mArrayList;

    public MainNavigateTabFragmentAdapter(FragmentManager fm,
                                          ArrayList<BaseContainerFragment> array) {
        mFragmentManager = fm;
        mArrayList = array;
        check();
    }

    /**
     * Runs from the constructor to remove fragments the FragmentManager already holds under this
     * adapter's tags, such as ones restored with the activity, when they are not the list's
     * instances; finishUpdate commits the removals immediately. Passing 0 as view id is harmless
     * because makeFragmentName ignores it.
     */
    private void check() {

        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }

        for (int i = 0; i < mArrayList.size(); i++) {

            String tag = makeFragmentName(0, i);
            Fragment fragment = mFragmentManager.findFragmentByTag(tag);
            if (fragment != null && getItem(i) != null) {

                if (fragment != getItem(i)) {
                    mCurTransaction.remove(fragment);
                }
            }
        }

        finishUpdate(null);
    }

    @Override
    public void startUpdate(ViewGroup container) {
    }

    /**
     * Reattaches a fragment found under the position's tag only if it is the list's own instance;
     * otherwise it adds the list's fragment into the container. Anything other than the current
     * primary item is hidden here, so it stays invisible until setPrimaryItem shows it.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }
        // Do we already have this fragment?
        long itemId = getItemId(position);
        String tag = makeFragmentName(container.getId(), itemId);

        Fragment fragment = mFragmentManager.findFragmentByTag(tag);

        if (fragment != null && getItem(position) != null) {

            if (fragment != getItem(position)) {
                mCurTransaction.remove(fragment);
                fragment = null;
            }
        }

        if (fragment != null) {
            mCurTransaction.attach(fragment);
        } else {
            fragment = getItem(position);
            mCurTransaction.add(container.getId(), fragment,
                    makeFragmentName(container.getId(), itemId));
        }

        if (fragment != mCurrentPrimaryItem) {
            mCurTransaction.hide(fragment);
        }

        return fragment;
    }

    public Fragment getCurrentPrimaryItem() {
        return mCurrentPrimaryItem;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }
        // Detaching keeps the fragment in the FragmentManager under its tag, so instantiateItem
        // can attach it again later.
        mCurTransaction.detach((Fragment) object);
    }
    /**
     * Begins a transaction if none is pending, so it must be called before finishUpdate, which
     * commits it.
     */
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {

        Fragment fragment = (Fragment) object;
        if (fragment != mCurrentPrimaryItem) {
            if (mCurTransaction == null) {
                mCurTransaction = mFragmentManager.beginTransaction();
            }
            if (mCurrentPrimaryItem != null) {
                mCurTransaction.hide(mCurrentPrimaryItem);
            }
            if (fragment != null) {
                mCurTransaction.show(fragment);
            }

            mCurrentPrimaryItem = fragment;
        }
    }

    /**
     * Returns null for a position past the end instead of throwing.
     */
    public Fragment getItem(int position) {

        if (mArrayList != null && mArrayList.size() > position) {
            return mArrayList.get(position);
        }

        return null;
    }

    @Override
    public int getCount() {
        return mArrayList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }

    /**
     * The field is cleared before executing so the next change begins a fresh transaction;
     * executePendingTransactions applies the switch now rather than later.
     */
    @Override
    public void finishUpdate(ViewGroup container) {
        if (mCurTransaction != null) {
            mCurTransaction.commitAllowingStateLoss();
            mCurTransaction = null;
            mFragmentManager.executePendingTransactions();
        }
    }

    /**
     * No state is saved and restoreState does nothing; pages are matched again by tag lookup.
     */
    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {

    }

    /**
     * Return a unique identifier for the item at the given position.
     * <p>
     * <p>The default implementation returns the given position.
     * Subclasses should override this method if the positions of items can change.</p>
     *
     * @param position Position within this adapter
     * @return Unique identifier for the item at position
     */
    public long getItemId(int position) {
        return position;
    }

    /**
     * The view id is ignored, so tags depend only on the item id: position 2 gets the same tag
     * ending in :2 in any container.
     */
    private static String makeFragmentName(int viewId, long id) {
        return "android:switcher:main_navigate:" + id;
    }
}
