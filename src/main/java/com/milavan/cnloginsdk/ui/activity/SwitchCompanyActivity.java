package com.milavan.cnloginsdk.ui.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.milavan.cnloginsdk.R;
import com.milavan.cnloginsdk.config.CNConstants;
import com.milavan.cnloginsdk.config.CNSDKConfig;
import com.milavan.cnloginsdk.config.CNSessionManager;
import com.milavan.cnloginsdk.network.callback.CNCommonCallBack;
import com.milavan.cnloginsdk.network.responseData.CnCompanyInfo;
import com.milavan.cnloginsdk.network.responseData.CnFullInfo;
import com.milavan.cnloginsdk.network.responseData.CnLoginInfo;
import com.milavan.cnloginsdk.ui.adapter.CompanyListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录时选择公司: 切换到所选公司的员工身份后结束登录；不选择返回则登录取消
 */
public class SwitchCompanyActivity extends BaseActivity {

    private ListView mCompanyList;
    private CompanyListAdapter mAdapter;
    private boolean mFinished = false;

    @Override
    protected int getLayoutContent() {
        return R.layout.cnloginsdk_activity_switchcompany;
    }

    @Override
    protected void initViews() {
        mCompanyList = (ListView) findViewById(R.id.cnloginsdk_switchcompany_list);
        CnFullInfo fullInfo = CNSessionManager.getInstance().getCnFullInfo();
        final List<CnCompanyInfo> companies = fullInfo == null || fullInfo.getCnCompanyInfos() == null
                ? new ArrayList<CnCompanyInfo>() : fullInfo.getCnCompanyInfos();
        mAdapter = new CompanyListAdapter(this, companies, null);
        mCompanyList.setAdapter(mAdapter);
        mCompanyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switchTo(companies.get(position));
            }
        });
    }

    private void switchTo(final CnCompanyInfo companyInfo) {
        showProgress("");
        CNSDKConfig.internalSwitchCompany(getApplicationContext(), companyInfo.getEmployeeId(), new CNCommonCallBack<CnLoginInfo>() {
            @Override
            public void onSuccess(CnLoginInfo data) {
                dismissProgressDialog();
                mFinished = true;
                finish();
                CNSDKConfig.loginSuccessCallback();
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                dismissProgressDialog();
                toast(errorMessage, Toast.LENGTH_SHORT);
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        cancelLogin();
    }

    @Override
    protected void onDestroy() {
        cancelLogin();
        super.onDestroy();
    }

    private void cancelLogin() {
        if (mFinished) {
            return;
        }
        mFinished = true;
        CNSessionManager.getInstance().clear();
        CNSDKConfig.loginFailureCallback(CNConstants.LOGIN_CANCEL_CODE, CNConstants.LOGIN_CANCEL_MSG);
    }
}
