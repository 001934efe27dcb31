/*
 * A phone-number and SMS-code login screen. Its look is driven by the SDK's global style object:
 * each non-null text and each non-zero color or resource id replaces the layout default, and
 * anything unset keeps the layout's value. The login, send-code and Alipay buttons only act while
 * the agreement checkbox is ticked; otherwise a short toast asks the user to accept it. The Alipay
 * button hands off to the SDK's Alipay auth. Its activity result comes back through
 * onActivityResult, and the outcome is reported to the SDK callbacks by handleSuccess or
 * handleFailed.
 */
package com.milavan.cnloginsdk.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.login.ui.RegProtocolDialog;
import com.ali.user.mobile.model.LoginParam;
import com.ali.user.mobile.rpc.RpcResponse;
import com.ali.user.mobile.utils.ImageUtil;
import com.ali.user.mobile.utils.LoadImageTask;
import com.ali.user.mobile.utils.MD5Util;
import com.milavan.cnloginsdk.R;
import com.milavan.cnloginsdk.config.CNLoginSytle;
import com.milavan.cnloginsdk.config.CNSDKConfig;
import com.milavan.cnloginsdk.config.CNSessionManager;
import com.milavan.cnloginsdk.ui.widget.SimpleCheckBox;
import com.milavan.cnloginsdk.utils.ToastUtil;
import com.taobao.android.sns4android.SNSAuth;
import com.taobao.android.sns4android.SNSPlatform;

import mtopsdk.common.util.TBSdkLog;

public class CNUserMobileLoginFragment extends MobileLoginProtocolFragment {
    private static final String TAG = "CnLoginSDK." + CNUserMobileLoginFragment.class.getSimpleName();
    protected Context mContext;
    protected Toolbar mToolbar;
    /**
     * handleSuccess passes this response and mLoginParam to the presenter exactly as they are held
     * when it runs.
     */
    protected RpcResponse mRpcResponse;
    protected LoginParam mLoginParam;
    protected ImageView logoView;
    protected LinearLayout aliPayBtn;
    protected LinearLayout topContainer;
    protected RelativeLayout upperContainer;
    /**
     * Assigned only at the end of initViews, but it is read only inside click handlers, so the
     * checkbox is bound before any click can arrive.
     */
    protected SimpleCheckBox mAgreeProtocolCB;

    @Override
    protected int getLayoutContent() {
        return R.layout.cnloginsdk_fragment_mobile_login;
    }

    @Override
    public void initViews(View bindView) {
        super.initViews(bindView);
        TBSdkLog.d(TAG, "CNUserMobileLoginFragment");
        mContext = getContext();

        // The toolbar is captured here so the style block below can recolor it or drop its back
        // icon. If there is no activity or toolbar, mToolbar stays null and those style steps are
        // skipped.
        if (getBaseActivity() != null && getBaseActivity().getToolbar() != null) {
            this.mToolbar = getBaseActivity().getToolbar();
            getBaseActivity().getToolbar().setBackgroundColor(Color.parseColor("#1973F4"));
        }

        aliPayBtn = (LinearLayout) bindView.findViewById(R.id.cnloginsdk_mobilelogin_alipay);
        aliPayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checkbox is read at click time, so unticking it after a first successful tap
                // blocks the next tap.
                if (!mAgreeProtocolCB.isChecked()) {
                    protocolToast();
                } else {
                    //启动支付宝快速登陆
                    CNSDKConfig.aliPayAuthLogin(CNUserMobileLoginFragment.this);
                }
            }
        });
        topContainer = (LinearLayout) bindView.findViewById(R.id.cnloginsdk_mobile_login_top_container);
        logoView = (ImageView) bindView.findViewById(R.id.cnlogingsdk_mobile_login_logo_img);
        upperContainer = (RelativeLayout) bindView.findViewById(R.id.cnloginsdk_mobile_login_upper_bg);

        //logo图
        CNLoginSytle style = CNSDKConfig.getCNLoginSytle();
        // A null style leaves the whole layout as inflated. The agreement checkbox is still bound
        // after this block either way.
        if (style != null) {
            int logoId = style.getLogo();
            if (logoId != 0) {
                if (logoView != null) {
                    logoView.setImageResource(logoId);
                }
            }

            // The upper color is painted on the header area, the toolbar and the history-login
            // strip together, so they read as one band. A value of 0, which is also fully
            // transparent, counts as "not set" and cannot be applied.
            int upperBg = style.getUpperContainerBackground();
            if (upperBg != 0) {
                if (upperContainer != null) {
                    upperContainer.setBackgroundColor(upperBg);
                }
                if (mToolbar != null) {
                    mToolbar.setBackgroundColor(upperBg);
                }
                if (mHistoryLoginLL!=null){
                    mHistoryLoginLL.setBackgroundColor(upperBg);
                }
            }

            int lowerBg = style.getLowerContainerBackground();
            if (lowerBg != 0 && mRootView != null) {

                try {
                    // The root background is recolored in place only when it is a
                    // GradientDrawable, which keeps the shape's corners. Any other background type
                    // throws ClassCastException, which is logged, and the top container below is
                    // still painted.
                    GradientDrawable drawable = (GradientDrawable) mRootView.getBackground();
                    if (drawable != null) {
                        drawable.setColor(lowerBg);
                    }
                } catch (Exception ex) {

                    TBSdkLog.e(TAG,Log.getStackTraceString(ex));
                }
                if (topContainer != null) {
                    topContainer.setBackgroundColor(lowerBg);
                }
            }

            //手机号
            String mobileLoginHint = style.getMobileInputHint();
            if (mobileLoginHint != null) {
                if (mMobileET != null) {
                    mMobileET.setHint(mobileLoginHint);
                }
            }

            //验证码
            String authCodeHint = style.getSnsCodeInputHint();
            if (authCodeHint != null) {
                if (mSMSCodeET != null) {
                    mSMSCodeET.setHint(authCodeHint);
                }
            }

            //登录按钮
            String loginBtn = style.getLoginText();
            if (loginBtn != null) {
                if (mLoginBtn != null) {
                    mLoginBtn.setText(loginBtn);
                }
            }

            int loginBtnTextColor = style.getLoginTextColor();
            if (loginBtnTextColor != 0) {
                if (mLoginBtn != null) {
                    mLoginBtn.setTextColor(loginBtnTextColor);
                }
            }
            int loginBackgound = style.getLoginBtnBackgound();
            if (loginBackgound != 0) {

                if (mLoginBtn != null) {
                    // This goes through drawLoginBackgound rather than setBackgroundColor so a
                    // shaped button background keeps its shape.
                    drawLoginBackgound(mLoginBtn, loginBackgound);
                }
            }


            String registerBtn = style.getRegisterText();
            //注册手机用户
            if (registerBtn != null) {
                if (mRegTV != null) {
                    mRegTV.setText(registerBtn);
                }
            }

            int registerBtnTextColor = style.getRegisterTextColor();
            if (registerBtnTextColor != 0) {
                if (mRegTV != null) {
                    mRegTV.setTextColor(registerBtnTextColor);
                }
            }

            //用户名密码登录
            String userLoginBtn = style.getUserLoginText();
            if (userLoginBtn != null) {
                if (mSwitchPwdLoginBtn != null) {
                    mSwitchPwdLoginBtn.setText(userLoginBtn);
                }
            }

            int userLoginBtnTextColor = style.getUserLoginTextColor();
            if (userLoginBtnTextColor != 0) {
                if (mSwitchPwdLoginBtn != null) {
                    mSwitchPwdLoginBtn.setTextColor(userLoginBtnTextColor);
                }
            }

            //支付宝登录按钮
            String aliLoginBtn = style.getAliPayLoginText();
            if (aliLoginBtn != null && aliPayBtn != null) {
                try {
                    // The label is taken to be the button's second child. If there is no such
                    // child, the null TextView throws when used. If that child is not a TextView,
                    // the cast fails. Either way the error is logged and the default label stays.
                    TextView viewTxt = (TextView) aliPayBtn.getChildAt(1);
                    viewTxt.setText(aliLoginBtn);
                }catch (Exception ex){
                    TBSdkLog.e(TAG,Log.getStackTraceString(ex));
                }
            }

            int aliBtnTextColor = style.getAliPayLoginTextColor();
            if (aliBtnTextColor != 0 && aliPayBtn != null) {
                try {
                    TextView viewTxt = (TextView)aliPayBtn.getChildAt(1);
                    viewTxt.setTextColor(aliBtnTextColor);
                }catch (Exception ex){
                    TBSdkLog.e(TAG,Log.getStackTraceString(ex));
                }
            }
            boolean loginBack=style.isHasLoginBackBtn();
            // With no back button configured, the toolbar's navigation icon is removed entirely.
            if (!loginBack){
                if (mToolbar!=null){
                    mToolbar.setNavigationIcon(null);
                }
            }
        }
        mAgreeProtocolCB = (SimpleCheckBox) bindView.findViewById(R.id.cnloginsdk_mobile_login_agree_protocol);

    }

    /**
     * Fills a GradientDrawable background with a solid color. A non-gradient background is left
     * untouched, and the cast failure is logged at debug level only.
     */
    private void drawLoginBackgound(View view, int color) {
        try {
            GradientDrawable shape = (GradientDrawable) view.getBackground();
            if (shape != null) {
                shape.setColor(color);
            }
        } catch (Exception ex) {
            TBSdkLog.d(TAG, Log.getStackTraceString(ex));
        }
    }

    @Override
    protected void updateAvatar(String avatarUrl) {
        if (!TextUtils.isEmpty(avatarUrl)) {
            // The memory cache is keyed by the MD5 of the URL, so the same URL always maps to the
            // same entry. An empty or null URL leaves the current avatar unchanged.
            String md5Hex = MD5Util.getMD5(avatarUrl);
            Bitmap bitmap = ImageUtil.getBitmapFromMemoryCache(md5Hex);
            if (bitmap != null) {
                mAvatarIV.setImageBitmap(bitmap);
            } else {
                // On a cache miss the image loads in the background. A placeholder is set
                // meanwhile: the style's default avatar if non-zero, otherwise the Milavan logo.
                new LoadImageTask(DataProviderFactory.getApplicationContext(),
                        mAvatarIV, "HeadImages", 160).execute(avatarUrl);
                // 设置默认的用户头像
                CNLoginSytle style = CNSDKConfig.getCNLoginSytle();
                if (style != null) {
                    int defalutIcon = style.getDefaultAvaterDrawable();
                    if (defalutIcon != 0) {
                        mAvatarIV.setImageResource(defalutIcon);
                        return;
                    }
                }

                mAvatarIV.setImageResource(R.drawable.cnloginsdk_logo_milavan);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        TBSdkLog.d(TAG, requestCode + "");
        // Every result, whatever its request code, is also forwarded to the Alipay SNS handler
        // after the parent's own handling. This is how the Alipay login started from aliPayBtn
        // completes.
        SNSAuth.onActivityResult(SNSPlatform.PLATFORM_ALIPAY3, requestCode, resultCode, data);
    }

    @Override
    protected RegProtocolDialog getRegProtocolDialog() {
        // A new dialog instance is built on each call.
        return new MilavanProtocolDialog();
    }


    protected void handleSuccess() {
        if (getActivity() != null) {
            // The presenter and the SDK success callback run on the UI thread after the loading
            // indicator is dismissed. With no attached activity, nothing is reported at all.
            getActivity().runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    dismissLoading();
                    mMobileLoginPresenter.onLoginSuccess(mLoginParam, mRpcResponse);
                    CNSDKConfig.loginSuccessCallback();
                }
            });
        }
    }

    /**
     * Only dismissing the loader is posted to the UI thread. Clearing the session, showing the
     * toast, logging and the SDK failure callback all run on the calling thread, in that order. So
     * the session is already cleared before the callback sees the error.
     */
    protected void handleFailed(final int errorCode, final String errorMessage) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    dismissLoading();
                }
            });
        }
        CNSessionManager.getInstance().clear();
        ToastUtil.Show2UI(getActivity(), errorMessage);
        TBSdkLog.e(TAG, "errorCode ==" + errorCode + ":errorMessage" + errorMessage);
        CNSDKConfig.loginFailureCallback(errorCode, errorMessage);
    }

    @Override
    public void onClick(View view) {


        // Only the login and send-SMS-code buttons are gated on the agreement checkbox. Every
        // other view's click goes straight to the parent.
        if (view.getId() == R.id.aliuser_login_login_btn
                || view.getId() == R.id.aliuser_login_send_smscode_btn) {
            if (!mAgreeProtocolCB.isChecked()) {
                protocolToast();
            } else {
                super.onClick(view);
            }
        } else {
            super.onClick(view);
        }
    }

    private void protocolToast() {
        toast(getString(R.string.cnloginsdk_checkout_protocol_tip), Toast.LENGTH_SHORT);
    }

    @Override
    TextView getProtocolTV(View view) {
        return (TextView) view.findViewById(R.id.cnloginsdk_mobile_login_protocol_view);
    }
}
