/*
 * Holds the ordered tab descriptions the indicator builds its views from, and wraps the pager so
 * the indicator can switch pages through it. perpareTabViewData fills three fixed tabs and addTab
 * appends more. A page switch is reported back through the indicator's callback.
 */
package com.milavan.common.menu;

import com.milavan.common.R;

import java.util.ArrayList;
import java.util.List;

public class MainNavigateTab {
    private MainNavigateTabViewPager mViewPager;
    private final List<TabParam> pageParams = new ArrayList<>();

    public MainNavigateTab(MainNavigateTabViewPager mainNavigateTabViewPager) {
        this.mViewPager = mainNavigateTabViewPager;
    }

    /**
     * These entries keep the default background and a zero tabViewResId, so the indicator inflates
     * its default layout for them; returns this for chaining.
     */
    public MainNavigateTab perpareTabViewData() {
        pageParams.clear(); // 防止多次调用的时候重复addItem
        TabParam mallHomeParam = new TabParam();
        mallHomeParam.titleStringResId = R.string.t_tab_home_txt;
        mallHomeParam.iconResId = R.drawable.ic_mall_home_btn;
        mallHomeParam.iconSelectedResId = R.mipmap.miaojie_red;
        pageParams.add(mallHomeParam);

        TabParam miaodaParam = new TabParam();
        miaodaParam.titleStringResId = R.string.miaoda_title;
        miaodaParam.iconResId = R.drawable.ic_mall_miaomiao_btn;
        miaodaParam.iconSelectedResId = R.mipmap.miaomiao_red;
        pageParams.add(miaodaParam);

        TabParam mallUserParam = new TabParam();
        mallUserParam.titleStringResId = R.string.t_tab_queue_txt;
        mallUserParam.iconResId = R.drawable.ic_mall_my_btn;
        mallUserParam.iconSelectedResId = R.mipmap.my_red;
        pageParams.add(mallUserParam);
        return this;
    }

    /**
     * Appends after existing entries, so the new tab's index is the list size before the call;
     * backgroundResId replaces the default background drawable.
     */
    public void addTab(int titleStringResId, int iconResId, int iconSelectedResId, int backgroundResId, int tabViewResId) {

        TabParam param = new TabParam();
        param.titleStringResId = titleStringResId;
        param.iconResId = iconResId;
        param.iconSelectedResId = iconSelectedResId;
        param.backgroundColor = backgroundResId;
        param.tabViewResId = tabViewResId;

        pageParams.add(param);
    }

    public List<TabParam> getTabParams() {
        return pageParams;
    }


    public void onAgainChanged() {
        if (mViewPager == null) {
            return;
        }
    }

    /**
     * Returns without calling back when the pager is missing, lacks an adapter of this type, or
     * the adapter is empty. Otherwise the finally block reports success for index even if
     * setCurrentItem threw, and also when the pager ignored an unchanged or out-of-range index.
     */
    public void setCurrentViewPage(int index, MainNavigateTabIndicator.SetItemCallBack callBack) {
        if (mViewPager == null || mViewPager.getAdapter() == null || !(mViewPager.getAdapter() instanceof MainNavigateTabFragmentAdapter)) {
            return;
        }

        if(((MainNavigateTabFragmentAdapter) mViewPager.getAdapter()).getCount() <= 0) {
            return;
        }

        try {
            mViewPager.setCurrentItem(index);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            callBack.setItemSuccess(index);
        }
    }

    public MainNavigateTabFragmentAdapter getCurrentAdapter() {
        if (mViewPager == null || mViewPager.getAdapter() == null || !(mViewPager.getAdapter() instanceof MainNavigateTabFragmentAdapter)) {
            return null;
        }
        return (MainNavigateTabFragmentAdapter) mViewPager.getAdapter();
    }

    public static class TabParam {
        public int titleStringResId;
        public int iconResId;
        public int iconSelectedResId;
        public int tabViewResId; // 自定义tab或使用默认tab view 在tab_item_view
        /**
         * Background drawable for the tab view; the indicator applies it only when positive.
         */
        public int backgroundColor = R.drawable.bg_btn_click_white;
        /**
         * When false the indicator hides this tab's view but the tab keeps its index slot.
         */
        public boolean isShow = true;
    }
}
