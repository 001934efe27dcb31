/*
 * Base for helpers that wrap an inflated root view. The constructor only stores the view, so a
 * subclass must call init itself. init runs the find, initialize and register hooks in that order,
 * so setup and listeners can rely on views already being found.
 */
package com.milavan.one.common.oneapp.ui.menu.view;

import android.view.View;

/**
 *  桢视图包装类
 */

public abstract class FrameViewWrapper {

  // 根视图
  private View mRootView;

  public FrameViewWrapper(View rootView) {
    // 根视图
    mRootView = rootView;
  }

  /**
   * 获取根视图
   */
  public View getRootView() {
    return mRootView;
  }

  protected void init(View rootView) {
    // 查找控件
    onFindViews(rootView);

    // 控件初始化
    onInitViews(rootView);

    // 注册监听器
    onRegisterViews(rootView);
  }

  protected abstract void onFindViews(View rootView);

  protected abstract void onInitViews(View rootView);

  protected abstract void onRegisterViews(View rootView);
}
