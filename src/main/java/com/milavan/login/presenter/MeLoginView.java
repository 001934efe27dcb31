/*
 * The view side of login: the presenter calls loginSuccess with the parsed reply or loginFail with
 * a message.
 */
package com.milavan.login.presenter;

import com.milavan.common.presenter.BaseView;
import com.milavan.login.business.datamanager.MeLoginService;

public interface MeLoginView extends BaseView<MeLoginPresenter> {
    public void loginSuccess(MeLoginService.MeLoginResponse response);
    public void loginFail(String message);
}
