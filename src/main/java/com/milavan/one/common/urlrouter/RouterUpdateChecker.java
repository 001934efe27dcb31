/*
 * Throttles checks for remote route rules and applies pending rules when the user leaves the app.
 * Each stopped activity triggers a server load on the worker thread, at most once per two hours,
 * or per minute in debug builds, and only while logged in and online. The same event schedules a
 * check that, if the app's task is no longer on top, merges pending rules through
 * RouterHelper.applyNewRemote and, when they changed, finishes all activities so screens reopen
 * with the new routes.
 */
package com.milavan.one.common.urlrouter;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.util.NetUtil;
import com.milavan.android.log.CNLog;
import com.milavan.one.common.app.DomainHelper;
import com.milavan.one.common.app.LifeCricleHelper;
import com.milavan.one.common.config.AppConfig;
import com.milavan.one.common.login.LoginManager;
import com.milavan.one.common.oneapp.OneApp;

import java.util.Date;
import java.util.List;

public class RouterUpdateChecker {

    public static final String TAG = "RouterUpdateChecker";
    private static RouterUpdateChecker instance = new RouterUpdateChecker();

    /**
     * Starts at construction time, so the first remote check comes only after a full interval has
     * passed.
     */
    private Date lastCheckUpdateTime = new Date();

    private RouterUpdateChecker() {

    }

    private final long TIMESPAN_CHECK = 7200000;//2小时
    private final long TIMESPAN_CHECK_DEBUG = 60000;//60秒

    private Date getExpireTime() {
        return new Date(lastCheckUpdateTime.getTime() + (AppConfig.isDebuggable() ? TIMESPAN_CHECK_DEBUG : TIMESPAN_CHECK));
    }

    private void checkLoadRemote() {
        Date currentDate = new Date();
        // With a two-hour interval, a check at 10:00 means stops before 12:00 are skipped and the
        // first stop after 12:00 loads again.
        if (lastCheckUpdateTime == null || currentDate.after(getExpireTime())) {
            if (LoginManager.isLogined() && NetUtil.isNetworkConnected(OneApp.instance())) {
                OneApp.instance().runOnSingleWorkThread(new Runnable() {
                    @Override
                    public void run() {
                        CNLog.v(TAG, "router check and decide load from server");
                        RouterHelper.getInstance().loadRoutesFromServer();
                    }
                });
                // Updated only when a load was scheduled, so a stop while logged out or offline
                // does not delay the next attempt.
                lastCheckUpdateTime = currentDate;
            }

        }
    }

    public void checkApplyNewRemote() {
        if (LoginManager.isLogined() && !TextUtils.isEmpty(DomainHelper.getInstance().getDomain())) {
            // applyNewRemote rebuilds the routes even when nothing was pending; only a true
            // result, meaning new rules were merged, closes the activities.
            if (RouterHelper.getInstance().applyNewRemote()){
                CNLog.v(TAG, "router apply success");
                LifeCricleHelper.finishAll();
            };
        }
    }

    public void onActivityStopped() {
        checkLoadRemote();//检查远端配置读取
        OneApp.instance().runOnSingleWorkThread(new Runnable() {
            @Override
            public void run() {
                // Runs on the worker thread, after the stop has been handled, and acts only when
                // another app's task is on top.
                if (isBackground()) {
                    checkApplyNewRemote();
                }
            }
        });
    }

    // true when the top task belongs to another app
    private static boolean isBackground() {
        ActivityManager activityManager = (ActivityManager) OneApp.instance().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
        // An empty or null task list counts as foreground, so no rules are applied.
        if (runningTaskInfos != null && !runningTaskInfos.isEmpty()) {
            if (!runningTaskInfos.get(0).topActivity.getPackageName().equals(OneApp.instance().getPackageName())) {
                return true;
            }
        }
        return false;
    }

    public static RouterUpdateChecker getInstance() {
        return instance;
    }
}
