/*
 * Adapts the update library's confirm callback to the shared `VersionUpdateManager` dialog.
 */
package com.milavan.one.common.upgrade;

import android.util.Log;

import com.taobao.update.adapter.UIConfirm;
import com.taobao.update.adapter.UserAction;

public class UIConfirmImpl implements UIConfirm {

    /**
     * 弹出更新确认框
     * 点击确定 后执行confirm
     * 点击取消 后执行cancel
     */
    @Override
    public void alertForConfirm(String content, UserAction userAction) {
        Log.e("UIConfirmImpl", content);
        // The returned dialog is not kept. When no activity is current, the helper calls
        // `userAction.onCancel()` right away.
        VersionUpdateManager.getInstance().alertForConfirm(content, userAction);
    }

}
