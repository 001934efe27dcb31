/*
 * Shows the default feedback floating window over the activity that AppEnvInit reports as current,
 * when a Weex script calls showFeedBack.
 */
package com.milavan.common.weex.moudule;

import com.milavan.base.init.task.AppEnvInit;
import com.milavan.common.view.FloatWindow;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;

/**
 * 反馈 JsApi
 */
public class FeedbackModule extends WXModule {
    @JSMethod
    public void showFeedBack(){
        new FloatWindow.Builder(AppEnvInit.getCurrentActivity()).initDefault().build();
    }
}
