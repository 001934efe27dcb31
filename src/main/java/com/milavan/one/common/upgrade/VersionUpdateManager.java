/*
 * Single entry point for in-app version updates. `init` registers the UI adapters with the update
 * library's `BeanFactory`. It also installs a pull adapter that fetches update data through
 * `Mtop`, using the request copy in `ExUpdateRequest` and its host for the current environment.
 * `startUpdate` clears any leftover dialog and notification state, then asks `UpdateDataSource` to
 * check for an update on a pooled task. While a download runs, `UINotifyImpl` calls back into
 * `updateNotify`, `updateLoadingDialog` and `cancelNotify`.
 */
package com.milavan.one.common.upgrade;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;

import com.alibaba.fastjson.JSONObject;
import com.milavan.one.common.R;
import com.milavan.one.common.app.MTopHelper;
import com.milavan.one.common.config.AppConfig;
import com.milavan.umbra.common.bridge.pool.UmbraTPoolManager;
import com.taobao.update.adapter.UpdateAdapter;
import com.taobao.update.apk.ApkUpdater;
import com.taobao.update.datasource.UpdateDataSource;
import com.taobao.update.datasource.mtop.UpdateRequest;
import com.taobao.update.framework.BeanFactory;
import com.taobao.update.framework.UpdateRuntime;

import java.io.Serializable;

import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.intf.MtopBuilder;

public class VersionUpdateManager extends AbstractDownloadManager {

    /**
     * Created eagerly when the class loads, so every adapter that calls `getInstance` shares this
     * one dialog and notification state.
     */
    private static VersionUpdateManager _instance = new VersionUpdateManager();

    public static VersionUpdateManager getInstance() {
        return _instance;
    }

    private VersionUpdateManager() {
        // Assigns the static tag in the base class, which renames the log tag for all users of
        // that class.
        TAG = VersionUpdateManager.class.getSimpleName();
    }

    public void init(Application app) {
        try {
            BeanFactory.registerClass("sysnotify", UISysNotifyImpl.class);
            BeanFactory.registerClass("notify", UINotifyImpl.class);

            BeanFactory.registerClass(UIConfirmImpl.class);
            String mtlGroup = AppConfig.getMtlGroup();
            String ttid = AppConfig.getTtid();

            // Guards against initializing the data source twice when `init` runs more than once.
            // The runtime setup below still runs each time.
            if (!UpdateDataSource.inited) {

                UpdateDataSource.getInstance().init(app, mtlGroup, ttid, true,
                        new UpdateAdapter() {

                            /**
                             * 是否有mtop v2接口
                             */
                            private boolean hasMtopV2() {
                                try {
                                    Class.forName(Mtop.class.getName());
                                    return true;
                                } catch (Throwable t) {
                                    return false;
                                }
                            }

                            @Override
                            public JSONObject invokePullApi(final Serializable data, Context context, String ttid) {
                                // For the one channel matching `ZHCN_701287`, the library's
                                // default pull is used. Every other channel goes through `Mtop`,
                                // and returns null when `Mtop` cannot be loaded.
                                if(AppConfig.ZHCN_701287.equals(AppConfig.getChannel())){
                                    return super.invokePullApi(data, context, ttid);
                                }else{
                                    // 如果有mtop v2接口，使用接口调用
                                    if (hasMtopV2()) {
                                        // 更新接口，使用mtop v2接口
                                        try {
                                            // Assumes the library hands an `UpdateRequest` here; a
                                            // different type throws `ClassCastException`, which
                                            // still runs the `finally` block below.
                                            UpdateRequest updateRequest = (UpdateRequest) data;
                                            ExUpdateRequest req = new ExUpdateRequest(updateRequest);
                                            MtopBuilder builder = Mtop.instance(context).build(req, ttid)
                                                    .setCustomDomain(req.customHost);
                                            builder.reqMethod(MethodEnum.GET);
                                            MtopResponse response = builder.syncRequest();
                                            // A failed API call is logged with its message and
                                            // yields null, so the library receives no update data.
                                            if (!response.isApiSuccess()) {
                                                Log.e("UpdateAdapter", "invoke mtop api error, " + response.getRetMsg());
                                                return null;
                                            }

                                            try {
                                                // The bytes are decoded with the platform default
                                                // charset. Only a non-empty body that contains a
                                                // "data" key produces a result; anything else,
                                                // including a parse failure, falls through to null.
                                                String res = new String(response.getBytedata());
                                                if (!TextUtils.isEmpty(res)) {
                                                    com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSON.parseObject(res);
                                                    if (jsonObject.containsKey("data"))
                                                        return jsonObject.getJSONObject("data");
                                                }
                                            } catch (Exception e) {
                                                Log.e("UpdateAdapter", "get mtop data exception", e);
                                            }
                                        } finally {
                                            // Runs on every exit from the `Mtop` path, including
                                            // returns and exceptions, so the custom domain set for
                                            // this request is reset afterwards.
                                            MTopHelper.instance().resetDomain();
                                        }
                                    }
                                }
                                return null;
                            }
                        });
            }

            // Any exception here or earlier in `init` is caught below and only logged, so later
            // steps such as the runtime setup can be skipped without the caller knowing.
            UpdateRuntime.init(app, ttid, app.getString(R.string.app_name), mtlGroup);

            new ApkUpdater();

        } catch (Exception e){
            Log.e("update init error", Log.getStackTraceString(e));
        }
    }

    public void startUpdate() {

        // Clears the cached dialog and notification first, so a new update cycle does not reuse
        // views from an earlier activity.
        clear();
        UmbraTPoolManager.submitHideTask(new Runnable() {
            @Override
            public void run() {
                try {
                    UpdateDataSource.getInstance().startUpdate(false, true);
                } catch (Exception e) {
                    Log.e("startUpdate init error", Log.getStackTraceString(e));
                }
            }
        });
    }

    /**
     * One fixed id, so `updateNotify` replaces the same notification each time and `cancelNotify`
     * removes it.
     */
    private final int NOTIFY_ID = 10000;
    private NotificationManager notificationManager = null;
    private Notification notification = null;

    /**
     * The first call only builds and posts the notification; progress is written from the second
     * call on. For example, 42 sets the bar to 42 of a maximum of 100 and the text to "下载中：42%".
     */
    public void updateNotify(int progress){
        Context context = getContext();
        if (context == null) return;

        if (notificationManager == null) {
            notificationManager = (NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);
        }

        if (notification != null) {
            notification.contentView.setProgressBar(R.id.progressBar, 100, progress, false);
            notification.contentView.setTextViewText(R.id.progressText, "下载中：" + progress + "%");
            notificationManager.notify(NOTIFY_ID, notification);
        } else {
            notification = new Notification();
            notification.tickerText = "开始下载安装包";
            notification.when = System.currentTimeMillis();
            notification.icon = R.mipmap.ic_launcher;


            // `FLAG_NO_CLEAR` keeps the notification from being cleared by the user, so it stays
            // until `cancelNotify` runs.
            notification.flags = Notification.FLAG_NO_CLEAR;
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, new Intent(), 0);
            notification.contentIntent = pendingIntent;

            RemoteViews contentView = new RemoteViews(context.getPackageName(),
                    R.layout.noti_version_update);
            notification.contentView = contentView;
            notificationManager.notify(NOTIFY_ID, notification);
        }
    }

    public void cancelNotify(){
        Context context = getContext();
        if (context == null) return;

        if (notificationManager == null) {
            notificationManager = (NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);
        }

        notificationManager.cancel(NOTIFY_ID);
        // Both fields are nulled after cancelling, so the next `updateNotify` builds a fresh
        // notification, starting from the first-call path again.
        notification = null;
        notificationManager = null;
    }

    @Override
    public void clear(){
        super.clear();
        notificationManager = null;
        notification = null;
    }

}
