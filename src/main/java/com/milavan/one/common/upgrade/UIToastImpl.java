/*
 * Shows the update library's toast text and then starts `WosUpdateManager` as a task submitted
 * through `UmbraTPoolManager`. The start does not run on the thread that called `toast`.
 */
package com.milavan.one.common.upgrade;

import com.milavan.one.common.app.LifeCricleHelper;
import com.milavan.one.common.upgrade.wos.WosUpdateManager;
import com.milavan.umbra.common.bridge.pool.UmbraTPoolManager;
import com.taobao.update.adapter.UIToast;

public class UIToastImpl implements UIToast {

    @Override
    public void toast(String content) {
        LifeCricleHelper.toast(content);
        UmbraTPoolManager.submitHideTask(new Runnable(){
            @Override
            public void run() {
                WosUpdateManager.start();
            }
        });
    }

}
