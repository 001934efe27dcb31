/*
 * Adds a login call taking a user name and password to the base presenter.
 */
package com.milavan.login.presenter;

import com.milavan.common.presenter.BasePresenter;

public interface MeLoginPresenter extends BasePresenter{
    public void login(String userName, String password);
}
