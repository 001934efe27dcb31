/*
 * Runs the parent's download callbacks through the global handler, so the dialog and notification
 * work happens on that handler's thread rather than on the thread that reports the download. This
 * class is registered under the "sysnotify" name.
 */
package com.milavan.one.common.upgrade;

import workflow.Global;

public class UISysNotifyImpl extends UINotifyImpl {

    @Override
    public void notifyDownloadProgress(final int progress) {
        // The value is captured as a final parameter, so the posted runnable reads the progress as
        // it was at the time of the call.
        Global.getGlobalHandler().post(new Runnable() {
            @Override
            public void run() {
                // The qualified `super` call runs the parent's behaviour; calling
                // `notifyDownloadProgress` without it would post the task again and never reach
                // the UI code.
                UISysNotifyImpl.super.notifyDownloadProgress(progress);
            }
        });

    }

    @Override
    public void notifyDownloadError(final String info) {
        Global.getGlobalHandler().post(new Runnable() {
            @Override
            public void run() {
                UISysNotifyImpl.super.notifyDownloadError(info);
            }
        });
    }

    @Override
    public void notifyDownloadFinish(final String path) {
        Global.getGlobalHandler().post(new Runnable() {
            @Override
            public void run() {
                UISysNotifyImpl.super.notifyDownloadFinish(path);
            }
        });
    }

}
