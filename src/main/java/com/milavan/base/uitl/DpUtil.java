package com.milavan.base.uitl;

import com.milavan.base.init.task.AppEnvInit;

/**
 * 转换屏幕分辨率
 */

public class DpUtil {
    //根据手机的分辨率从 px(像素) 的单位 转成为 dp
    public static int px2Dp(int pxValue) {
        final float scale = AppEnvInit.getApplication().getResources().getDisplayMetrics().density;
        // Truncates: at density 1.5, 100 px gives 66 dp, whereas dp2Px rounds.
        return (int) (pxValue / scale);
    }
    /**
     * 根据手机的分辨率从 dp(屏幕像素点密度) 的单位 转成为 px(像素)
     */
    public static int dp2Px(int dpValue) {
        final float scale = AppEnvInit.getApplication().getResources().getDisplayMetrics().density;
        return Math.round(dpValue * scale);
    }
}
