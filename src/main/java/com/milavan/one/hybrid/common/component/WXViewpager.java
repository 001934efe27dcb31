package com.milavan.one.hybrid.common.component;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A page container whose children are swiped through ("cnc-viewpager"); tells the page which one
 * is shown with a "change" event {index}.
 */
public class WXViewpager extends WXVContainer<ViewPager> {
    private final List<View> pages = new ArrayList<>();

    public WXViewpager(WXSDKInstance instance, WXDomObject dom, WXVContainer parent, boolean isLazy) {
        super(instance, dom, parent, isLazy);
    }

    @Override
    protected ViewPager initComponentHostView(Context context) {
        ViewPager pager = new ViewPager(context);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = pages.get(position);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                Map<String, Object> params = new HashMap<>();
                params.put("index", position);
                fireEvent("change", params);
            }
        });
        return pager;
    }

    @Override
    public void addChild(WXComponent child) {
        getChildren().add(child);
        if (child.getHostView() != null) {
            pages.add(child.getHostView());
            getHostView().getAdapter().notifyDataSetChanged();
        }
    }

    @JSMethod
    public void setCurrentItem(int index) {
        getHostView().setCurrentItem(index);
    }
}
