/*
 * Starts a verification flow as soon as the page opens: the base onCreate calls initViews, which
 * calls initDatas. initDatas reads the session id and app key, shows a progress dialog and
 * requests a verify token. On success the page dismisses the dialog, finishes itself and launches
 * RPSDK with the token's URL; on failure it dismisses the dialog and shows the error message.
 */
package com.milavan.cnloginsdk.ui.activity;

import android.os.Bundle;

import com.alibaba.security.rp.RPSDK;
import com.milavan.cnloginsdk.R;
import com.milavan.cnloginsdk.config.CNSessionManager;
import com.milavan.cnloginsdk.network.MtopCNRequest;
import com.milavan.cnloginsdk.network.callback.CNCommonCallBack;
import com.milavan.cnloginsdk.network.responseData.CnVerifyToken;
import com.milavan.cnloginsdk.utils.ToastUtil;

import mtopsdk.common.util.TBSdkLog;

/*
 * 进入人脸采集的页面
 */

public class RecognizeActivity extends BaseActivity {

    private static final String TAG = "CnLoginSDK.RecognizeActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutContent() {
        return R.layout.cnloginsdk_activity_recognize;
    }
    
    @Override
    protected void initViews() {
        // Runs from BaseActivity.onCreate after the layout is set, so the token request starts as
        // soon as the page is created.
        initDatas();

    }

    /**
     * 获取认证token后按返回的url启动认证
     */
    @Override
    protected void initDatas() {
        String sid = CNSessionManager.getInstance().getCnSid();
        String appKey = CNSessionManager.getInstance().getAppKey();
        TBSdkLog.d(TAG, "begin");
        showProgress("");
        MtopCNRequest.getVerifyToken(getApplicationContext(),sid,appKey,new CNCommonCallBack<CnVerifyToken>() {
            @Override
            public void onSuccess(final CnVerifyToken cnVerifyToken) {
                // Moves to the main thread, whichever thread delivers the callback, before
                // touching the dialog, the activity or RPSDK.
                RecognizeActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressDialog();
                        finish();
                        TBSdkLog.d(TAG, "VerifyToken received");
                        TBSdkLog.d(TAG, "VerifyUrl ==" + cnVerifyToken.getUrl());
                        // Passes the URL from the token response and this activity as context; the
                        // completion listener ignores the audit result.
                        RPSDK.startVerifyByUrl(cnVerifyToken.getUrl(), RecognizeActivity.this, new RPSDK.RPCompletedListener() {
                            @Override
                            public void onAuditResult(RPSDK.AUDIT audit) {

                            }
                        });
                    }
                });
            }

            @Override
            public void onFailure(int code, final String msg) {
                RecognizeActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressDialog();
                    }
                });
                ToastUtil.Show2UI(RecognizeActivity.this,msg);
            }
        });
    }


}
