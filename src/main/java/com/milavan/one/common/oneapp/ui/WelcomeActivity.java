/*
 * Runs the splash screen. It shows a full-screen layout and starts a short wait task. When that
 * task finishes, a first launch on a device whose default country is CN shows a privacy-policy
 * dialog; every other launch asks straight away for storage and camera permissions. Accepting the
 * dialog saves a flag in the "deviceInfo" preferences, so later launches skip it. Declining the
 * dialog, or denying any permission, ends the process. Once both permissions are granted, login
 * starts and the splash finish time is recorded. The version update starts when this screen is
 * destroyed.
 */
package com.milavan.one.common.oneapp.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.WindowManager;

import com.milavan.one.common.R;
import com.milavan.one.common.config.AppConfig;
import com.milavan.one.common.login.LoginManager;
import com.milavan.one.common.oneapp.OneApp;
import com.milavan.one.common.ui.BaseActivity;
import com.milavan.one.common.upgrade.VersionUpdateManager;
import com.milavan.policy.PolicyDialog;
import com.milavan.policy.SpanClickListener;
import com.milavan.policy.SpannableUtil;
import com.milavan.umbra.common.bridge.SimpleAsynModel;
import com.litesuits.common.assist.TimeKeeper;
import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.callback.ExplainReasonCallback;
import com.permissionx.guolindev.callback.ForwardToSettingsCallback;
import com.permissionx.guolindev.callback.RequestCallback;
import com.permissionx.guolindev.request.ExplainScope;
import com.permissionx.guolindev.request.ForwardScope;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class WelcomeActivity extends BaseActivity {

    /**
     * Request code that ties the wait task started in onCreate to its result case in
     * onHandlerResult.
     */
    private static final int WHAT_INIT = 0x1001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any exception during setup is printed and swallowed, so the screen stays open and the
        // wait task may never start.
        try {
            // The start time is taken here only when the launch is not cold; for a cold launch the
            // value is left untouched.
            if (!OneApp.isColdLaunch) {
                OneApp.launchStartTime = System.currentTimeMillis();
            }
            super.onCreate(savedInstanceState);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setContentView(R.layout.activity_welcome);
            // Starts the wait task. Its completion is handled by the WHAT_INIT case in
            // onHandlerResult, which drives the rest of the flow.
            SimpleAsynModel.doTask(WHAT_INIT, this, null, new WaitTask());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        reportLaunchTimeToGalileo();
        // Starts the version update as soon as this screen is destroyed, whichever path closed it.
        VersionUpdateManager.getInstance().startUpdate();
    }

    private void reportLaunchTimeToGalileo() {
    }

    private static class WaitTask implements SimpleAsynModel.ISimpleTask<Object, Object> {

        @Override
        public String onExecute(int what, Object param) throws Throwable {
            // Waits until a TimeKeeper built with 100 reaches its end. The end callback is empty,
            // and the returned string is not read by the WHAT_INIT case.
            TimeKeeper timeKeeper = new TimeKeeper(100);
            timeKeeper.startNow();
            timeKeeper.waitForEnd(new TimeKeeper.OnEndCallback() {

                @Override
                public void onEnd(long usedTime, long sleepTime) {
                }
            });
            return "success";
        }

    }

    @Override
    public void onHandlerResult(Object param, int what, Object result) {
        switch (what) {
            case WHAT_INIT:
                // The flag defaults to true, so a fresh install reads as a first run until
                // putFirst stores false.
                boolean isFirst = isFirst(WelcomeActivity.this, "policy");
                String country = Locale.getDefault().getCountry();
                // The policy dialog appears only on a first run when the default locale's country
                // equals CN, ignoring case. For example, country "US" on a first run goes straight
                // to the permission request.
                if (isFirst && "CN".equalsIgnoreCase(country)) {
                    showPolicy();
                } else {
                    requestAllPermission();
                }
                break;
        }
    }

    private static boolean isFirst(Context cxt, String preferenceName) {
        // A null context counts as a first run.
        if (cxt == null)
            return true;
        return cxt.getSharedPreferences("deviceInfo", Context.MODE_PRIVATE).getBoolean(preferenceName, true);
    }


    /**
     * Marks the flag as seen by writing false. apply saves in the background and returns at once.
     */
    public static void putFirst(Context cxt, String preferenceName) {
        SharedPreferences.Editor editor = cxt.getSharedPreferences("deviceInfo", Context.MODE_PRIVATE).edit();
        editor.putBoolean(preferenceName, false);
        editor.apply();
    }

    /**
     * Builds and shows the policy dialog. The clickable span opens the full policy page, the
     * positive button continues to permissions, and the negative button exits.
     */
    private void showPolicy() {
        AppConfig.ignoreTime = true;
        PolicyDialog mPolicyDialog = new PolicyDialog(this);
        String message =
                "亲，感谢您对菜鸟一直以来的信任！\n我们依据最新的监管要求更新了菜鸟的《隐私权政策》，特向您说明如下：\n1:为向您提供相关基本功能，我们会收集，使用必要的信息；\n2:基于您的明示，我们可能会获取你设备号信息（以保障您账号安全），获取存储卡信息（以保障您的拍照功能），您有权拒绝或取消授权；\n3:我们会采用先进的安全措施保护您的信息安全；\n4:未经同意，我们不会从第三方处获取，共享或向其提供您的信息；\n5:您可以通过PC注销账户；";
        mPolicyDialog.setMessage(SpannableUtil.getClickableSpan(message, new SpanClickListener() {
            @Override
            public void onSpanClick() {
                try {
                    // The web page activity is looked up by class name. If that class is absent, a
                    // stack trace is printed and the click does nothing.
                    Class clazz = Class.forName("com.milavan.common.h5.windvane.NormalWebviewActivity");
                    Intent intent = new Intent(WelcomeActivity.this, clazz);
                    String translateUrl = "https://policy.example/cn/rf_policy/index.html";
                    // A UI language that is not Chinese switches to the English version of the
                    // page.
                    boolean isZh = AppConfig.isZh(getApplicationContext());
                    if (!isZh) {
                        translateUrl = "https://policy.example/cn/rf_policy/en_index.html";
                    }
                    intent.putExtra("url", translateUrl);
                    startActivity(intent);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
        })).setTitle("温馨提示").setOnClickBottomListener(new PolicyDialog.OnClickBottomListener() {
            @Override
            public void onPositiveClick() {
                mPolicyDialog.dismiss();
                // The flag is written only on acceptance, so a user who declines sees the dialog
                // again on the next launch.
                putFirst(WelcomeActivity.this, "policy");
                requestAllPermission();
            }

            @Override
            public void onNegtiveClick() {
                mPolicyDialog.dismiss();
                // Declining ends the whole process with status 0, not just this activity.
                System.exit(0);
            }
        }).show();
    }

    private void requestAllPermission() {
        List<String> permissionsList = new ArrayList<>();
        permissionsList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        permissionsList.add(Manifest.permission.CAMERA);
        // Asks for both permissions. Denied ones get an explain dialog first; permanently blocked
        // ones get a dialog that points to the system settings.
        PermissionX.init(this).permissions(permissionsList).onExplainRequestReason(
                new ExplainReasonCallback() {
                    @Override
                    public void onExplainReason(@NonNull ExplainScope scope, @NonNull List<String> deniedList) {
                        String message = "你需要开启这些权限";
                        String yes = "确定";
                        String no = "取消";
                        scope.showRequestReasonDialog(deniedList, message, yes, no);
                    }
                }
        ).onForwardToSettings(new ForwardToSettingsCallback() {
            @Override
            public void onForwardToSettings(@NonNull ForwardScope scope, @NonNull List<String> deniedList) {
                String message = "你需要手动开启这些权限";
                String yes = "确定";
                String no = "取消";
                scope.showForwardToSettingsDialog(deniedList, message, yes, no);
            }
        }).request(new RequestCallback() {
            @Override
            public void onResult(boolean allGranted, @NonNull List<String> grantedList, @NonNull List<String> deniedList) {
                // Anything short of both permissions granted ends the process, so the flow never
                // goes on with only one of them.
                if (allGranted) {
                    navigateToNext();
                } else {
                    System.exit(0);
                }
            }
        });
    }


    protected void navigateToNext() {
        // Starts login, then stores the current time under "splashFinish" in the shared time map.
        LoginManager.doLogin();
        AppConfig.getTimeMap().put("splashFinish", System.currentTimeMillis());
    }
}
