// Stand-in for the Alibaba account UI SDK (aliuser): the login screen. It shows the host's login
// pages (password, SMS, register) named in AliUserLogin's appearance extensions; leaving it without
// a login is a cancel.
package com.ali.user.mobile.login.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.base.helper.BroadCastHelper;
import com.ali.user.mobile.common.api.AliUserLogin;
import com.ali.user.mobile.common.api.LoginApprearanceExtensions;
import com.taobao.login4android.Login;
import com.taobao.login4android.broadcast.LoginAction;

public class UserLoginActivity extends AppCompatActivity {
    private Toolbar mToolbar;
    private int containerId;
    private ProgressDialog mProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        mToolbar = new Toolbar(this);
        mToolbar.setTitle("登录");
        LoginApprearanceExtensions ext = AliUserLogin.mAppreanceExtentions;
        if (ext == null || ext.needLoginBackButton()) {
            mToolbar.setNavigationIcon(android.R.drawable.ic_menu_close_clear_cancel);
            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
        root.addView(mToolbar);
        FrameLayout container = new FrameLayout(this);
        containerId = View.generateViewId();
        container.setId(containerId);
        root.addView(container, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        if (savedInstanceState == null) {
            boolean sms = DataProviderFactory.getDataProvider() != null && DataProviderFactory.getDataProvider().isSmsLoginPriority();
            if (sms) {
                gotoMobileLoginFragment();
            } else {
                gotoPwdLoginFragment(getIntent());
            }
        }
    }

    public Toolbar getToolbar() {
        return mToolbar;
    }

    public void gotoPwdLoginFragment(Intent intent) {
        show(AliUserLogin.mAppreanceExtentions == null ? null : AliUserLogin.mAppreanceExtentions.getFullyCustomizeLoginFragment(), intent);
    }

    public void gotoMobileLoginFragment() {
        show(AliUserLogin.mAppreanceExtentions == null ? null : AliUserLogin.mAppreanceExtentions.getFullyCustomizeMobileLoginFragment(), null);
    }

    public void gotoRegisterFragment() {
        show(AliUserLogin.mAppreanceExtentions == null ? null : AliUserLogin.mAppreanceExtentions.getFullyCustomizeMobileRegisterFragment(), null);
    }

    public Fragment getCurrentFragment() {
        return getSupportFragmentManager().findFragmentById(containerId);
    }

    private void show(Class<?> clazz, Intent intent) {
        if (clazz == null) {
            return;
        }
        try {
            Fragment fragment = (Fragment) clazz.newInstance();
            if (intent != null && intent.getExtras() != null) {
                fragment.setArguments(intent.getExtras());
            }
            getSupportFragmentManager().beginTransaction().replace(containerId, fragment).commitAllowingStateLoss();
        } catch (Exception e) {
            throw new IllegalStateException("login page " + clazz, e);
        }
    }

    public void showProgress(String message) {
        if (mProgress == null) {
            mProgress = new ProgressDialog(this);
        }
        mProgress.setMessage(message);
        if (!isFinishing()) {
            mProgress.show();
        }
    }

    public void dismissProgressDialog() {
        if (mProgress != null && mProgress.isShowing()) {
            mProgress.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        if (!Login.checkSessionValid()) {
            BroadCastHelper.sendBroadcast(LoginAction.NOTIFY_LOGIN_CANCEL);
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("com.ali.user.sdk.login.CANCEL"));
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        dismissProgressDialog();
        super.onDestroy();
    }
}
