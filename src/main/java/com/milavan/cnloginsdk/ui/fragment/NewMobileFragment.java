/*
 * Collects a new mobile number, verifies it with an SMS code, and then either moves to a
 * bound-account screen or updates the account's mobile. The string argument under ARG_PARAM
 * prefills the number input. A successful code send stores the returned CnSnsCode, and the check
 * button then chains three requests: checkSnsCode, then checkMobileOtherOwner on success, and
 * upDateMobile(false) when that owner check fails with MTOP_DATAJSON_IS_NULL_CODE. Outcomes reach
 * mFragmentListener as event codes, with data handed over through static fields of
 * AccountUpgradeActivity. A region chosen in a separate activity comes back through
 * onActivityResult under request code 2001.
 */
package com.milavan.cnloginsdk.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.ali.user.mobile.model.RegionInfo;
import com.ali.user.mobile.register.ui.AliUserRegisterChoiceRegionActivity;
import com.milavan.cnloginsdk.R;
import com.milavan.cnloginsdk.config.CNConstants;
import com.milavan.cnloginsdk.network.MtopCNRequest;
import com.milavan.cnloginsdk.network.callback.CNCommonCallBack;
import com.milavan.cnloginsdk.network.responseData.CnAccountUpgradeStrategyDTO;
import com.milavan.cnloginsdk.network.responseData.CnMobileOtherOwner;
import com.milavan.cnloginsdk.network.responseData.CnSnsCode;
import com.milavan.cnloginsdk.ui.activity.AccountUpgradeActivity;
import com.milavan.cnloginsdk.ui.widget.CNCheckSnsCodeInput;
import com.milavan.cnloginsdk.ui.widget.CNMobileInput;
import com.milavan.cnloginsdk.utils.ToastUtil;

import mtopsdk.common.util.TBSdkLog;

public class NewMobileFragment extends CnBaseFragment {
    private static final String TAG = "CnLoginSDK.NewMobileFragment";

    protected static final String ARG_PARAM = "upgradeStrategy";

    /**
     * Number passed to newInstance; shown in the input only when it is not null.
     */
    protected String mSecrityMobile;
    protected CnAccountUpgradeStrategyDTO mCnAccountUpgradeData;
    /**
     * Set only by a successful send. Until then, clicking the check button with a typed code does
     * nothing.
     */
    protected CnSnsCode mCnSnsCode;

    protected CNMobileInput mCNMobileInput;
    protected CNCheckSnsCodeInput mCNCheckSnsCodeInput;
    protected Button checkNewMobileBtn;

    public static NewMobileFragment newInstance(String strategy) {
        NewMobileFragment fragment = new NewMobileFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARG_PARAM, strategy);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mSecrityMobile = getArguments().getString(ARG_PARAM);
        }
    }

    @Override
    protected int getLayoutContent() {
        return R.layout.cnloginsdk_fragment_new_mobile;
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        mCNMobileInput = (CNMobileInput) view.findViewById(R.id.cnloginsdk_new_mobile_input);
        mCNCheckSnsCodeInput = (CNCheckSnsCodeInput) view.findViewById(R.id.cnloginsdk_new_mobile_sns_code_input);
        if (mSecrityMobile != null) {
            mCNMobileInput.setMobile(mSecrityMobile);
        }
        //选择区域按钮监听
        mCNMobileInput.setSelectRegionListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectRegion();
            }
        });

        //发送验证码按钮监听
        mCNCheckSnsCodeInput.setSendSnsCodeListener(mCNMobileInput.getMobileInput(), new CNCheckSnsCodeInput.sendSnsCodeListener() {
            @Override
            public void onSendSuccess(CnSnsCode cnSnsCode) {
                mCnSnsCode = cnSnsCode;
            }

            @Override
            public void onSendFail(int i, String s) {

            }
        });

        checkNewMobileBtn = (Button) view.findViewById(R.id.cnloginsdk_new_mobile_check_btn);
        checkNewMobileBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String snsCode = mCNCheckSnsCodeInput.getSnsCode();
                // An empty code shows a toast and sends no request.
                if (TextUtils.isEmpty(snsCode)) {
                    Toast.makeText(getContext(), "请输入验证码", Toast.LENGTH_SHORT).show();
                } else {
                    if (mCnSnsCode != null) {
                        // Sends the typed code together with the security code returned by the
                        // send request.
                        checkSnsCode(snsCode, mCnSnsCode.getSecurityCode());
                    }
                }
            }
        });
    }

    private void selectRegion() {
        Intent i = new Intent(getActivity(), AliUserRegisterChoiceRegionActivity.class);
        // Started from the fragment, so the result reaches onActivityResult here. Request code 2001
        // must match the case in onActivityResult.
        startActivityForResult(i, 2001);
    }

    private void checkSnsCode(String code, String securityCode) {
        showLoading();
        MtopCNRequest.checkSnsCode(securityCode, code, new CNCommonCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                dismissLoading();
                // The owner check uses the number currently in the input field.
                checkMobileOtherOwner(mCNMobileInput.getMobile());
            }

            @Override
            public void onFailure(int i, String msg) {
                dismissLoading();
                ToastUtil.Show2UI(getActivity(), msg);
            }
        });
    }


    private void checkMobileOtherOwner(String mobile) {
        showLoading();
        MtopCNRequest.checkMobileOtherOwner(mobile, new CNCommonCallBack<CnMobileOtherOwner>() {
            @Override
            public void onSuccess(CnMobileOtherOwner cnMobileOtherOwner) {
                dismissLoading();
                // A non-null result is stored for the bound-account screen before event 16 fires;
                // a null result only hides the loading.
                if (cnMobileOtherOwner != null) {
                    //去绑定帐号页面
                    AccountUpgradeActivity.bindedAccountFragment_CnMobileOtherOwner = cnMobileOtherOwner;
                    if (mFragmentListener != null) {
                        mFragmentListener.onEventHandler(16);
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                dismissLoading();
                // Only this error code leads on to updating the mobile, with forceChange false;
                // any other failure shows its message.
                if (errorCode == CNConstants.MTOP_DATAJSON_IS_NULL_CODE) {
                    upDateMobile(false);
                } else {
                    ToastUtil.Show2UI(getActivity(), msg);
                }
            }
        });
    }

    private void upDateMobile(boolean forceChange) {
        showLoading();
        // The number is saved to the static field before the request, so it is set even if the
        // update then fails; on success event 15 fires.
        AccountUpgradeActivity.mobileAuthFragment_mobile = mCNMobileInput.getMobile();
        MtopCNRequest.updateMobile(mCNMobileInput.getMobile(), forceChange, new CNCommonCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                dismissLoading();
                if (mFragmentListener != null) {
                    mFragmentListener.onEventHandler(15);
                }
            }

            @Override
            public void onFailure(int i, String msg) {
                dismissLoading();
                ToastUtil.Show2UI(getActivity(), msg);
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent regionData) {
        super.onActivityResult(requestCode, resultCode, regionData);
        TBSdkLog.d(TAG, "onActivityResult requestCode:" + requestCode);
        // Results other than RESULT_OK, such as a cancelled picker, leave the region unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 2001:
                    if (regionData != null) {
                        // Reads the picked region from the "region" extra and passes its code to
                        // the mobile input.
                        RegionInfo regionInfo = regionData.getParcelableExtra("region");
                        if (regionInfo != null) {
                            mCNMobileInput.setRegion(regionInfo.code);
                        }
                    }
                    break;
            }
        }
    }
}
