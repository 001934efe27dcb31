/*
 * Routes download callbacks from the update library to `VersionUpdateManager`, which keeps the
 * in-app loading dialog and the progress notification in step. Progress updates both. An error or
 * a finish removes both, and an error also shows the message as a toast and drops all cached
 * dialog and notification state.
 */
package com.milavan.one.common.upgrade;

import com.milavan.one.common.app.LifeCricleHelper;
import com.litesuits.android.log.Log;
import com.taobao.update.adapter.UINotify;

public class UINotifyImpl implements UINotify {

    @Override
    public void notifyDownloadProgress(int progress) {
        // The dialog and the notification are updated together, so both show the same percentage.
        VersionUpdateManager.getInstance().updateLoadingDialog(progress);
        VersionUpdateManager.getInstance().updateNotify(progress);
    }

    @Override
    public void notifyDownloadError(String info) {
        VersionUpdateManager.getInstance().dissmissLoadingDialog();
        VersionUpdateManager.getInstance().cancelNotify();
        LifeCricleHelper.toast(info);
        // `clear` runs after the dismiss and the cancel. Clearing first would null the
        // notification manager and the dialog references before they could be used to remove what
        // is on screen.
        VersionUpdateManager.getInstance().clear();
        Log.d("UINotifyImpl", "notifyDownloadError:" + info);
    }

    @Override
    public void notifyDownloadFinish(String path) {
        VersionUpdateManager.getInstance().dissmissLoadingDialog();
        VersionUpdateManager.getInstance().cancelNotify();
        Log.d("UINotifyImpl", "notifyDownloadFinish:" + path);
    }

}
