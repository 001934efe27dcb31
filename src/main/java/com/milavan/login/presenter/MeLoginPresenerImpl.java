/*
 * Runs a login through the login service and reports the result to a view that it holds by weak
 * reference. The constructor registers the presenter with the view. login sends the request only
 * while the view exists, and each callback checks again before reporting, so a view released in
 * the meantime receives nothing.
 */
package com.milavan.login.presenter;

import com.milavan.common.business.datamanager.bean.ResponseParameter;
import com.milavan.common.business.datamanager.callback.CallBack;
import com.milavan.common.business.datamanager.remoteobject.mtop.MtopBaseReturn;
import com.milavan.login.business.datamanager.MeLoginService;

import java.lang.ref.WeakReference;

public class MeLoginPresenerImpl implements MeLoginPresenter {
    /**
     * Held weakly so that a pending request does not keep the view alive after it is gone.
     */
    private WeakReference<MeLoginView> meLoginView;

    public MeLoginPresenerImpl(MeLoginView meLoginView) {
        this.meLoginView = new WeakReference<>(meLoginView);
        this.meLoginView.get().setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void login(String userName, String password) {
        if (meLoginView.get() == null) {
            return;
        }
        MeLoginService.login(new CallBack(null) {
            @Override
            public void callBack(ResponseParameter responseParameter) {
                if(meLoginView.get() != null){
                    // Success needs a non-null reply, a non-null mtop return and non-null data;
                    // any other case goes to loginFail with the reply's message.
                    boolean isLoginSuccess = ( responseParameter != null && responseParameter.getMtopBaseReturn() != null
                            && responseParameter.getMtopBaseReturn().getData() != null);
                    if (isLoginSuccess) {
                        // The cast holds because the service asks the query helper to build
                        // MeLoginResponse from the reply.
                        MeLoginService.MeLoginResponse response = (MeLoginService.MeLoginResponse) responseParameter.getMtopBaseReturn().getData();
                        meLoginView.get().loginSuccess(response);
                    } else {
                        meLoginView.get().loginFail(responseParameter.getMsg());
                    }
                }
            }

            @Override
            public void onNetWorkError(ResponseParameter responseParameter) {
                super.onNetWorkError(responseParameter);
                if(meLoginView.get() != null){
                    meLoginView.get().loginFail(responseParameter.getMsg());
                }
            }

            @Override
            public void onResponseFailed(ResponseParameter responseParameter, MtopBaseReturn mtopBaseReturn) {
                super.onResponseFailed(responseParameter, mtopBaseReturn);
                if(meLoginView.get() != null){
                    meLoginView.get().loginFail(responseParameter.getMsg());
                }
            }
        }, userName, password);
    }
}
