/*
 * View contract that receives the update check's result: the parsed response on success or a
 * message on failure.
 */
package com.milavan.me.presenter;

import com.milavan.common.presenter.BaseView;
import com.milavan.me.business.datamanager.MeUpdateService;

public interface MeAboutView extends BaseView<MeAboutPresenter>
{

    void onCheckUpdateSuccess(MeUpdateService.MeUpdateResponse mtopResponse);

    void onCheckUpdateFail(String msg);

}
