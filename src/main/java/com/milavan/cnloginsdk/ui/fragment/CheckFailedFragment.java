/*
 * Shows a failure screen after an identity, mobile or account check is rejected. A numeric tip
 * code picks one fixed message for the tip text, and a flag relabels the single button as logout.
 * The factory stores both values in the arguments, onCreate reads them back into fields, and
 * initViews, which runs after that, builds the view from them. A button press is passed to the
 * attached listener as event 6, and the host decides what happens next.
 */
package com.milavan.cnloginsdk.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.milavan.cnloginsdk.R;

public class CheckFailedFragment extends CnBaseFragment {

    protected Button checkFailedBtn;
    protected TextView tipView;
    private static final String TAG = "CnLoginSDK.CheckFailedFragment";

    protected static final String ARG_PARAM = "tipType";
    protected static final String ARG_PARAM2 = "isForceUpgrade";
    /**
     * Tip code read from the arguments. It stays 0 when no arguments were set, and 0 matches none
     * of the codes below, so the layout's own tip text is kept.
     */
    protected int mTipType;
    protected boolean isForceUpgrade;
	/**
	 * Codes 1 to 11 are each matched to one message in initViews. The trailing comment on each
	 * message string gives its code, so a new code needs a constant, a string and a branch.
	 */
	public static final int CHECK_IDCARD_FAILED_CODE = 1;
	public static final int ALIPAY_IDCARD_NOT_SAME_CODE = 6;
	public static final int UNBIND_MOBILE_CODE = 3;
	public static final int MOBILE_CHECK_FAILED_CODE = 4;
	public static final int CHANG_BIND_ALIPAY_FAILED_CODE = 5;
	public static final int ACCOUNT_UNBIND_MOBILD_CODE = 10;
	public static final int BUC_ACCOUN_CODE = 7;
	public static final int CHANG_BIND_ALIPAY_FAILED_IDCARD_CODE = 2;
	public static final int CHANG_BIND_ALIPAY_EXIST_ACCOUNT_CODE = 11;
    public static final int UNSELECT_ACCOUNT_CODE = 8;
    public static final int MULTI_ACCOUNT_CODE = 9;
    /**
     * Messages shown in the tip view, one per code. Each ends with a contact line for follow-up.
     */
    private static final String CHECK_IDCARD_FAILED = "很遗憾，本次身份验证未通过，请确认是本人操作。如有疑问，请联系客服4001234567";//1
    private static final String ALIPAY_IDCARD_NOT_SAME = "当前支付宝与您登录的账号身份信息不一致，请使用身份证信息一致的支付宝校验。如有疑问，请联系客服4001234567";//6
    private static final String CHANG_BIND_ALIPAY_FAILED = "支付宝换绑失败，请稍后再试。如有疑问，请联系客服4001234567";//5
    private static final String UNBIND_MOBILE = "检测到该账号未绑定手机号，存在安全风险，不允许更换支付宝。如有疑问，请联系客服4001234567";//3
    private static final String MOBILE_CHECK_FAILED = "手机号核验失败，请确认是本人操作。如有疑问，请联系客服4001234567";//4
    private static final String CHANG_BIND_ALIPAY_FAILED_IDCARD = "支付宝换绑失败，只允许绑定身份证信息一致的支付宝账号。如有疑问，请联系客服4001234567";//2
    private static final String BUC_ACCOUN = "经核实，您是阿里小二，请使用BUC账号登录。如有疑问，请联系安全同学小明";//7
    private static final String UNSELECT_ACCOUNT = "因您未选择任何账号，本次升级失败。如有疑问，请联系客服4001234567";//8
    private static final String MULTI_ACCOUNT = "因您在该企业下有多个员工身份，本次升级失败。如有疑问，请联系客服4001234567";//9
    private static final String ACCOUNT_UNBIND_MOBILD = "检测到该账号未绑定手机号，存在安全风险，本次升级失败。如有疑问，请联系客服4001234567";//10
    private static final String CHANG_BIND_ALIPAY_EXIST_ACCOUNT = "检测到换绑的支付宝已经绑定了其他菜鸟账号，本次升级失败。如有疑问，请联系客服4001234567";//11

    /**
     * tipType is the tip code and forceUpgrade makes the button read as logout. Both are stored in
     * the arguments so they survive re-creation of the fragment.
     */
    public static CheckFailedFragment newInstance(int tipType, boolean forceUpgrade) {
        CheckFailedFragment fragment = new CheckFailedFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM, tipType);
        args.putBoolean(ARG_PARAM2, forceUpgrade);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Android re-creates fragments through this no-argument constructor, so the tip code and flag
     * travel in the arguments bundle instead of constructor parameters.
     */
    public CheckFailedFragment() {
        // Required empty public constructor
    }

    @Override
    protected int getLayoutContent() {
    	return R.layout.cnloginsdk_fragment_check_failed;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, both fields keep their defaults: code 0 and a button that is not
        // relabelled.
        if (getArguments() != null) {
            mTipType = getArguments().getInt(ARG_PARAM);
            isForceUpgrade = getArguments().getBoolean(ARG_PARAM2);
        }
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        tipView = (TextView)view.findViewById(R.id.cnloginsdk_check_failed_tip);
        // Each code picks exactly one message. A code outside 1 to 11, such as 0 or 12, falls
        // through every branch and leaves the tip text as the layout set it.
        if (mTipType == CHECK_IDCARD_FAILED_CODE) {
            tipView.setText(CHECK_IDCARD_FAILED);
        } else if (mTipType == CHANG_BIND_ALIPAY_FAILED_IDCARD_CODE) {
            tipView.setText(CHANG_BIND_ALIPAY_FAILED_IDCARD);
        } else if (mTipType == UNBIND_MOBILE_CODE) {
            tipView.setText(UNBIND_MOBILE);
        } else if (mTipType == MOBILE_CHECK_FAILED_CODE) {
            tipView.setText(MOBILE_CHECK_FAILED);
        } else if (mTipType == CHANG_BIND_ALIPAY_FAILED_CODE) {
            tipView.setText(CHANG_BIND_ALIPAY_FAILED);
        } else if (mTipType == ALIPAY_IDCARD_NOT_SAME_CODE) {
            tipView.setText(ALIPAY_IDCARD_NOT_SAME);
        } else if (mTipType == BUC_ACCOUN_CODE) {
            tipView.setText(BUC_ACCOUN);
        }else if (mTipType == UNSELECT_ACCOUNT_CODE) {
			tipView.setText(UNSELECT_ACCOUNT);
		}else if (mTipType == MULTI_ACCOUNT_CODE) {
			tipView.setText(MULTI_ACCOUNT);
		}else if (mTipType == ACCOUNT_UNBIND_MOBILD_CODE) {
			tipView.setText(ACCOUNT_UNBIND_MOBILD);
		}else if (mTipType == CHANG_BIND_ALIPAY_EXIST_ACCOUNT_CODE) {
			tipView.setText(CHANG_BIND_ALIPAY_EXIST_ACCOUNT);
		}

        checkFailedBtn = (Button)view.findViewById(R.id.cnlogisdk_continue_login_btn);
        // Only the forced-upgrade case relabels the button as logout. In either case the click
        // sends the same event.
        if (isForceUpgrade) {
            checkFailedBtn.setText("退出登录");
        }
        checkFailedBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is inherited and can be null if the host never set one; then the
                // press does nothing.
                if (mFragmentListener != null) {
                    mFragmentListener.onEventHandler(6);
                }
            }
        });

    }

}
