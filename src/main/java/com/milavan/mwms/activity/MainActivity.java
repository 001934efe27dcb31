/*
 * Hosts the bottom-tab main screen. onCreate inflates the layout and asks the router for three tab
 * fragments through one shared callback that appends each result to mFragmentList. That same list
 * is handed to a pager adapter, and the indicator is bound to the pager. The first tab is then
 * selected. setCurrentViewPage resets out-of-range indexes to 0 and catches and prints any error
 * raised while selecting.
 */
package com.milavan.mwms.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.milavan.common.AppUriProxy;
import com.milavan.common.app.BaseContainerFragment;
import com.milavan.common.menu.MainNavigateTab;
import com.milavan.common.menu.MainNavigateTabFragmentAdapter;
import com.milavan.common.menu.MainNavigateTabIndicator;
import com.milavan.common.menu.MainNavigateTabViewPager;
import com.milavan.mwms.R;
import com.taobao.pandora.lego.Router;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity {

    private Handler handler;

    private ArrayList<BaseContainerFragment> mFragmentList;
    private MainNavigateTabIndicator mIndicator;
    private MainNavigateTabViewPager mViewPager;
    private MainNavigateTabFragmentAdapter mAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initBottomNavigateTab();
        // initBottomNavigateTab must run first because it assigns mIndicator, which
        // setCurrentViewPage dereferences.
        setCurrentViewPage(0);
    }

    private void initBottomNavigateTab() {
        // The capacity of 2 is only an initial size; three tabs are requested below and the list
        // grows as needed.
        mFragmentList = new ArrayList<>(2);

        // One callback serves all three requests, so tab order follows the order in which results
        // are delivered, and each fragment must be a BaseContainerFragment or the cast throws.
        Router.Callback callback = new Router.Callback() {
            @Override
            public void onResult(Fragment fragment) {
                MainActivity.this.mFragmentList.add((BaseContainerFragment) fragment);
            }
        };

        AppUriProxy.openUri("warehouse","/fragment/main",callback);
        AppUriProxy.openUri("data","/fragment/main",callback);
        AppUriProxy.openUri("me","/fragment/main",callback);

        // The adapter is attached to the pager before MainNavigateTab is built from that pager and
        // given to the indicator.
        mIndicator = (MainNavigateTabIndicator) findViewById(R.id.id_indicator);
        mViewPager = (MainNavigateTabViewPager) findViewById(R.id.id_pager);
        mAdapter = new MainNavigateTabFragmentAdapter(getSupportFragmentManager(), mFragmentList);
        mViewPager.setAdapter(mAdapter);
        mIndicator.setNavigateTab(new MainNavigateTab(mViewPager).perpareTabViewData());
    }

    public void setCurrentViewPage(int index) {
        try {
            int currIndex = index;
            // Example: with three tab params, index 3 or -1 becomes 0. If the indicator or its tab
            // data is null, only the negative check applies, and a null mIndicator then throws at
            // setCurrSelectedIndex and is caught below.
            if (index < 0
                    || (mIndicator != null
                    && mIndicator.getMainNavigateTab() != null
                    && index >= mIndicator.getMainNavigateTab().getTabParams().size())) {
                currIndex = 0;
            }
            mIndicator.setCurrSelectedIndex(currIndex);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Static entry point so callers can open this screen from any Context without building the
     * Intent themselves.
     */
    public static void startActivity(Context context){
        context.startActivity(new Intent(context,MainActivity.class));
    }

}
