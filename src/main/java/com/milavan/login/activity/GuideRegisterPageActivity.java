/*
 * Shows a single-page ViewPager built from the inflated guide_view01 layout. The start button on
 * that page opens RegisterActivity. onCreate runs three steps in order: initSize computes the
 * screen size in density units, and initView inflates the page and creates the list and adapter.
 * initData then adds the page, sets the listener and installs the adapter. initData uses objects
 * that initView creates, so swapping those two calls would throw a NullPointerException.
 */
package com.milavan.login.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.milavan.common.activity.BaseActivity;
import com.milavan.common.utils.UIUtils;
import com.milavan.login.R;
import com.milavan.login.adapter.ViewPagerAdapter;

import java.util.ArrayList;

/**
 * 引导页：展示引导视图，点击按钮进入注册页。
 */
public class GuideRegisterPageActivity extends BaseActivity {
    private ViewPager viewPager;
    private ArrayList<View> views;
    private ViewPagerAdapter vpAdapter;
    private View view1;
    private Button startBt;
    /*** 屏幕宽高（按密度换算）**/
    private int mWidth, mHeight;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity_guidepage);
        initSize();
        initView();
        initData();
    }

    /**
     * Density is truncated to an int before dividing. For example, density 2.75 becomes 2, so a
     * 1080-pixel width gives 540. A density below 1, such as 0.75, truncates to 0, and the clamp
     * to 1 stops a division by zero.
     */
    private void initSize() {
        int density = (int) UIUtils.getDensity(this);
        if (density <= 0) {
            density = 1;
        }
        mWidth = ((int) UIUtils.getScreenWidth(this)) / density;
        mHeight = ((int) UIUtils.getScreenHeight(this)) / density;
    }

    private void initView() {
        // Inflated with no parent, so the page view is not attached to anything until the pager
        // adds it.
        view1 = LayoutInflater.from(this).inflate(R.layout.guide_view01, null);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        views = new ArrayList<View>();
        // The adapter is built around the still-empty list. Pages added to views later show up
        // because the adapter holds that same list object.
        vpAdapter = new ViewPagerAdapter(views);

        startBt = (Button) view1.findViewById(R.id.startBtn);
        startBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoRegisterActivity();
            }
        });
    }

    private void gotoRegisterActivity() {
        RegisterActivity.startActivity(this);
    }

    private void initData() {
        viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
        // The page goes into the list before setAdapter, so the pager has one page when it first
        // asks the adapter.
        views.add(view1);
        viewPager.setAdapter(vpAdapter);
    }

    /**
     * All three callbacks are empty, so page changes currently trigger nothing.
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageSelected(int position) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, GuideRegisterPageActivity.class));
    }
}
