package com.alibaba.security.biometrics.build;

import android.graphics.Point;
import android.view.WindowManager;

import com.alibaba.security.biometrics.face.auth.view.FaceLivenessLayout;

/**
 * 活体检测页上的部件：在页面布局里找到自己的 view，按实际屏幕调整大小
 */
public abstract class BaseWidget {
    protected FaceLivenessLayout layout;
    // 同一个 WindowManager，各部件用的名字不同
    protected WindowManager wm;
    protected WindowManager windowManager;
    protected WindowManager manager;

    public BaseWidget(FaceLivenessLayout layout, WindowManager wm) {
        this.layout = layout;
        this.wm = wm;
        this.windowManager = wm;
        this.manager = wm;
    }

    public abstract void initWidget();

    public abstract void showWidget();

    public abstract void hideWidget();

    public abstract void destroyWidget();

    public abstract void fitInActualScreen(Point circleCenter, int circleDiameter);

    public abstract void applyTheme();
}
