/*
 * Splash screen built on WelcomeActivity that records startup timestamps in AppConfig's shared
 * time map and initialises the network manager for the current environment index before showing
 * its layout.
 */
package com.milavan.mwms.activity;

import android.os.Bundle;

import com.milavan.mwms.R;
import com.milavan.netlibrary.network.NetWorkManager;
import com.milavan.one.common.config.AppConfig;
import com.milavan.one.common.oneapp.ui.WelcomeActivity;

public class SplashActivity extends WelcomeActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The "oneApp" time is only written when absent, so an earlier value is kept, while
        // "splash" below is overwritten on every create.
        if (! AppConfig.getTimeMap().containsKey("oneApp")){
            AppConfig.getTimeMap().put("oneApp",System.currentTimeMillis());
        }
        NetWorkManager.getInstance().init(AppConfig.getCurrentEnvIndex());
        setContentView(R.layout.app_activity_splash);
        AppConfig.getTimeMap().put("splash",System.currentTimeMillis());
    }



    @Override
    protected void onResume() {
        super.onResume();
    }

}
