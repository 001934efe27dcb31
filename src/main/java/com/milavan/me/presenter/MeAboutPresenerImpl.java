/*
 * Presenter for the about screen's update check. It holds its view only through a weak reference
 * and asks MeUpdateService to check for an update. Each outcome goes to the view's success or
 * failure callback. Every callback reads the reference again, so a view that has been collected is
 * skipped.
 */
package com.milavan.me.presenter;

import com.milavan.common.business.datamanager.bean.ResponseParameter;
import com.milavan.common.business.datamanager.callback.CallBack;
import com.milavan.common.business.datamanager.remoteobject.mtop.MtopBaseReturn;
import com.milavan.me.business.datamanager.MeUpdateService;

import java.lang.ref.WeakReference;

public class MeAboutPresenerImpl implements MeAboutPresenter
{

    private WeakReference<MeAboutView> MeView;

    /**
     * The view is wrapped and told about this presenter at once, so it must be non-null when this
     * constructor runs.
     */
    public MeAboutPresenerImpl(MeAboutView meview)
    {
        MeView = new WeakReference<MeAboutView>(meview);
        MeView.get().setPresenter(this);
    }

    @Override
    public void start()
    {

    }

    @Override
    public void checkUpdate()
    {
        // Without a view there is nothing to report to, so no request is made.
        if (MeView.get() == null)
        {
            return;
        }
        MeUpdateService.checkUpdate(new CallBack(null)
        {
            @Override
            public void callBack(ResponseParameter parameter)
            {
                // The response can arrive after the view has gone, so the reference is checked
                // again here.
                if (MeView.get() == null)
                {
                    return;
                }
                // Only a response with a parameter, a return and data counts as success, and the
                // data is cast to MeUpdateResponse. Anything else reports failure with the
                // parameter's message, or null when no parameter came.
                if (null != parameter && null != parameter.getMtopBaseReturn() && null != parameter.getMtopBaseReturn().getData())
                {
                    MeUpdateService.MeUpdateResponse mtopResponse = (MeUpdateService.MeUpdateResponse) parameter.getMtopBaseReturn().getData();
                    MeView.get().onCheckUpdateSuccess(mtopResponse);
                }
                else
                {
                    MeView.get().onCheckUpdateFail(parameter != null ? parameter.getMsg() : null);
                }
            }

            @Override
            public void onNetWorkError(ResponseParameter parameter)
            {
                // Network errors and failed responses both run the base handling first, then
                // report the message as a failure if the view still exists.
                super.onNetWorkError(parameter);
                if (MeView.get() != null)
                {
                    MeView.get().onCheckUpdateFail(parameter.getMsg());
                }
            }

            @Override
            public void onResponseFailed(ResponseParameter parameter, MtopBaseReturn mtopBaseReturn)
            {
                super.onResponseFailed(parameter, mtopBaseReturn);
                if (MeView.get() != null)
                {
                    MeView.get().onCheckUpdateFail(parameter.getMsg());
                }
            }
        });
    }
}
