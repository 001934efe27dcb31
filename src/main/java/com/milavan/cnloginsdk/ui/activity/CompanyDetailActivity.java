/*
 * Shows the company held by CNSDKConfig and lets the user switch the session to it. onCreate
 * installs a message handler, and then the base onCreate calls initViews, which binds the views
 * and runs initDatas and initListeners in that order. initDatas fills the fields and, when the
 * shown employee id equals the session's, hides the switch button in favour of a current-company
 * label. The switch button calls switchCompany, whose callbacks post messages that dismiss the
 * progress dialog and, on success, finish the page after an OK result has been set.
 */
package com.milavan.cnloginsdk.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.milavan.cnloginsdk.R;
import com.milavan.cnloginsdk.config.CNSDKConfig;
import com.milavan.cnloginsdk.config.CNSessionManager;
import com.milavan.cnloginsdk.network.callback.CNCommonCallBack;
import com.milavan.cnloginsdk.network.responseData.CnCompanyInfo;
import com.milavan.cnloginsdk.network.responseData.CnLoginInfo;
import com.milavan.cnloginsdk.ui.widget.CNTitleBar;
import com.milavan.cnloginsdk.utils.ToastUtil;

import java.util.Map;

/*
 * 公司信息详情页面及切换公司页面
 */

public class CompanyDetailActivity extends BaseActivity{

    private static final String TAG = "CnloginSDK.CompanyDetailActivity";
    protected CNTitleBar mTitleBar;
    protected TextView  mCompanyName;
    protected TextView  mOrganization;
    protected TextView  mWorKNo;
    protected TextView  mStation;
    protected TextView  mSwitchBtn;
    protected TextView  mCurrentCompany;
    protected TextView  mDesc;
    protected String mCompanyNameText;

    /**
     * 当前展示公司对应的员工id，切换公司时使用
     */
    protected Long mEmployeeId;

    /**
     * Message codes handled by mMsgHandler: FINISH_ACTIVITY closes the page and DIALOG_CLOSE_CODE
     * dismisses the progress dialog.
     */
    protected static final int FINISH_ACTIVITY = 1007;
    protected static final int DIALOG_CLOSE_CODE = 1006;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Created before super.onCreate, which runs initViews, so the handler exists before any
        // listener can start a switch; because it is built on the main thread, it delivers the
        // callback's messages on that thread.
        mMsgHandler = new MsgHandler(this) {
            @Override
            public void handleMessage(Message msg) {
                // Messages that arrive after the activity has been collected are dropped.
                if (getActivity() != null) {
                    switch (msg.what) {
                        case FINISH_ACTIVITY:
                            finish();
                            break;
                        case DIALOG_CLOSE_CODE:
                            dismissProgressDialog();
                            break;
                        default:
                            break;
                    }
                }
            }
        };
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutContent() {
        return R.layout.cnloginsdk_activity_companydetail;
    }

    @Override
    protected void initViews() {
        mTitleBar = (CNTitleBar)findViewById(R.id.cnloginsdk_companydetail_titlebar);
        mCompanyName = (TextView)findViewById(R.id.cnloginsdk_companydetail_companyname);
        mOrganization = (TextView)findViewById(R.id.cnloginsdk_companydetail_organization);
        mWorKNo = (TextView)findViewById(R.id.cnloginsdk_companydetail_workno);
        mStation = (TextView)findViewById(R.id.cnloginsdk_companydetail_station);
        mSwitchBtn = (TextView)findViewById(R.id.cnloginsdk_companydetail_switch);
        mDesc = (TextView)findViewById(R.id.cnloginsdk_companydetail_desc);
        mCurrentCompany = (TextView)findViewById(R.id.cnloginsdk_companydetail_current);
        initDatas();
        initListeners();
    }

    @Override
    protected void initDatas() {
        // The company data comes from CNSDKConfig, not from the intent; the intent is only checked
        // for null.
        if(getIntent()!=null) {
            CnCompanyInfo companyInfo = CNSDKConfig.getCnCompanyInfo();
            if(companyInfo!=null) {
                String descText = String.format(getResources().getString(R.string.cnloginsdk_companydetail_desc),
                        companyInfo.getEnterpriseName(),companyInfo.getEnterpriseName());
                // mEmployeeId and mCompanyNameText are kept for switchCompany and its success
                // toast.
                mEmployeeId = companyInfo.getEmployeeId();
                mCompanyNameText = companyInfo.getEnterpriseName();
                // Each field is set only when its value is non-null; otherwise the view keeps its
                // layout text.
                if(companyInfo.getEnterpriseName()!=null) {
                    mCompanyName.setText(companyInfo.getEnterpriseName());
                }
                if(companyInfo.getDepartmentName()!=null) {
                    mOrganization.setText(companyInfo.getDepartmentName());
                }
                if(companyInfo.getEmployeeNo()!=null) {
                    mWorKNo.setText(companyInfo.getEmployeeNo());
                }
                if(companyInfo.getDutyName()!=null) {
                    mStation.setText(companyInfo.getDutyName());
                }
                mDesc.setText(descText);
                Long currentEnterpriseId = CNSessionManager.getInstance().getCnEmployeeId();
                // Compares unboxed values because == on two Long objects compares references; for
                // example, 42 and 42 match, so the current-company label shows and the switch
                // button is hidden, while a null on either side leaves visibility as the layout
                // sets it.
                if(mEmployeeId!=null && currentEnterpriseId!=null &&
                        mEmployeeId.longValue()==currentEnterpriseId.longValue()) {
                    mCurrentCompany.setVisibility(View.VISIBLE);
                    mSwitchBtn.setVisibility(View.GONE);
                }
            }

        }
    }
    protected void initListeners() {
        mSwitchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchCompany();
            }
        });
    }

    /*
     * 调用切换公司接口，成功后返回结果并关闭页面
     */
    protected void switchCompany() {
        // Passes the stored employee id to CNSDKConfig; both callbacks post to mMsgHandler instead
        // of touching the page directly.
        CNSDKConfig.switchCompany(getApplicationContext(), mEmployeeId, new CNCommonCallBack<CnLoginInfo>() {
            @Override
            public void onSuccess(CnLoginInfo data) {
                mMsgHandler.sendEmptyMessage(DIALOG_CLOSE_CODE);
                // The result intent targets UserInfoActivity unless the UI class map registers a
                // replacement under the key "UserInfo".
                Class userInfoActivityClass = UserInfoActivity.class;
                Map<String,Class> classMap = CNSDKConfig.getUIClassMap();
                if(classMap!=null && classMap.get("UserInfo")!=null) {
                    userInfoActivityClass = classMap.get("UserInfo");
                }
                Intent intent = new Intent(CompanyDetailActivity.this,userInfoActivityClass);
                // setResult runs before FINISH_ACTIVITY is posted, so the result is in place when
                // finish is handled.
                setResult(Activity.RESULT_OK,intent);
                mMsgHandler.sendEmptyMessage(FINISH_ACTIVITY);
                // If mCompanyNameText is null, string concatenation shows the word null after the
                // prefix.
                ToastUtil.Show2UI(CompanyDetailActivity.this,"已切换到" + mCompanyNameText);
            }


            @Override
            public void onFailure(int code, String msg) {
                mMsgHandler.sendEmptyMessage(DIALOG_CLOSE_CODE);
                ToastUtil.Show2UI(CompanyDetailActivity.this,msg);
            }
        });

    }
}
