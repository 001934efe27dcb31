/*
 * Handles the result of an update check: onPostExecute decodes the network response into
 * ResponseData and, by the priority string and sometimes the current network type, shows a toast,
 * asks the user in a dialog, or starts UpdateService for a silent download. The dialog path goes
 * through showDialog, which reuses the AlertDialog.Builder created at the start of onPostExecute,
 * so it must run after that call. Its positive button starts an install download; for a forced
 * update its negative button may finish the launching activity. Every service start first prepares
 * the shared static loading dialog without showing it.
 */
package com.milavan.common.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.anynetwork.core.ANResponse;
import com.alibaba.android.common.ILogger;
import com.alibaba.android.common.ServiceProxyFactory;
import com.alibaba.android.update.IUpdateCallback;
import com.alibaba.android.update.NetworkInfo;
import com.alibaba.android.update.UpdateActionType;
import com.alibaba.android.update.UpdateManager;
import com.alibaba.android.update.UpdateService;
import com.alibaba.android.update4mtl.UpdatePriority;
import com.alibaba.android.update4mtl.Utils;
import com.alibaba.android.update4mtl.data.ResponseData;
import com.milavan.common.R;

import java.lang.ref.WeakReference;

/**
 * implement of IUpdateCallback
 */

public class DefaultUpdateCallback implements IUpdateCallback {
    private static String TAG = "DefaultUpdateCallback";
    /**
     * Only the not-disturb-A branch reads this; with false, that priority gets no dialog there.
     */
    private boolean isManual;
    /**
     * Passed unchanged as an intent extra on each service start, as is isMd5On.
     */
    private boolean isPatchOn;//patch总开关
    private boolean isMd5On;//md5总开关

    /**
     * Looked up by the name common_logger, which LoggerServiceProxy answers.
     */
    private ILogger logger;


    /**
     * constructor
     *
     * @isManual true:手动检查更新（用于勿扰模式A）
     */
    public DefaultUpdateCallback(boolean paramIsManual, boolean paramIsPatchOn, boolean paramIsMD5On) {
        if (logger == null) {
            // Needs a proxy for common_logger already registered with ServiceProxyFactory;
            // UpdateInit registers it before building this callback.
            logger = (ILogger) ServiceProxyFactory.getProxy().getService("common_logger");
        }
        logger.logd(TAG, "update->DefaultUpdateCallback");
        isManual = paramIsManual;
        isPatchOn = paramIsPatchOn;
        isMd5On = paramIsMD5On;
    }

    /**
     * Left empty; results are handled in onPostExecute.
     */
    @Override
    public void execute(Context context, Object extra) {
    }

    @Override
    public void onPreExecute(Context context) {
        // called when pre execute
        logger.logd(TAG, "update->onPreExecute");
    }

    /**
     * Rebuilt on each onPostExecute and reused by showDialog, which does nothing while it is null.
     */
    private AlertDialog.Builder mBuilder;

    @Override
    public void onPostExecute(final Context context, Object extra) {
        // called when post execute
        logger.logd(TAG, "update->onPostExecute");
        mBuilder = new AlertDialog.Builder(context);
        // Only logs: a null extra fails the instanceof test below and returns there.
        if (context == null || extra == null) {
            logger.logd(TAG, "请求失败或返回数据为空");
        }
        if (!(extra instanceof ANResponse)) {
            logger.logd(TAG, "response类型不正确");
            return;
        }
        ANResponse response = (ANResponse) extra;
        // A failed request shows the network error toast and stops before any decoding.
        boolean requestResult = response.getNetworkIsSuccess();
        if (!requestResult) {
            Toast.makeText(context, context.getResources().getString(R.string.error_network), Toast.LENGTH_SHORT).show();
            return;
        }
        byte[] bytes = response.getNetworkResponseByteBody();
        // Needs a non-null decoded object with updateInfo filled whenever hasAvailableUpdate is
        // true, since the branches read it unchecked.
        ResponseData responseDatas = Utils.byte2Object(bytes);
        //没有新版本
        if (!responseDatas.hasAvailableUpdate) {
            logger.logd(TAG, "没有新版本");
            Toast.makeText(context, context.getResources().getString(R.string.no_new_version), Toast.LENGTH_SHORT).show();
        } else if (TextUtils.equals(UpdatePriority.NOT_DISTURB_A_TYPE.getValue(), responseDatas.updateInfo.pri) && isManual) {
            /*
             * 勿扰模式A：不主动提醒，可手动检测
			 * */
            logger.logd(TAG, "勿扰模式A:不主动提醒，可手动检测，version: " + responseDatas.updateInfo.version);
            // Shown only on a manual check, as an optional dialog.
            showDialog(context, responseDatas, false);
        } else if (TextUtils.equals(UpdatePriority.SILENT_TYPE.getValue(), responseDatas.updateInfo.pri)) {
            /*
             * 静默更新C：	不区分网络，全静默更新
			 * */
            logger.logd(TAG, "静默更新C:不区分网络，全静默更新，version: " + responseDatas.updateInfo.version);
            // Downloads with no dialog on any network type.
            startService(context, UpdateActionType.ACTION_DOWNLOAD_SILENT.toString(), responseDatas);
        } else if (TextUtils.equals(UpdatePriority.PRI_NORMAL_TYPE.getValue(), responseDatas.updateInfo.pri)) {
            /*
             * 提示更新：	有新版本，非强制更新
			 * */
            logger.logd(TAG, "提示更新：有新版本，version: " + responseDatas.updateInfo.version);
            showDialog(context, responseDatas, false);
        } else if (TextUtils.equals(UpdatePriority.FORCE_TYPE.getValue(), responseDatas.updateInfo.pri)) {
            //强制更新
			/*
			 * 强制更新：	不论网络，有新版本，强制更新
			 * */
            logger.logd(TAG, "强制更新：有新版本，version: " + responseDatas.updateInfo.version);
            // Forced dialog: pressing cancel may finish the current activity through exit.
            showDialog(context, responseDatas, true);
        } else if (TextUtils.equals(UpdatePriority.NOT_DISTURB_B_TYPE.getValue(), responseDatas.updateInfo.pri)) {
            /*
             * 勿扰模式B：	仅wifi下提醒，非wifi下勿扰
			 * */
            logger.logd(TAG, "勿扰模式B:仅wifi下提醒，非wifi下勿扰，可检测，version: " + responseDatas.updateInfo.version);
            NetworkInfo.NetWorkType netType = NetworkInfo.getCurrentNetType(context);
            // Off wifi this priority shows nothing.
            if (NetworkInfo.NetWorkType.NETWORK_TYPE_WIFI == netType) {
                showDialog(context, responseDatas, false);
            }

        } else if (TextUtils.equals(UpdatePriority.SILENT_A_TYPE.getValue(), responseDatas.updateInfo.pri)) {
            /*
             * 静默更新A：	仅wifi下静默更新，在非wifi下无更新
			 * */
            logger.logd(TAG, "静默更新A:只wifi下静默更新，在非wifi下无更新，version: " + responseDatas.updateInfo.version);
            NetworkInfo.NetWorkType netType = NetworkInfo.getCurrentNetType(context);
            if (NetworkInfo.NetWorkType.NETWORK_TYPE_WIFI == netType) {
                // Off wifi nothing happens for this priority.
                startService(context, UpdateActionType.ACTION_DOWNLOAD_SILENT.toString(), responseDatas);
            }
        } else if (TextUtils.equals(UpdatePriority.SILENT_B_TYPE.getValue(), responseDatas.updateInfo.pri)) {
            /*
             * 静默更新B：	在wifi下静默更新，在非wifi下提示更新
			 * */
            logger.logd(TAG, "静默更新B:在wifi下静默更新，在非wifi下提示更新，version: " + responseDatas.updateInfo.version);
            // On wifi downloads silently; on other networks offers an optional dialog instead.
            NetworkInfo.NetWorkType netType = NetworkInfo.getCurrentNetType(context);
            if (NetworkInfo.NetWorkType.NETWORK_TYPE_WIFI == netType) {
                startService(context, UpdateActionType.ACTION_DOWNLOAD_SILENT.toString(), responseDatas);
            } else {
                showDialog(context, responseDatas, false);
            }
        } else if (TextUtils.equals(UpdatePriority.FORCE_WHEN_WIFI_TYPE.getValue(), responseDatas.updateInfo.pri)) {
			/*
             * 强制更新：	非wifi下不强制，wifi强制更新
			 * */
            logger.logd(TAG, "强制更新：有新版本，version: " + responseDatas.updateInfo.version);
            NetworkInfo.NetWorkType netType = NetworkInfo.getCurrentNetType(context);
            // The force flag follows wifi: on wifi a cancel press can finish the activity,
            // elsewhere it just closes the dialog.
            showDialog(context, responseDatas, NetworkInfo.NetWorkType.NETWORK_TYPE_WIFI == netType);
        }
    }

    private void startService(Context context, String action, ResponseData responseDatas) {
        // A null context or an empty action makes the call do nothing, including the dialog setup.
        if (context != null && !TextUtils.isEmpty(action)) {
            // Prepares the static loading dialog for this context but does not show it.
            this.initLoadingDialog(context);
            // The file name is derived from the full download url, not the patch url.
            String filename = UpdateManager.getFileNameByString(responseDatas.updateInfo.url);
            Intent intent = new Intent(context, UpdateService.class);
            intent.setAction(action);
            intent.putExtra("extra_update_download_url", responseDatas.updateInfo.url);
            intent.putExtra("extra_update_download_url_patch", responseDatas.updateInfo.patchUrl);
            intent.putExtra("extra_update_apk_md5", responseDatas.updateInfo.md5);
            intent.putExtra("extra_md5_is_switch_on", isMd5On);//md5的总开关
            intent.putExtra("extra_patch_is_switch_on", isPatchOn);//patch的总开关
            intent.putExtra("extra_update_download_file_name", filename);
            // The app name goes along as the download title.
            intent.putExtra("extra_update_download_title_name", context.getString(R.string.app_name));
            logger.logd(TAG, "update->startService");
            intent.setPackage(context.getPackageName());
            context.startService(intent);
        }
    }

    private void exit(Context context) {
        // Only a context whose class has this exact name is finished; for any other context a
        // forced cancel just closes the dialog.
        if (context.getClass().getName().equals("com.milavan.mwms.activity.FirstActivity")) {
            ((Activity) context).finish();
        }


    }

    /**
     * DIALOG
     */
    public static Dialog DIALOG;
    /**
     * DIALOG_TEXTVIEW
     */
    public static TextView DIALOG_TEXTVIEW;

    /**
     * A weak reference so the static cache keeps no activity alive; it is compared by identity
     * only to decide on a rebuild.
     */
    private static WeakReference<Context> sDialogContext;

    public void initLoadingDialog(Context context) {
        // DIALOG is static and rebuilt whenever a different context is passed in; calls with the
        // same context reuse it. This method never shows it.
        if (DIALOG != null && DIALOG_TEXTVIEW != null && sDialogContext != null && sDialogContext.get() == context) {
            return;
        }
        // Inflated without a parent; only the dialog_view child becomes the dialog content.
        View view = LayoutInflater.from(context).inflate(R.layout.common_loading_dialog, null);
        RelativeLayout dialog_view = (RelativeLayout) view.findViewById(R.id.dialog_view);
        ImageView img = (ImageView) view.findViewById(R.id.img);
        DIALOG_TEXTVIEW = (TextView) view.findViewById(R.id.tipTextView);
        // The loading animation starts on the image as soon as the dialog is built, before it is
        // shown.
        img.startAnimation(AnimationUtils.loadAnimation(context, R.anim.common_loading_anim));
        DIALOG = new Dialog(context, R.style.common_loading_dialog);
        sDialogContext = new WeakReference<Context>(context);
        DIALOG.setContentView(dialog_view, new RelativeLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * 弹出对话框
     *
     * @param context
     */
    private void showDialog(final Context context, final ResponseData responseDatas, final boolean isForce) {

        // Works only after onPostExecute has created the builder.
        if (mBuilder == null) {
            return;
        }
        String startDownload = context.getResources().getString(R.string.download_start);
        String cancel = context.getResources().getString(R.string.download_cancel);
        // Not cancelable, so back or an outside tap cannot close it; the user must press a button,
        // which gives the forced case its effect.
        mBuilder.setCancelable(false);
        mBuilder.setMessage(responseDatas.updateInfo.info);
        mBuilder.setPositiveButton(startDownload, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // Starts the install download in UpdateService, preparing the loading dialog
                // first.
                startService(context, UpdateActionType.ACTION_DOWNLOAD_INSTALL.toString(), responseDatas);
                dialog.dismiss();
            }
        });
        mBuilder.setNegativeButton(cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
                // Dismisses first, then exits only for a forced update.
                if (isForce) {
                    exit(context);
                }
            }
        });
        // Each call creates a fresh dialog from the builder's current settings.
        mBuilder.create().show();
    }
}
