/*
 * Presenter contract that adds an update check to the base presenter.
 */
package com.milavan.me.presenter;

import com.milavan.common.presenter.BasePresenter;

public interface MeAboutPresenter extends BasePresenter
{
    void checkUpdate();
}
