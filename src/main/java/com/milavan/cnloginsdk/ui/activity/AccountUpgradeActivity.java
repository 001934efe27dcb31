package com.milavan.cnloginsdk.ui.activity;

import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.Toast;

import com.milavan.cnloginsdk.CNLoginManager;
import com.milavan.cnloginsdk.R;
import com.milavan.cnloginsdk.config.CNConstants;
import com.milavan.cnloginsdk.config.CNSDKConfig;
import com.milavan.cnloginsdk.config.CNSessionManager;
import com.milavan.cnloginsdk.network.MtopCNRequest;
import com.milavan.cnloginsdk.network.callback.CNCommonCallBack;
import com.milavan.cnloginsdk.network.responseData.CnAccountsInfo;
import com.milavan.cnloginsdk.network.responseData.CnFullInfo;
import com.milavan.cnloginsdk.network.responseData.CnLoginInfo;
import com.milavan.cnloginsdk.network.responseData.CnMobileOtherOwner;
import com.milavan.cnloginsdk.network.responseData.CnUserInfo;
import com.milavan.cnloginsdk.ui.fragment.CheckFailedFragment;
import com.milavan.cnloginsdk.ui.fragment.CnBaseFragment;
import com.milavan.cnloginsdk.ui.fragment.MobileAuthFragment;
import com.milavan.cnloginsdk.ui.fragment.MultiAccountFragment;
import com.milavan.cnloginsdk.ui.fragment.NewMobileFragment;

import java.util.ArrayList;

/**
 * 员工账号升级: 校验绑定手机号(可换绑)，处理手机号已属于其他账号的情况。完成后继续登录；
 * 强制升级未完成则退出登录，非强制时可跳过继续登录。
 */
public class AccountUpgradeActivity extends BaseActivity implements CnBaseFragment.FragmentListener {

    public static String mobileAuthFragment_mobile;
    public static CnAccountsInfo multiAccountFragment_CnAccountsInfo;
    public static CnMobileOtherOwner bindedAccountFragment_CnMobileOtherOwner;

    private boolean mForce;
    private boolean mFinished = false;

    @Override
    protected int getLayoutContent() {
        return R.layout.cnloginsdk_activity_account_upgrade;
    }

    @Override
    protected void initViews() {
        CnLoginInfo loginInfo = CNSessionManager.getInstance().getCnLoginInfo();
        mForce = loginInfo != null && loginInfo.getExt() != null
                && CNSDKConfig.FORCE_ACCOUNT_UPGRADE.equals(loginInfo.getExt().get("employeeAccountNeedUpgrade"));
        showProgress("");
        CNLoginManager.asyncCnUserInfo(getApplicationContext(), new CNCommonCallBack<CnUserInfo>() {
            @Override
            public void onSuccess(CnUserInfo userInfo) {
                dismissProgressDialog();
                String mobile = userInfo == null ? null : userInfo.getSecurityMobile();
                if (TextUtils.isEmpty(mobile)) {
                    show(CheckFailedFragment.newInstance(CheckFailedFragment.ACCOUNT_UNBIND_MOBILD_CODE, mForce));
                } else {
                    show(MobileAuthFragment.newInstance(mobile, true, false));
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                dismissProgressDialog();
                toast(errorMessage, Toast.LENGTH_SHORT);
                endLogin(false, errorCode, errorMessage);
            }
        });
    }

    private void show(Fragment fragment) {
        if (fragment instanceof CnBaseFragment) {
            ((CnBaseFragment) fragment).setFragmentListener(this);
        }
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.cnloginsdk_account_upgrade_container, fragment).commitAllowingStateLoss();
    }

    @Override
    public void onEventHandler(int event) {
        switch (event) {
            case 6:
                // 失败页的按钮: 强制升级时退出登录，否则跳过升级继续登录
                endLogin(!mForce, CNConstants.LOGIN_FAILED_CODE, "账号升级未完成");
                break;
            case 10:
            case 15:
                endLogin(true, 0, null);
                break;
            case 11:
                show(CheckFailedFragment.newInstance(CheckFailedFragment.MOBILE_CHECK_FAILED_CODE, mForce));
                break;
            case 12:
                show(CheckFailedFragment.newInstance(CheckFailedFragment.UNSELECT_ACCOUNT_CODE, mForce));
                break;
            case 16:
                ArrayList<CnAccountsInfo> accounts = new ArrayList<CnAccountsInfo>();
                CnMobileOtherOwner owner = bindedAccountFragment_CnMobileOtherOwner;
                CnAccountsInfo other = new CnAccountsInfo();
                other.setAccountId(owner.getAccountId());
                other.setNick(owner.getNick());
                other.setMobile(owner.getMobile());
                accounts.add(other);
                CnAccountsInfo mine = new CnAccountsInfo();
                mine.setAccountId(String.valueOf(CNSessionManager.getInstance().getCnAccountId()));
                CnUserInfo userInfo = CNSessionManager.getInstance().getCnUserInfo();
                mine.setNick(userInfo == null ? null : userInfo.getName());
                accounts.add(mine);
                show(MultiAccountFragment.newInstance(accounts));
                break;
            case 17:
                show(MobileAuthFragment.newInstance(mobileAuthFragment_mobile, false, true));
                break;
            case 18:
                show(CheckFailedFragment.newInstance(CheckFailedFragment.MULTI_ACCOUNT_CODE, mForce));
                break;
            case 19:
                show(CheckFailedFragment.newInstance(CheckFailedFragment.CHANG_BIND_ALIPAY_EXIST_ACCOUNT_CODE, mForce));
                break;
            case 20:
                show(NewMobileFragment.newInstance(mobileAuthFragment_mobile));
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        endLogin(!mForce, CNConstants.LOGIN_CANCEL_CODE, CNConstants.LOGIN_CANCEL_MSG);
    }

    @Override
    protected void onDestroy() {
        endLogin(!mForce, CNConstants.LOGIN_CANCEL_CODE, CNConstants.LOGIN_CANCEL_MSG);
        super.onDestroy();
    }

    /**
     * 结束挂起的登录: 成功时取全量信息(需要时选择公司)后回调成功；失败时退出登录并回调失败
     */
    private void endLogin(boolean success, final int errorCode, final String errorMessage) {
        if (mFinished) {
            return;
        }
        mFinished = true;
        if (!isFinishing()) {
            finish();
        }
        final android.content.Context context = getApplicationContext();
        if (success) {
            CNSDKConfig.internalCnFullInfo(context, new CNCommonCallBack<CnFullInfo>() {
                @Override
                public void onSuccess(CnFullInfo cnFullInfo) {
                    if (!CNSDKConfig.navSwitchCompany(context, cnFullInfo)) {
                        CNSDKConfig.loginSuccessCallback();
                    }
                }

                @Override
                public void onFailure(int code, String msg) {
                    CNSDKConfig.loginFailureCallback(code, msg);
                }
            });
        } else {
            CNLoginManager.logout(null);
            CNSDKConfig.loginFailureCallback(errorCode, errorMessage);
        }
    }
}
