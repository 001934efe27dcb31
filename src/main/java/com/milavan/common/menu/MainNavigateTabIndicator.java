/*
 * Row of tab views built from a MainNavigateTab's entries, one equally weighted child per entry. A
 * click resolves the tab's index and asks MainNavigateTab to switch the pager; the result comes
 * back through SetItemCallBack, which swaps selected and normal icons and notifies the listener.
 * Selection therefore changes only once a switch is reported, not on the click itself. Choosing
 * the tab already confirmed as selected skips the switch and calls onAgainChanged instead.
 */
package com.milavan.common.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milavan.common.R;

public class MainNavigateTabIndicator extends LinearLayout implements View.OnClickListener {

    /**
     * 自定义viewpager 和自定义tab 间的连接
     */
    private MainNavigateTab mainNavigateTab;
    private ViewHolder currSelectedViewHolder;
    private OnTabReselectedListener mTabReselectedListener;
    /**
     * One callback instance shared by all switches; being an inner class lets it update this
     * indicator's selection.
     */
    private SetItemCallBack setItemCallBack = new SetItemCallBack();
    private static final CharSequence EMPTY_TITLE = "";

    public MainNavigateTabIndicator(Context context) {
        super(context);
    }

    public MainNavigateTabIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MainNavigateTab getMainNavigateTab() {
        return mainNavigateTab;
    }

    public void setOnTabReselectedListener(OnTabReselectedListener listener) {
        mTabReselectedListener = listener;
    }

    /**
     * A null or empty tab set is ignored and existing views stay. Otherwise every child is rebuilt
     * in list order, so child position equals tab index, which getTabView relies on;
     * currSelectedViewHolder is not reset here.
     */
    public void setNavigateTab(MainNavigateTab mainNavigateTab) {
        if (mainNavigateTab == null || mainNavigateTab.getTabParams() == null || mainNavigateTab.getTabParams().size() <= 0) {
            return;
        }

        this.mainNavigateTab = mainNavigateTab;
        removeAllViews();
        for (int i = 0; i < this.mainNavigateTab.getTabParams().size(); i++) {
            addTab(i, this.mainNavigateTab.getTabParams().get(i));
        }
    }

    /**
     * Custom layouts may omit the icon or title view; a zero resource id hides the matching view.
     */
    private void addTab(int index, MainNavigateTab.TabParam tabParam) {

        int _layoutRes = R.layout.tab_item_view;
        if(tabParam.tabViewResId > 0) {
            _layoutRes = tabParam.tabViewResId; // 自定义tab的layout
        }
        // Inflated without a parent, so the layout root's own layout params are dropped and
        // replaced by those passed to addView below.
        View tabItemView = LayoutInflater.from(getContext()).inflate(_layoutRes, null);
        tabItemView.setFocusable(true);

        ViewHolder viewHolder = new ViewHolder();
        viewHolder.index = index;
        viewHolder.pageParam = tabParam;
        viewHolder.tabIcon = (ImageView) tabItemView.findViewById(R.id.navi_tab_icon);
        viewHolder.tabTitle = (TextView) tabItemView.findViewById(R.id.navi_tab_title);

        if (viewHolder.tabIcon != null) {
            if (tabParam.iconResId > 0) {
                viewHolder.tabIcon.setVisibility(View.VISIBLE);
                viewHolder.tabIcon.setImageResource(tabParam.iconResId);
            } else {
                viewHolder.tabIcon.setVisibility(View.GONE);
            }
        }

        if (viewHolder.tabTitle != null) {
            if (tabParam.titleStringResId > 0) {
                viewHolder.tabTitle.setVisibility(View.VISIBLE);
                viewHolder.tabTitle.setText(tabParam.titleStringResId);
            } else {
                viewHolder.tabTitle.setVisibility(View.GONE);
            }
        }

        if (tabParam.backgroundColor > 0) {
            tabItemView.setBackgroundResource(tabParam.backgroundColor);
        }

        // The holder tag is how clicks and selection map a view back to its index and parameters.
        tabItemView.setTag(viewHolder);
        tabItemView.setOnClickListener(this);

        if (!tabParam.isShow) {
            tabItemView.setVisibility(View.GONE);
        }

        // Weight 1 gives every visible tab an equal share of the width.
        addView(tabItemView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1));
    }

    /**
     * Views without a ViewHolder tag or without parameters are ignored.
     */
    @Override
    public void onClick(View v) {
        mainNavigateTab.getCurrentAdapter();

        Object obj = v.getTag();
        if (obj == null || !(obj instanceof ViewHolder)) {
            return;
        }

        ViewHolder viewHolder = (ViewHolder) obj;

        if (viewHolder.pageParam == null) {
            return;
        }

        setCurrSelectedIndex(viewHolder.index);
    }

    private void setCurrSelectedIndex(ViewHolder viewHolder) {
        if (viewHolder == null || mainNavigateTab == null) {
            return;
        }

        mainNavigateTab.setCurrentViewPage(viewHolder.index, setItemCallBack);
    }

    /**
     * Switches only when the index differs from the last one confirmed by the callback: with tab 1
     * selected, passing 1 calls onAgainChanged, while passing 2 looks up child 2's holder and
     * requests the switch. An index with no child yields a null holder and nothing happens.
     */
    public void setCurrSelectedIndex(int currItem) {
        if (currSelectedViewHolder == null || currSelectedViewHolder.index != currItem) {
            ViewHolder viewHolder = getTabViewHolder(currItem);
            setCurrSelectedIndex(viewHolder);
        } else {
            if (mainNavigateTab == null) {
                return;
            }

            mainNavigateTab.onAgainChanged();
        }
    }

    /**
     * For an index with no child, getTabView returns null, getTag then throws, and the catch turns
     * that into a null result.
     */
    private ViewHolder getTabViewHolder(int currItem) {
        try {
            View view = getTabView(currItem);
            Object obj = view.getTag();
            if (obj != null && obj instanceof ViewHolder) {

                return (ViewHolder) obj;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Child index equals tab index because setNavigateTab adds one child per entry in order.
     */
    public View getTabView(int currItem) {
        try {
            if (getChildCount() > currItem) {
                return getChildAt(currItem);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Re-requests the confirmed index, which the check in setCurrSelectedIndex routes to
     * onAgainChanged rather than a switch.
     */
    public void reLoad() {
        if (currSelectedViewHolder == null) {
            return;
        }
        setCurrSelectedIndex(currSelectedViewHolder.index);
    }

    private static class ViewHolder {
        public int index;
        public MainNavigateTab.TabParam pageParam;
        public ImageView tabIcon;
        public TextView tabTitle;

    }

    /**
     * A tab is marked selected and recorded as current only if it has a selected icon; other tabs
     * are reset only if they have a normal icon. Tabs without an icon view are skipped entirely.
     */
    private void setCurrentItem(int index) {

        int n = getChildCount();
        for (int i = 0; i < n; i++) {

            View v = getChildAt(i);
            Object obj = v.getTag();
            if (obj == null || !(obj instanceof ViewHolder)) {
                continue;
            }

            ViewHolder viewHolder = (ViewHolder) obj;
            if (viewHolder.pageParam == null || viewHolder.tabIcon == null) {
                continue;
            }

            if (viewHolder.index == index) {
                if (viewHolder.pageParam.iconSelectedResId > 0) {
                    v.setSelected(true);
                    currSelectedViewHolder = viewHolder;
                    viewHolder.tabIcon.setImageResource(viewHolder.pageParam.iconSelectedResId);
                }
            } else if (viewHolder.pageParam.iconResId > 0) {
                v.setSelected(false);
                viewHolder.tabIcon.setImageResource(viewHolder.pageParam.iconResId);
            }
        }
    }

    public interface OnTabReselectedListener {
        void onTabReselected(int position);
    }

    /**
     * Passed to MainNavigateTab.setCurrentViewPage, which calls setItemSuccess after attempting
     * the switch.
     */
    public class SetItemCallBack {

        /**
         * The listener is called on every reported switch, not only when the same tab is chosen
         * again.
         */
        public void setItemSuccess(int index) {
            setCurrentItem(index);
            if (mTabReselectedListener != null) {
                mTabReselectedListener.onTabReselected(index);
            }
        }

        /**
         * 跳入不成功后的tab， 重置状态
         */
        public void setItemFailed() {
            if (currSelectedViewHolder == null) {
                return;
            }
            setCurrentItem(currSelectedViewHolder.index);
        }
    }
}
