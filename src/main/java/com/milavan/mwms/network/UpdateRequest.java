/*
 * Checks a remote endpoint for a newer app build, shows an update prompt, then downloads and
 * installs the package. begin2CheckUpdate builds a JSON request and hands HttpTask to
 * SimpleAsynModel. HttpTask posts the request to the environment-specific URL from getUrl. When
 * the response data carries a download url, it posts showDialog to the UI thread. Confirming the
 * prompt calls begin2Download, whose listener drives the progress dialog through
 * showloadingDialog, updateProgress and dismissProgress before handing the file to InstallUtil.
 * The shared instance holds alertDialog and updateView, which the prompt and the progress dialog
 * both reuse.
 */
package com.milavan.mwms.network;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.base.init.task.AppEnvInit;
import com.milavan.base.network.WError;
import com.milavan.base.network.WHost;
import com.milavan.base.network.WHttpHelper;
import com.milavan.base.network.WHttpSetting;
import com.milavan.base.network.WResponse;
import com.milavan.base.user.LoginHelper;
import com.milavan.cnloginsdk.CNLoginManager;
import com.milavan.mwms.InstallUtil;
import com.milavan.mwms.R;
import com.milavan.mwms.model.UpdateInfo;
import com.milavan.one.common.oneapp.OneApp;
import com.milavan.umbra.activity.ActivityStack;
import com.milavan.umbra.common.bridge.SimpleAsynModel;
import com.milavan.umbra.common.bridge.pool.PoolTypeEnum;
import com.download.library.DownloadImpl;
import com.download.library.DownloadListenerAdapter;
import com.download.library.Extra;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

public class UpdateRequest {


    private String url;
    /**
     * Single shared instance returned by getInstance; because the dialog fields live on it, every
     * check and download works with the same alertDialog and updateView.
     */
    private static final UpdateRequest instance = new UpdateRequest();


    /**
     * Does nothing when WHost.SINGAPORE() is true. Otherwise the request carries the app key,
     * employee id, warehouse id and installed version code, and is queued as task 1 on the
     * POOL_PREFIX_NET pool.
     */
    public void begin2CheckUpdate() {

        JSONObject request = new JSONObject();
        if (!WHost.SINGAPORE()) {
            //新加坡不请求升级接口
            request.put("appkey", "YOUR_APP_KEY");
            request.put("account_id", String.valueOf(CNLoginManager.getCnEmployeeId()));
            request.put("wh_id", LoginHelper.getWhId());

            // Sends 0 when the package lookup fails, as getAppVersionCode falls back to it.
            request.put("version_code", getAppVersionCode(OneApp.instance()));

            SimpleAsynModel.doTask(1, null, request, PoolTypeEnum.POOL_PREFIX_NET, new HttpTask());

        }
    }

    /**
     * 获取版本号
     */

    private int getAppVersionCode(Context context) {
        // Reads the versionCode of this app's own package; a NameNotFoundException is only
        // printed, and control falls through to return 0.
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return 0;
    }


    /**
     * Runs the update query and turns the response's data object into an UpdateInfo for
     * showDialog.
     */
    private class HttpTask implements SimpleAsynModel.ISimpleTask<JSONObject, WResponse> {

        @Override
        public WResponse onExecute(int taskId, JSONObject jsonObject) throws Throwable {
            // Passes 10 as the HTTP method, so restRequest sends the request through post unless
            // 10 equals WHttpHelper.GET.
            WResponse wResponse = restRequest(jsonObject, 10);
            String rsp = JSON.toJSONString(wResponse);
            // Round-trips the response through a JSON string so its data field can be read as a
            // JSONObject, whatever type WResponse holds it as.
            JSONObject data = (JSONObject) JSONObject.parseObject(rsp).get("data");
            String downloadUrl = data == null ? null : data.getString("url");
            // An absent data object or an empty url means no update: null is returned and no
            // dialog appears.
            if (TextUtils.isEmpty(downloadUrl)) {
                return null;
            }
            String update_info = data.getString("update_info");
            // Kept as a string; showDialog treats only "2" as a forced update.
            String force = data.getString("force");
            UpdateInfo updateInfo = new UpdateInfo();
            updateInfo.setUrl(downloadUrl);
            updateInfo.setUpdate_info(update_info);
            updateInfo.setForce(force);


            // The dialog has to be built on the main thread, so showDialog is posted there while
            // the response returns at once.
            OneApp.instance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showDialog(updateInfo);
                }
            });
            return wResponse;
        }


        /**
         * Replaces each {key} placeholder from params.path, then appends every params.data entry
         * as key=value& and trims the last &. For example, data {a:1,b:2} on /x gives /x?a=1&b=2.
         */
        private WResponse get(String url, JSONObject params) {
            JSONObject path = params.getJSONObject("path");
            if (path != null) {
                for (String key : path.keySet()) {
                    url = url.replace("{" + key + "}", path.getString(key));
                }
            }
            JSONObject data = params.getJSONObject("data");
            if (data != null && data.keySet().size() > 0) {
                url = url + "?";
                for (String key : data.keySet()) {
                    url = url + key + "=" + data.getString(key) + "&";
                }
                url = url.substring(0, url.length() - 1);
            }
            return WHttpHelper.get(url, JSON.class, WHttpSetting.parse(params));
        }

        /**
         * Returns a failed WResponse with code URL_ERROR instead of throwing when getUrl yields an
         * empty string. Otherwise it fills the path placeholders and dispatches on httpMethod.
         */
        private WResponse restRequest(JSONObject params, int httpMethod) {

            String url = getUrl(params);

            if (TextUtils.isEmpty(url)) {
                WResponse<JSON> error = new WResponse<>();
                error.success = false;
                error.error = new WError();
                error.error.code = "URL_ERROR";
                error.error.message = "Url is Empty";
                return error;
            }

            JSONObject path = params.getJSONObject("path");
            if (path != null) {
                for (String key : path.keySet()) {
                    url = url.replace("{" + key + "}", path.getString(key));
                }
            }

            if (httpMethod != WHttpHelper.GET)
                return post(params, url, httpMethod, params);
            return get(url, params);
        }

        /**
         * Copies only the extHeaders entries whose key and value are both non-empty; with no
         * extHeaders object the header map stays null. The whole params object is sent as the
         * body.
         */
        private WResponse post(JSONObject setting, String url, int httpMethod, JSONObject data) {
            Map<String, String> extHeaders = null;
            JSONObject json = setting.getJSONObject("extHeaders");
            if (json != null) {
                extHeaders = new HashMap<>();
                Iterator<String> iterator = json.keySet().iterator();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    String value = json.getString(key);
                    if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                        extHeaders.put(key, value);
                    }
                }
            }
            return WHttpHelper.restRequest("", url, data, extHeaders, JSON.class, httpMethod, null);
        }

    }

    /**
     * Chooses the query endpoint by build environment: daily first, then prepare, otherwise
     * production. The argument is not read.
     */
    private static String getUrl(JSONObject object) {
        if (AppEnvInit.isDaily()) {
            return "http://daily.updates.example:7002" + "/api/app/equipment/queryUpdateInfo";
        } else if (AppEnvInit.isPrepare()) {
            return "https://pre.updates.example" + "/api/app/equipment/queryUpdateInfo";
        }
        return "https://updates.example" + "/api/app/equipment/queryUpdateInfo";
    }

    /**
     * The positive button is given a null listener here and a real one in onShow. That replaces
     * the default handling, so a click does not dismiss the prompt, and a user sent to grant
     * install permission can come back and press again.
     */
    private void showDialog(UpdateInfo updateInfo) {
        if (updateInfo == null || TextUtils.isEmpty(updateInfo.getUrl())) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(ActivityStack.getTopActivity());
        builder.setTitle("更新文案");
        builder.setMessage(updateInfo.getUpdate_info());
        builder.setIcon(R.drawable.ic_down);
        builder.setPositiveButton(android.R.string.ok, null);
        // A force value of "2" makes the prompt non-cancelable, so back presses and outside taps
        // cannot close it. Any other value, null included, allows cancel.
        builder.setCancelable(!"2".equals(updateInfo.getForce()));
        // Stored in the shared field. When showloadingDialog creates the progress dialog it
        // overwrites this field, after which dismissProgress targets that dialog instead.
        alertDialog = builder.create();
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                AlertDialog dialog = (AlertDialog) dialogInterface;
                Button b = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                b.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Downloads only with install permission; otherwise a toast is shown and
                        // the settings screen is opened, leaving the prompt up.
                        if (InstallUtil.getInstance().hasInstallPermission(ActivityStack.getTopActivity())) {
                            begin2Download(updateInfo.getUrl());
                        } else {
                            Toast.makeText(ActivityStack.getTopActivity(), "请先打开安装权限", Toast.LENGTH_SHORT).show();
                            InstallUtil.getInstance().openInstallPermissionSetting(ActivityStack.getTopActivity());
                        }
                    }
                });
            }
        });
        alertDialog.show();


    }


    /**
     * Deletes any earlier file at the fixed cache path, then enqueues a forced download to that
     * same file in the external cache directory.
     */
    public void begin2Download(String url) {

        File file = new File(OneApp.instance().getExternalCacheDir(), "com.milavan.one.apk");
        if (file.exists()) {
            file.delete();
        }

        DownloadImpl.getInstance()
                .with(ActivityStack.getTopActivity())
                .target(new File(OneApp.instance().getExternalCacheDir(), "com.milavan.one.apk"))
                .setUniquePath(false)
                .setForceDownload(true)
                .url(url).enqueue(new DownloadListenerAdapter() {
                    @Override
                    public void onStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength, Extra extra) {
                        super.onStart(url, userAgent, contentDisposition, mimetype, contentLength, extra);
                        // Opens the progress dialog as soon as the transfer begins.
                        showloadingDialog();
                    }

                    @Override
                    public void onProgress(String url, long downloaded, long length, long usedTime) {
                        super.onProgress(url, downloaded, length, usedTime);
                        System.out.println("download--->" + downloaded);
                        // Updates the bar on every progress callback; updateProgress also opens
                        // the dialog if onStart has not.
                        updateProgress(downloaded, length);
                    }

                    @Override
                    public boolean onResult(Throwable throwable, Uri path, String url, Extra extra) {
                        System.out.println(url);
                        //下载完成显示界面
                        dismissProgress();
                        // On an error or a missing path, nothing is installed.
                        if (throwable != null || path == null) {
                            return super.onResult(throwable, path, url, extra);
                        }
                        // The path has to be set before install is called, since install is given
                        // no file of its own.
                        InstallUtil.getInstance().setPath(ActivityStack.getTopActivity(), path.getPath());
                        InstallUtil.getInstance().install();
                        return super.onResult(throwable, path, url, extra);
                    }
                });


    }

    /**
     * Inflated progress layout; it is non-null while the progress dialog is open, which is how
     * showloadingDialog avoids showing it twice.
     */
    View updateView;
    /**
     * Shared by the update prompt and the progress dialog.
     */
    AlertDialog alertDialog;

    /**
     * Synchronized so that callers from onStart and updateProgress create at most one progress
     * dialog. With no top activity, nothing is shown and updateView stays null.
     */
    private synchronized void showloadingDialog() {
        System.out.println("showloadingDialog");
        if (updateView != null) return;
        if (ActivityStack.getTopActivity() != null) {
            updateView = LayoutInflater.from(ActivityStack.getTopActivity())
                    .inflate(R.layout.progress_loading, null);
            alertDialog = new AlertDialog.Builder(ActivityStack.getTopActivity())
                    .setTitle("正在更新:")
                    .setView(updateView)
                    .setIcon(R.drawable.ic_down)
                    .setCancelable(false)
                    .create();
            alertDialog.show();
        }
    }

    private void dismissProgress() {
        if (this.alertDialog != null) {
            this.alertDialog.dismiss();
        }
        // Clearing updateView lets a later download show a fresh progress dialog.
        updateView = null;
    }

    private void updateProgress(long downloaded, long length) {

        System.out.println("updateView");
        if (updateView == null) {
            System.out.println("show");
            showloadingDialog();
        }
        System.out.println("updateView" + updateView.toString());
        final ProgressBar progressBar = updateView.findViewById(R.id.progressBar);
        // Truncated percentage: 512 of 2048 bytes gives 512/2048*100 = 25. A zero length makes the
        // float division Infinity or NaN, which the int cast turns into Integer.MAX_VALUE or 0.
        int progress = (int) (downloaded / Float.valueOf(length).floatValue() * 100);
        progressBar.setProgress(progress);

        final TextView text = updateView.findViewById(R.id.current_progress);
        System.out.println("update");
        // Sets the text through runOnUiThread, formatted by getProgress.
        OneApp.instance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                text.setText(getProgress(downloaded, length));
            }
        });

    }

    /**
     * Joins both sizes after the label; for example, 1536 and 2097152 give 当前进度1.5KB/2.0MB.
     */
    public String getProgress(long downloaded, long length) {
        StringBuilder builder = new StringBuilder("当前进度");
        builder.append(byte2FitMemorySize(downloaded)).append("/").append(byte2FitMemorySize(length));
        return builder.toString();
    }

    /**
     * Picks the largest unit the value reaches in steps of 1024, with one decimal in the default
     * locale. For example, 1023 gives 1023.0B and 1536 gives 1.5KB; negative values give an empty
     * string.
     */
    private String byte2FitMemorySize(final long byteNum) {
        if (byteNum < 0) {
            return "";
        } else if (byteNum < 1024) {
            return String.format(Locale.getDefault(), "%.1fB", (double) byteNum);
        } else if (byteNum < 1048576) {
            return String.format(Locale.getDefault(), "%.1fKB", (double) byteNum / 1024);
        } else if (byteNum < 1073741824) {
            return String.format(Locale.getDefault(), "%.1fMB", (double) byteNum / 1048576);
        } else {
            return String.format(Locale.getDefault(), "%.1fGB", (double) byteNum / 1073741824);
        }
    }

    public static UpdateRequest getInstance() {
        return instance;
    }
}
