/*
 * Lets the user pick one of several phone numbers, passed in as a string extra, and submit it as
 * the account's corrected mobile. Clicking a list row records its number in mMobile and marks only
 * that row as selected. The next button requires a pick, shows an SMS confirmation dialog and, on
 * confirm, sends the correction request. On success a dialog reports the new number, and
 * dismissing it sends a local broadcast announcing the change before the activity closes. A
 * separate button leads to identity verification instead of picking from the list.
 */
package com.milavan.cnloginsdk.ui.correctMobile;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.milavan.cnloginsdk.R;
import com.milavan.cnloginsdk.broadcast.CNLoginAction;
import com.milavan.cnloginsdk.config.CNSDKConfig;
import com.milavan.cnloginsdk.network.callback.CNCommonCallBack;
import com.milavan.cnloginsdk.ui.activity.BaseActivity;
import com.milavan.cnloginsdk.ui.widget.CNCheckSnsCodeInput;
import com.milavan.cnloginsdk.utils.DialogUtil;
import com.milavan.cnloginsdk.utils.ToastUtil;
import com.taobao.login4android.Login;

import java.util.ArrayList;

import mtopsdk.common.util.TBSdkLog;

public class ConfirmMobileActivity extends BaseActivity {

    private static final String TAG           = "CnLoginSDK.ConfirmMobileActivity";
    /**
     * This default is used when the intent has no usable "data" extra, so the adapter is never
     * given a null string.
     */
    protected String            mMobileDatas  = "[]";
    protected ListView          mListView;
    protected Button            nextBtn;
    protected String            mMobile;
    protected CNCheckSnsCodeInput mSmsCodeInput;
    protected TextView          newMobileBtn;
    protected ConfirmMobileAdapter mConfirmMobileAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutContent() {
        return R.layout.cnloginsdk_activity_correctmobile_confirmmobile;
    }

    @Override
    protected void initViews() {

        if (getIntent() != null) {
            String data = getIntent().getStringExtra("data");
            // Only strings longer than two characters replace the default. "[]" has length 2 and
            // is ignored, as are null and empty strings.
            if (data != null && data.length() > 2) {
                mMobileDatas = data;
            }

            TBSdkLog.d(TAG, mMobileDatas);
        }

        nextBtn = (Button) findViewById(R.id.cnloginsdk_confirmMobile_nextBtn);
        newMobileBtn = (TextView) findViewById(R.id.cnloginsdk_confirmMobile_newMobileBtn);
        mListView = (ListView) findViewById(R.id.cnloginsdk_confirmMobile_list);
        mSmsCodeInput = (CNCheckSnsCodeInput) findViewById(R.id.cnloginsdk_dialog_sms_code_input);


        new ArrayList<>();
        // The adapter gets the raw string and supplies the row items that the click listener later
        // reads and marks.
        mConfirmMobileAdapter = new ConfirmMobileAdapter(this, mMobileDatas);
        mListView.setAdapter(mConfirmMobileAdapter);


        initListeners();
    }

    protected void initListeners() {

        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mMobile is set only by a row click, so until a row is chosen the button just
                // shows a warning.
                if (TextUtils.isEmpty(mMobile)) {
                    Toast.makeText(ConfirmMobileActivity.this, "请选择手机号码", Toast.LENGTH_SHORT).show();
                    return;
                }

                DialogUtil dialogUtil = new DialogUtil(ConfirmMobileActivity.this);
                dialogUtil.showAlertSmsDialog("验证码确认", mMobile, "确定", "取消", false,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // This runs only from the dialog's confirm button, because the
                                // cancel side gets no listener.
                                correctMobile();
                            }
                        }, null);
            }
        });

        newMobileBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtil dialogUtil = new DialogUtil(ConfirmMobileActivity.this);
                dialogUtil.showAlertTextDialog("核身提示", "为了保障您的账号安全，请完成身份核验，以确保是您本人操作。", "去核身", "取消", false,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The scene is stored in the static SDK config field before
                                // navigating. This screen then finishes instead of waiting for a
                                // result.
                                CNSDKConfig.mScene = "h5_sms_alipay_face_verify_check";
                                Login.navToIVByScene(getApplicationContext(), "h5_sms_alipay_face_verify_check");
                                finish();
                            }
                        }, null);
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every row is cleared first so that exactly one row is selected after the click.
                // notifyDataSetChanged then redraws all rows with the new state.
                for (int i = 0; i < parent.getCount(); i++) {
                    mConfirmMobileAdapter.getItem(i).setSelected(false);
                }
                mMobile = mConfirmMobileAdapter.getItem(position).getMobile();
                mConfirmMobileAdapter.getItem(position).setSelected(true);
                mConfirmMobileAdapter.notifyDataSetChanged();
            }
        });
    }

    protected void correctMobile() {
        MtopCNCorrectDataRequest.correctMobile(this, mMobile, new CNCommonCallBack<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                // The success text is a format string resource, and the chosen number is
                // substituted into it.
                String description = ConfirmMobileActivity.this.getResources().getString(R.string.cnloginsdk_correctmobile_confirmmobile_success_desc);
                description = String.format(description, mMobile);
                DialogUtil dialogUtil = new DialogUtil(ConfirmMobileActivity.this);
                dialogUtil.showAlertTextDialog("修改成功提示", description, "知道了", null, false,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // 广播手机号修改成功
                                Intent intent = new Intent(
                                        CNLoginAction.CN_NOTIFY_CORRECT_MOBILE_SUCCESS.name());
                                // The action is the enum constant's name, so receivers must
                                // register for that exact string. LocalBroadcastManager delivers
                                // it only within this app's process.
                                LocalBroadcastManager.getInstance(
                                        ConfirmMobileActivity.this.getApplicationContext())
                                        .sendBroadcast(intent);
                                ConfirmMobileActivity.this.finish();

                            }
                        }, null);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                // On failure the screen stays open with the selection intact, so the user can
                // confirm again.
                ToastUtil.Show2UI(ConfirmMobileActivity.this, errorMsg);
            }
        });
    }
}
