/*
 * Customizes the inherited login screen. It binds extra views and applies optional logo, color and
 * text settings from CNSDKConfig's style. Password login and the PLATFORM_ALIPAY3 auth button only
 * proceed once the protocol checkbox is ticked. Outcomes reach CNSDKConfig's callbacks through
 * handleSuccess and handleFailed, which dismiss loading on the UI thread first. onNotify turns
 * failure data in a response into a local broadcast and a toast. showFindPasswordAlert builds the
 * error dialog, adding a reset-password action only for some error groups.
 */
package com.milavan.cnloginsdk.ui.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.LocalBroadcastManager;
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
import com.ali.user.mobile.log.UserTrackAdapter;
import com.ali.user.mobile.login.LoginType;
import com.ali.user.mobile.model.LoginParam;
import com.ali.user.mobile.rpc.RpcResponse;
import com.ali.user.mobile.rpc.login.model.DefaultLoginResponseData;
import com.ali.user.mobile.rpc.login.model.LoginReturnData;
import com.ali.user.mobile.utils.ImageUtil;
import com.ali.user.mobile.utils.LoadImageTask;
import com.ali.user.mobile.utils.MD5Util;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.cnloginsdk.R;
import com.milavan.cnloginsdk.broadcast.CNLoginAction;
import com.milavan.cnloginsdk.config.CNLoginSytle;
import com.milavan.cnloginsdk.config.CNSDKConfig;
import com.milavan.cnloginsdk.config.CNSessionManager;
import com.milavan.cnloginsdk.ui.widget.SimpleCheckBox;
import com.milavan.cnloginsdk.utils.ToastUtil;
import com.taobao.android.sns4android.SNSAuth;
import com.taobao.android.sns4android.SNSPlatform;

import mtopsdk.common.util.TBSdkLog;

public class CNUserLoginFragment extends UserLoginProtocolFragment {

    /**
     * Tag passed to every TBSdkLog call in this class.
     */
    private static final String TAG = "CnLoginSDK.CNUserLoginFragment";
    /**
     * handleSuccess hands this to the presenter together with mRpcResponse, using whatever values
     * they hold when its runnable executes.
     */
    protected LoginParam mLoginParam;


    protected Toolbar mToolbar;
    protected RelativeLayout upperContainer;
    protected ImageView logoView;
    protected LinearLayout aliPayBtn;
    protected LinearLayout topContainer;
    protected SimpleCheckBox mAgreeProtocolCB;

    /**
     * Set from getContext() in initViews.
     */
    protected Context mContext;
    protected RpcResponse mRpcResponse;

    @Override
    protected int getLayoutContent() {
        return R.layout.cnloginsdk_fragment_user_login;
    }

    @Override
    public void initViews(View layout) {
        // Runs the base setup before this class touches the inherited views used below.
        super.initViews(layout);
        mContext = getContext();
        // The toolbar comes from the host activity and gets a default blue here. A non-zero upper
        // background in the style replaces this color further down.
        if(getBaseActivity() != null && getBaseActivity().getToolbar() != null) {
            mToolbar = getBaseActivity().getToolbar();
            mToolbar.setBackgroundColor(Color.parseColor("#1973F4"));
        }
        aliPayBtn = (LinearLayout)layout.findViewById(R.id.cnloginsdk_userlogin_alipay);
        aliPayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // mAgreeProtocolCB is read only when the button is clicked. It is assigned at the
                // end of initViews, so it is bound before any click can arrive.
                if(!mAgreeProtocolCB.isChecked()){
                    protocolToast();
                    return ;
                }
                CNSDKConfig.aliPayAuthLogin(CNUserLoginFragment.this);
            }
        });
        upperContainer = (RelativeLayout)layout.findViewById(R.id.cnloginsdk_user_login_upper_bg);
        logoView = (ImageView)layout.findViewById(R.id.cnloginsdk_user_login_logo_img);
        topContainer = (LinearLayout)layout.findViewById(R.id.cnloginsdk_user_login_top_container);

        // The style is optional. Each setting treats 0 or null as "not set" and then keeps the
        // layout default. A color int of 0 (fully transparent) therefore can never be applied.
        CNLoginSytle sytle = CNSDKConfig.getCNLoginSytle();
        if (sytle != null) {
            int logo = sytle.getLogo();
            if (logo != 0 && logoView != null) {
                logoView.setImageResource(logo);
            }

            // One upper background color is painted onto the screen's top area, the toolbar and
            // the history-login panel, so they match.
            int upperContainerBg = sytle.getUpperContainerBackground();
            if (upperContainerBg != 0) {
                if (upperContainer != null) {
                    upperContainer.setBackgroundColor(upperContainerBg);
                }
                if (mToolbar != null) {
                    mToolbar.setBackgroundColor(upperContainerBg);
                }
                if (mHistoryLoginLL != null) {
                    mHistoryLoginLL.setBackgroundColor(upperContainerBg);
                }
            }
            int lowerContainerBg = sytle.getLowerContainerBackground();
            if (lowerContainerBg != 0 && mLoginLL != null) {
                // The cast only works when the background is a GradientDrawable. Any other
                // drawable throws, the exception is logged, and the panel keeps its color.
                try {
                    GradientDrawable drawable = (GradientDrawable) mLoginLL.getBackground();
                    if (drawable!=null){
                        drawable.setColor(lowerContainerBg);
                    }
                } catch (Exception e) {
                    TBSdkLog.e(TAG, Log.getStackTraceString(e));
                }
                // The top container takes the lower color too, so it blends with the login panel.
                if (topContainer != null) {
                    topContainer.setBackgroundColor(lowerContainerBg);
                }
            }

            String userNameHint = sytle.getUserNameInputHint();
            if (userNameHint != null && mAccountET != null) {
                mAccountET.setHint(userNameHint);
            }

            String pwdInputHint = sytle.getPasswordInputHint();
            if (pwdInputHint != null && mPasswordET != null) {
                mPasswordET.setHint(pwdInputHint);
            }

            String loginBtnText = sytle.getLoginText();
            if (loginBtnText != null && mLoginBtn != null) {
                mLoginBtn.setText(loginBtnText);
            }

            int loginTextColor = sytle.getLoginTextColor();
            if (loginTextColor != 0 && mLoginBtn != null) {
                mLoginBtn.setTextColor(loginTextColor);
            }

            int loginBtnBg = sytle.getLoginBtnBackgound();
            if (loginBtnBg != 0 && mLoginBtn != null) {
                // Same cast-and-recolor pattern as the login panel. A failure is logged at debug
                // level only.
                try {
                    GradientDrawable drawable = (GradientDrawable) mLoginBtn.getBackground();
                    if (drawable!=null){
                        drawable.setColor(loginBtnBg);
                    }
                } catch (Exception e) {
                    TBSdkLog.d(TAG, Log.getStackTraceString(e));
                }
            }

            String regText = sytle.getRegisterText();
            if (regText != null && mRegTV != null) {
                mRegTV.setText(regText);
            }
            final int regTextColor = sytle.getRegisterTextColor();
            if (regTextColor != 0 && mRegTV != null) {
                mRegTV.setTextColor(regTextColor);
            }

            String snsLoginBtnText = sytle.getSnsLoginText();
            if (snsLoginBtnText != null && mSwitchSmsLoginBtn != null) {
                mSwitchSmsLoginBtn.setText(snsLoginBtnText);
            }
            int snsLoginTextColor = sytle.getSnsLoginTextColor();
            if (snsLoginTextColor != 0 && mSwitchSmsLoginBtn != null) {
                mSwitchSmsLoginBtn.setTextColor(snsLoginTextColor);
            }
            String aliPayBtnText = sytle.getAliPayLoginText();
            if (aliPayBtnText != null && aliPayBtn != null) {
                try {
                    // Treats the button's second child as its label. A missing child or a
                    // non-TextView child throws, and the exception is caught and logged.
                    TextView aliPayText = (TextView) aliPayBtn.getChildAt(1);
                    aliPayText.setText(aliPayBtnText);
                } catch (Exception e) {
                    TBSdkLog.e(TAG, Log.getStackTraceString(e));
                }
            }
            int aliPayTextColor = sytle.getAliPayLoginTextColor();
            if (aliPayTextColor != 0 && aliPayBtn != null) {
                try {
                    TextView aliPayText = (TextView) aliPayBtn.getChildAt(1);
                    aliPayText.setTextColor(aliPayTextColor);
                } catch (Exception e) {
                    TBSdkLog.e(TAG, Log.getStackTraceString(e));
                }
            }

            // When the style asks for no back button, the toolbar's navigation icon is removed.
            if (!sytle.isHasLoginBackBtn()) {
                if (mToolbar != null) {
                    mToolbar.setNavigationIcon(null);
                }
            }
        }

        // Bound last, after all styling.
        mAgreeProtocolCB = (SimpleCheckBox)layout.findViewById(R.id.cnloginsdk_user_login_agree_protocol);
    }

    @Override
    TextView getProtocolTV(View layout) {
        // Supplies the protocol text view to the base fragment.
        return (TextView) (layout.findViewById(R.id.cnloginsdk_user_login_protocol_view));
    }

    @Override
    protected void updateAvatar(String userAvatar) {
        TBSdkLog.d(TAG, "avatarUrl ==" + userAvatar);
        // A null or empty URL leaves the current avatar untouched.
        if (!TextUtils.isEmpty(userAvatar)) {
            // The memory cache is keyed by the MD5 of the URL, so a URL seen before is shown at
            // once without a load.
            Bitmap tempCache = ImageUtil.getBitmapFromMemoryCache(MD5Util.getMD5(userAvatar));
            if (tempCache != null) {
                mAvatarIV.setImageBitmap(tempCache);
            } else {
                // On a cache miss, an async load into mAvatarIV starts (cache folder "HeadImages",
                // size 160). A placeholder is set straight away: the style's default avatar if
                // non-zero, otherwise the SDK logo.
                new LoadImageTask(DataProviderFactory.getApplicationContext(), mAvatarIV, "HeadImages", 160).execute(userAvatar);
                CNLoginSytle sytle = CNSDKConfig.getCNLoginSytle();
                if (sytle != null) {
                    int defaultAvaterId = sytle.getDefaultAvaterDrawable();
                    if (defaultAvaterId != 0) {
                        mAvatarIV.setImageResource(defaultAvaterId);
                    } else {
                        mAvatarIV.setImageResource(R.drawable.cnloginsdk_logo_milavan);
                    }
                } else {
                    mAvatarIV.setImageResource(R.drawable.cnloginsdk_logo_milavan);
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        TBSdkLog.d(TAG, "" + requestCode);
        // Every result is forwarded to SNSAuth for PLATFORM_ALIPAY3, whatever the requestCode.
        SNSAuth.onActivityResult(SNSPlatform.PLATFORM_ALIPAY3, requestCode, resultCode, data);
    }

    protected void handleSuccess()
    {
        // If the fragment is detached, getActivity() is null. In that case nothing runs: no
        // presenter call and no success callback.
        if (getActivity() != null)
        {
            // The presenter and the success callback run on the UI thread, after the loading
            // indicator is dismissed.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissLoading();
                    mUserLoginPresenter.onLoginSuccess(mLoginParam, mRpcResponse);
                    CNSDKConfig.loginSuccessCallback();
                }
            });
        }
    }

    protected void handleFailed(final int errorCode, final String errorMessage)
    {
        // Only dismissing the loading indicator waits for the UI thread and an attached activity.
        // Everything after this block runs at once on the calling thread.
        if (getActivity() != null)
        {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissLoading();
                }
            });
        }
        // The stored session is cleared before the error is shown and reported, so no session from
        // the failed attempt remains.
        CNSessionManager.getInstance().clear();
        ToastUtil.Show2UI(getActivity(), errorMessage);
        TBSdkLog.e(TAG, "errorCode ==" + errorCode + ":errorMessage" + errorMessage);
        // The failure is always reported, even when the fragment is detached.
        CNSDKConfig.loginFailureCallback(errorCode, errorMessage);
    }

    @Override
    public void onNotify(RpcResponse response) {
        // A login response that has no returnValue just shows its message as a long toast and
        // stops.
        if (response != null && response.returnValue==null && response instanceof DefaultLoginResponseData){
            toast(response.message,Toast.LENGTH_LONG);
            return;
        }
        // From here a non-null response is treated as DefaultLoginResponseData.
        DefaultLoginResponseData loginResponse = (DefaultLoginResponseData)response;
        if (loginResponse != null&&loginResponse.returnValue!=null&&loginResponse.returnValue.extMap!=null) {
            // Only a "failureData" entry in extMap triggers anything. It must be JSON with
            // "errorCode" and "errorMsg". A parse failure is caught and logged.
            String resultJson = loginResponse.returnValue.extMap.get("failureData");
            if (resultJson != null) {
                try {
                    JSONObject result = JSON.parseObject(resultJson);
                    String errorCode = result.getString("errorCode");
                    // The broadcast action is the enum constant's name(), and the error code
                    // travels as the "errorCode" extra. Listeners must register for that same name
                    // through LocalBroadcastManager.
                    Intent resultIntent = new Intent(CNLoginAction.CN_NOTIFY_LOGIN_PRECHECK_ERROR.name());
                    resultIntent.putExtra("errorCode", errorCode);
                    LocalBroadcastManager.getInstance(DataProviderFactory.getApplicationContext()).sendBroadcast(resultIntent);
                    toast(result.getString("errorMsg"),Toast.LENGTH_LONG);
                } catch (Exception e) {
                    TBSdkLog.e(TAG, e.getMessage());
                }
            }
        }


    }

    @Override
    public void showFindPasswordAlert(final LoginParam loginParam, RpcResponse<LoginReturnData> rpcResponse) {
        String cancelText = null;
        DialogInterface.OnClickListener listener = null;
        // The reset-password button needs four things: the config flag, a non-empty codeGroup, a
        // non-null loginParam and a non-empty loginType.
        boolean showFindPwdBtn = CNSDKConfig.getShowFindPwdInAlert();
        if(showFindPwdBtn && rpcResponse != null && !TextUtils.isEmpty(rpcResponse.codeGroup) && loginParam != null && !TextUtils.isEmpty(loginParam.loginType)) {
            // Example: codeGroup "pwdError" or "noRecord" with any loginType other than
            // ALIPAY_ACCOUNT adds the button. The same codeGroup with ALIPAY_ACCOUNT shows only
            // OK.
            if((TextUtils.equals("pwdError", rpcResponse.codeGroup) || TextUtils.equals("noRecord", rpcResponse.codeGroup)) && !TextUtils.equals(LoginType.ALIPAY_ACCOUNT.getType(), loginParam.loginType)) {
                cancelText = this.getResources().getString(R.string.aliuser_alert_findpwd);
                listener = new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        UserTrackAdapter.sendControlUT(CNUserLoginFragment.this.getPageName(), "Button-Alert-ResetPwd");
                        // Opens the reset-password web page for the account that just failed.
                        CNUserLoginFragment.this.mUserLoginPresenter.fetchUrlAndToWebView(CNUserLoginFragment.this.mAttachedActivity, loginParam.loginAccount);
                        CNUserLoginFragment.this.dismissAlertDialog();
                    }
                };
            }
        }

        String okText = this.getResources().getString(R.string.aliuser_common_ok);
        // With no response, the dialog shows an empty message.
        String errorMsg = rpcResponse == null?"":rpcResponse.message;
        // The reset-password action sits in the cancel slot. When its conditions fail, text and
        // listener stay null. OK closes the dialog and then calls onPwdError.
        this.alert("", errorMsg, cancelText, listener, okText, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                CNUserLoginFragment.this.dismissAlertDialog();
                CNUserLoginFragment.this.onPwdError();
            }
        });
    }

    @Override
    public void onClick(View view)
    {
        // Only the login button is gated by the protocol checkbox. An unticked box shows the tip
        // instead of logging in, and all other clicks go to the base handler.
        if (view.getId() == R.id.aliuser_login_login_btn
                &&!mAgreeProtocolCB.isChecked()){
            protocolToast();
        }else {
            super.onClick(view);
        }
    }

    private void protocolToast(){
        // Short toast asking the user to accept the protocol first. Both gated buttons show it.
        toast(getString(R.string.cnloginsdk_checkout_protocol_tip),Toast.LENGTH_SHORT);
    }

}
