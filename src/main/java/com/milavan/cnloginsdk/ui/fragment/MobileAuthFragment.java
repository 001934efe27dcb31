/*
 * Verifies the user's mobile number with an SMS code and reports the outcome to the hosting screen
 * as listener event codes. The arguments carry the number, whether to offer a change-mobile link,
 * and whether the screen only checks the number. The code input widget sends the SMS and returns a
 * response whose security code goes along with the typed code in checkSnsCode. In check-only mode
 * the result is reported as event 10 or 11; otherwise a pass continues to updateMobile, which
 * reports event 15. The number is also copied into a static field of the upgrade activity, so
 * state is shared outside this fragment.
 */
package com.milavan.cnloginsdk.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.milavan.cnloginsdk.R;
import com.milavan.cnloginsdk.network.MtopCNRequest;
import com.milavan.cnloginsdk.network.callback.CNCommonCallBack;
import com.milavan.cnloginsdk.network.responseData.CnSnsCode;
import com.milavan.cnloginsdk.ui.activity.AccountUpgradeActivity;
import com.milavan.cnloginsdk.ui.widget.CNCheckSnsCodeInput;
import com.milavan.cnloginsdk.utils.ToastUtil;

public class MobileAuthFragment extends CnBaseFragment {

    protected Button checkMobileBtn;
    protected String currentMobile;
    protected CNCheckSnsCodeInput mCNCheckSnsCodeInput;
    /**
     * Set only when sending the SMS succeeds. Its security code is paired with the typed code when
     * checking.
     */
    protected CnSnsCode mCnSnsCode;

    protected static final String ARG_PARAM = "upgradeStrategy";
    protected static final String ARG_PARAM1 = "isChangeMobile";
    protected static final String ARG_PARAM2 = "isCheckMobile";
    protected boolean isShowChangeMobileBtn;
    /**
     * True selects check-only mode, where results are reported as events instead of updating the
     * mobile.
     */
    protected boolean mIsCheckMobile;

    protected TextView changeMobileBtn;
    protected TextView currentMobileTV;

    /**
     * mobile is the number, showChangeMobile shows the change-mobile link, and checkMobile selects
     * check-only mode.
     */
    public static MobileAuthFragment newInstance(String mobile, boolean showChangeMobile, boolean checkMobile) {
        MobileAuthFragment fragment = new MobileAuthFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM, mobile);
        args.putBoolean(ARG_PARAM1, showChangeMobile);
        args.putBoolean(ARG_PARAM2, checkMobile);
        fragment.setArguments(args);
        return fragment;
    }

    public MobileAuthFragment() {
        // Required empty public constructor
    }

    @Override
    protected int getLayoutContent() {
        return R.layout.cnloginsdk_fragment_mobile_auth;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            currentMobile = getArguments().getString(ARG_PARAM);
            isShowChangeMobileBtn = Boolean.valueOf(getArguments().getBoolean(ARG_PARAM1));
            mIsCheckMobile = Boolean.valueOf(getArguments().getBoolean(ARG_PARAM2));
            // Writes the number to a static field of the activity, so other code can read it;
            // updateMobile writes it again before its request.
            AccountUpgradeActivity.mobileAuthFragment_mobile = currentMobile;
        }
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        checkMobileBtn = (Button)view.findViewById(R.id.cnloginsdk_mobile_check_btn);
        changeMobileBtn = (TextView)view.findViewById(R.id.cnloginsdk_change_mobile_btn);
        currentMobileTV = (TextView)view.findViewById(R.id.cnloginsdk_current_mobile);

        if (isShowChangeMobileBtn) {
            changeMobileBtn.setVisibility(View.VISIBLE);
        }
        currentMobileTV.setText(currentMobile);


		mCNCheckSnsCodeInput = (CNCheckSnsCodeInput) view.findViewById(R.id.cnloginsdk_mobile_auth_sns_code_input);
		// The widget is given the number to send the code to. A successful send keeps the
		// response; a failed send only shows a toast.
		mCNCheckSnsCodeInput.setSendSnsCodeListener(currentMobile, new CNCheckSnsCodeInput.sendSnsCodeListener() {
			@Override
			public void onSendSuccess(CnSnsCode cnSnsCode) {
				mCnSnsCode = cnSnsCode;
			}

			@Override
			public void onSendFail(int code, String msg) {
				ToastUtil.Show2UI(getActivity(), "获取验证码失败");
			}
		});
		checkMobileBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//检查验证码
				String snsCode = mCNCheckSnsCodeInput.getSnsCode();
				if (TextUtils.isEmpty(snsCode)) {
					Toast.makeText(getContext(), "请输入验证码", Toast.LENGTH_SHORT).show();
				} else {
					// If the user presses before any send has succeeded, securityCode stays null
					// and the check request is still made with null.
					String securityCode = null;
					if (mCnSnsCode != null) {
						securityCode = mCnSnsCode.getSecurityCode();
					}
					checkSnsCode(snsCode, securityCode);
				}

			}
		});

        if (isShowChangeMobileBtn) {
        	changeMobileBtn.setVisibility(View.VISIBLE);
		}
        changeMobileBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
    			if (mFragmentListener != null) {
    				// The expression evaluates to 20 (50*2 = 100, 100/5 = 20), the event code sent
    				// for the change-mobile link.
    				mFragmentListener.onEventHandler(50*2/5);
    			}
            }
        });

    }
	/**
	 * Shows the loading indicator, and both callbacks dismiss it before acting, so it is cleared
	 * whatever the result. Check-only mode reports 10 or 11; otherwise a pass moves on to
	 * updateMobile and a failure only shows a toast.
	 */
	private void checkSnsCode(String snsCode, String securityCode) {
		showLoading();
		MtopCNRequest.checkSnsCode(securityCode, snsCode, new CNCommonCallBack<String>() {
			@Override
			public void onSuccess(String s) {
				dismissLoading();
				if (mIsCheckMobile) {
					if (mFragmentListener != null) {
						mFragmentListener.onEventHandler(10);
					}
				} else {
					updateMobile(false);
				}
			}

			@Override
			public void onFailure(int i, String s) {
				dismissLoading();
				if (mIsCheckMobile) {
					//校验失败
					if (mFragmentListener != null) {
						mFragmentListener.onEventHandler(11);
					}
				} else {
					// The activity may be gone by the time the callback arrives, and the toast is
					// skipped in that case.
					if (getActivity() != null) {
						ToastUtil.Show2UI(getActivity(), "验证失败");
					}
				}

			}
		});
	}
	/**
	 * 换绑手机号
	 */
	private void updateMobile(boolean newMobile) {
		// The only caller here passes false for newMobile, which is forwarded unchanged with the
		// current number. Success reports event 15; failure only shows a toast and leaves the user
		// on this screen.
		showLoading();
		String mobile = currentMobile;
		AccountUpgradeActivity.mobileAuthFragment_mobile = mobile;
		MtopCNRequest.updateMobile(mobile, newMobile, new CNCommonCallBack<String>() {
			@Override
			public void onSuccess(String s) {
				dismissLoading();
				if (mFragmentListener != null) {
					mFragmentListener.onEventHandler(15);
				}
			}

			@Override
			public void onFailure(int i, String s) {
				dismissLoading();
				ToastUtil.Show2UI(getActivity(), "请求接口失败");
			}
		});
	}
}
