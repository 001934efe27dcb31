package com.milavan.mwms;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.FileProvider;

import java.io.File;

/** Installs a downloaded APK; asks for the unknown-sources permission first where the system needs it. */
public class InstallUtil {

    /** Request code of the permission screen; HomeActivity retries the install on its result. */
    public static final int UNKNOWN_CODE = 2018;

    private static final InstallUtil INSTANCE = new InstallUtil();

    private Activity activity;
    private String apkPath;

    public static InstallUtil getInstance() {
        return INSTANCE;
    }

    public void setPath(Activity activity, String apkPath) {
        this.activity = activity;
        this.apkPath = apkPath;
    }

    public boolean hasInstallPermission(Activity activity) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.O
                || activity.getPackageManager().canRequestPackageInstalls();
    }

    public void openInstallPermissionSetting(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                Uri.parse("package:" + activity.getPackageName()));
        activity.startActivityForResult(intent, UNKNOWN_CODE);
    }

    public void install() {
        if (activity == null || apkPath == null) {
            return;
        }
        File apk = new File(apkPath);
        if (!apk.exists()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", apk);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        activity.startActivity(intent);
    }
}
