/*
 * Offers a device-level update: it fetches a per-model JSON description, shows a confirm dialog,
 * downloads the package, checks its MD5 and opens the system installer. One static instance owns
 * the current dialog and acts as the download listener. A DataKeeper store keeps the last prompt
 * time, prompt text, force flag and expected MD5 between runs. The stored MD5 also names the
 * package file, so the download name and the install path stay in step. Download callbacks update
 * the progress dialog on the main thread, and a successful finish triggers installation.
 */
package com.milavan.one.common.upgrade.wos;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.milavan.one.common.R;
import com.milavan.one.common.config.AppConfig;
import com.milavan.one.common.oneapp.OneApp;
import com.milavan.one.common.upgrade.AbstractDownloadManager;
import com.litesuits.common.data.DataKeeper;
import com.litesuits.common.io.IOUtils;
import com.litesuits.common.utils.RandomUtil;
import com.taobao.downloader.Downloader;
import com.taobao.downloader.download.protocol.DLConfig;
import com.taobao.downloader.request.DownloadListener;
import com.taobao.downloader.request.DownloadRequest;
import com.taobao.downloader.request.Item;
import com.taobao.downloader.request.Param;
import com.taobao.update.adapter.UserAction;
import com.taobao.update.utils.MainThreadExecutor;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class WosUpdateManager extends AbstractDownloadManager implements DownloadListener{

    private static final String WOS_CNSTORE_PKG = "com.milavan.cnrom.appstore";
    private static final String WOS_PACKNAGE = "com.android.keychain";
    private static final String WOS_NAME = "wos-update";
    private static final String WOS_LAST_NOTIFY = "wos-last-notify";
    private static final String WOS_CONTNET = "wos-content";
    private static final String WOS_FORCE = "wos-force";

    private static DataKeeper wosKeeper;

    private static WosUpdateManager instance = new WosUpdateManager();

    private static ExecutorService singleService = Executors.newSingleThreadExecutor();

    /**
     * Dialog currently shown by this manager; onStart does nothing while it is showing, and
     * destroy dismisses and clears it.
     */
    private Dialog dialog;

    private WosUpdateManager(){
        TAG = "WosUpdateManager";
        wosKeeper = new DataKeeper(OneApp.instance(), WOS_NAME);
    }

    /**
     * Builds the request from Build.MODEL with spaces turned into hyphens, so "Pixel 3" asks for
     * "Pixel-3.json". Only 200 and 206 responses are parsed. Any other code, or a network or JSON
     * error, yields null, and the finally block disconnects the connection.
     */
    private static WosInfo getWosUpdateInfo(){
        String model = Build.MODEL;
        model = model.replaceAll(" ", "-");
        String requestUrl = String.format("https://wos-config.example/%s.json", model);
        HttpURLConnection conn = null;
        try {
            URL url = new URL(requestUrl);
            conn = (HttpURLConnection) url.openConnection();
            conn.addRequestProperty("Host", url.getHost());
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setInstanceFollowRedirects(DLConfig.REDIRECTABLE);
            conn.connect();
            int rc = conn.getResponseCode();
            if (rc == HttpURLConnection.HTTP_OK || rc == HttpURLConnection.HTTP_PARTIAL) {
                byte[] bts = IOUtils.toByteArray(conn);
                String json = new String(bts, "utf-8");
                return JSONObject.parseObject(json, WosInfo.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return null;
    }

    /**
     * Scans the installed packages for pkgName and returns true only when it is found and its
     * versionName starts with "cnrom"; otherwise false.
     */
    public static boolean isInstallFotaApp(Context context, String pkgName) {
        List<PackageInfo> localPprojects=context.getPackageManager().getInstalledPackages(0);
        if (localPprojects != null) {
            for (int i=0;i<localPprojects.size();i++){
                PackageInfo pkg=localPprojects.get(i);
                if (pkgName.equals(pkg.packageName)) {
                    return pkg.versionName.startsWith("cnrom");
                }
            }
        }
        return false;
    }

    /**
     * Starts the companion app's service with the whId, channel and device ID as extras. It
     * targets the keychain package when isInstallFotaApp accepts it, else the app store package;
     * any Throwable is printed and swallowed.
     */
    public static void sendWhId2FotaApp(String whId) {
        try {
            Intent intent = new Intent("com.milavan.cnrom.FOTA_UPDATE");
            String pkgName = isInstallFotaApp(OneApp.instance(),WOS_PACKNAGE) ? WOS_PACKNAGE : WOS_CNSTORE_PKG;
            intent.setPackage(pkgName);
            intent.putExtra("wos.intent.extra.whId", whId);
            intent.putExtra("wos.intent.extra.channel", AppConfig.getChannel());
            intent.putExtra("wos.intent.extra.deviceId", AppConfig.getDeviceID());
            OneApp.instance().startService(intent);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns early when a dialog is showing, when a version is already reported, or when the
     * keychain package passes isInstallFotaApp. It then rate-limits prompts by the stored
     * last-notify time.
     */
    private static void onStart(){
        final Dialog loadingDialog = instance.dialog;
        if(loadingDialog != null && loadingDialog.isShowing()){
            return;
        }
        if(!TextUtils.isEmpty(OneApp.instance().getWosVersion())){
            return;
        }
        if(isInstallFotaApp(OneApp.instance(),WOS_PACKNAGE)) {
            return ;
        }
        long timeThreshold = wosKeeper.get(WOS_LAST_NOTIFY, 0L);
        final boolean force = wosKeeper.get(WOS_FORCE, false);
        // Debug builds use a fixed one-minute gap; the random gap is drawn again on every call
        // rather than stored.
        long spanThreshold = AppConfig.isDebuggable() ? 60*1000 : RandomUtil.getRandom(2*60*60*1000, 3*60*60*1000); //两到三小时内随机
        // A stored force flag bypasses the rate limit. Example: if the last notify was 90 minutes
        // ago and the drawn gap is 2.5 hours, the call returns here unless forced.
        if(!force && (System.currentTimeMillis() - timeThreshold < spanThreshold)){
            return;
        }
        // Recorded before any network work, so a failed fetch still counts as an attempt for the
        // rate limit.
        wosKeeper.put(WOS_LAST_NOTIFY, System.currentTimeMillis());
        final File file = getWosDownloadPath();
        final String content = wosKeeper.get(WOS_CONTNET, "");
        WosInfo wosInfo = null;
        if (file.exists() && !TextUtils.isEmpty(content)) {
            // Refetches only once the gap has fully elapsed; a forced call inside the gap reuses
            // the local file without asking the server.
            if (System.currentTimeMillis() - timeThreshold > spanThreshold) {
                wosInfo = getWosUpdateInfo();
            }
            // Offers install when the server gave nothing or still names the same MD5; a different
            // MD5 falls through to prompt a fresh download.
            if (wosInfo  == null || file.getAbsolutePath().endsWith(wosInfo.getMd5() + ".apk")) {
                MainThreadExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        instance.dialog = alertForConfirm(content, new SimpleAction(force) {
                            @Override
                            public void onConfirm() {
                                doInstall(file);
                            }
                        });
                    }
                });
                return;
            }
        }
        // Info is already set here only when the cached-file branch fetched a different MD5;
        // otherwise it is fetched now.
        if(wosInfo == null){
            wosInfo = getWosUpdateInfo();
        }
        // URL, size and MD5 must all be non-empty. The MD5 is stored under WOS_NAME before the
        // dialog, so the later download file name and getWosDownloadPath agree.
        if(wosInfo != null && !TextUtils.isEmpty(wosInfo.getUrl())
                && !TextUtils.isEmpty(wosInfo.getFileSize()) && !TextUtils.isEmpty(wosInfo.getMd5())){
            wosKeeper.put(WOS_CONTNET, wosInfo.getContent());
            wosKeeper.put(WOS_FORCE, wosInfo.isForce());
            wosKeeper.put(WOS_NAME, wosInfo.getMd5());
            final WosInfo info = wosInfo;
            MainThreadExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    instance.dialog = alertForConfirm(info.getContent(), new SimpleAction(info.isForce()){
                        @Override
                        public void onConfirm() {
                            doStartDownload(info);
                        }
                    });
                }
            });
        }
    }

    /**
     * Any exception from dismiss is printed and ignored.
     */
    public static void destroy(){
        try {
            if(instance.dialog != null){
                instance.dialog.dismiss();
                instance.dialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gives <external storage>/wos/<md5>.apk from the stored MD5, or default.apk when none is
     * stored yet.
     */
    private static File getWosDownloadPath(){
        String basePath = Environment.getExternalStorageDirectory().getAbsolutePath()+"/wos/";
        String name = wosKeeper.get(WOS_NAME, "default");
        return new File(basePath + name + ".apk");
    }

    /**
     * In force mode the cancel text is null. The default callbacks only close the dialog, and
     * onStart overrides onConfirm to install or download.
     */
    static class SimpleAction implements UserAction{

        boolean force;
        public SimpleAction(boolean force){
            this.force = force;
        }
        @Override
        public String getConfirmText() {
            return OneApp.instance().getString(R.string.wos_update_confirm);
        }

        @Override
        public String getCancelText() {
            return force ? null : OneApp.instance().getString(R.string.wos_update_cancel);
        }

        @Override
        public String getTitleText() {
            return null;
        }

        @Override
        public void onConfirm() {
            destroy();
        }

        @Override
        public void onCancel() {
            destroy();
        }
    }

    /**
     * Opens the package installer only if the file's MD5 matches the stored one; a mismatch
     * returns silently. FLAG_ACTIVITY_NEW_TASK is set because the activity is started from the
     * application context.
     */
    private static void doInstall(File file){
        String md5 = wosKeeper.get(WOS_NAME, "");
        if (!matchesMd5(file, md5)) {
            return;
        }
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        OneApp.instance().startActivity(intent);
    }

    /**
     * Streams the file in 8 KB chunks into an MD5 digest and compares the hex form with md5,
     * ignoring case. An empty md5, a null file, a non-regular file or a read error gives false.
     */
    private static boolean matchesMd5(File file, String md5) {
        if (TextUtils.isEmpty(md5) || file == null || !file.isFile()) {
            return false;
        }
        InputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
            byte[] hash = digest.digest();
            StringBuilder sb = new StringBuilder(hash.length * 2);
            // Each byte becomes two hex digits, high nibble first; for example 0x3A appends "3a".
            for (byte b : hash) {
                sb.append(Character.forDigit((b >> 4) & 0xf, 16));
                sb.append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString().equalsIgnoreCase(md5);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Hands one item named <md5>.apk to the downloader, stored in the same wos folder that
     * getWosDownloadPath uses, with this manager as listener. A fileSize that is not a plain
     * number makes Long.parseLong throw before any request is made.
     */
    private static void doStartDownload(WosInfo wosInfo){
        List<Item> downloadList = new ArrayList<Item>(1);
        Item item = new Item();
        item.url = wosInfo.getUrl();
        item.size = Long.parseLong(wosInfo.getFileSize());
        item.md5 = wosInfo.getMd5();
        item.name = item.md5 + ".apk";
        downloadList.add(item);

        //调用下载sdk
        final Param mDlParam = new Param();
        final DownloadRequest mDlReq = new DownloadRequest();
        mDlReq.downloadList = downloadList;
        mDlReq.downloadParam = mDlParam;
        mDlParam.network = 7; //网络状态;
        mDlParam.fileStorePath = Environment.getExternalStorageDirectory().getAbsolutePath()+"/wos/";
        mDlParam.callbackCondition = 0;
        mDlParam.bizId = "apkupdate"; //业务Id
        mDlParam.priority = 20;
        Downloader.getInstance().download(mDlReq, instance);
    }

    public static void start(){
    }

    private long lastTime;
    /**
     * Throttles dialog updates to about one per second. The first update and any at 95 percent or
     * more always pass; for example, 40 percent arriving 300 ms after the last update is dropped.
     */
    @Override
    public void onDownloadProgress(final int progress) {
        if(lastTime != 0 && progress < 95 && System.currentTimeMillis() - lastTime < 1000){
            return;
        }
        lastTime = System.currentTimeMillis();
        MainThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                updateLoadingDialog(progress);
            }
        });
    }

    @Override
    public void onDownloadError(String url, int code, String msg) {
        MainThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                dissmissLoadingDialog();
            }
        });
    }

    @Override
    public void onDownloadFinish(String url, String path) {
        MainThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                dissmissLoadingDialog();
            }
        });
    }

    /**
     * Closes the progress dialog on the main thread. On success it installs from the stored-MD5
     * path, and doInstall checks the digest again.
     */
    @Override
    public void onFinish(boolean success) {
        MainThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                dissmissLoadingDialog();
            }
        });
        if(success){
            doInstall(getWosDownloadPath());
        }
    }

    @Override
    public void onDownloadStateChange(String url, boolean downloading) {
    }

    @Override
    public void onNetworkLimit(int network, Param param, NetworkLimitCallback networkLimitCallback) {
    }
}
