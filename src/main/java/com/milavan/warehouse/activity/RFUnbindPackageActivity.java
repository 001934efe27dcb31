/*
 * Unbinds single packages from the container named by the container_code extra. Each entered
 * package code goes straight to RFUnBindContainerPresenter.deleteBind, with no confirmation. Codes
 * come from the inputCode field, trimmed, or from mannerCallback, untrimmed. The presenter's
 * outcome returns through mHanlder as a success or an error message.
 */
package com.milavan.warehouse.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.milavan.common.activity.BaseActivity;
import com.milavan.warehouse.R;
import com.milavan.warehouse.contract.RFUnBindContainerContract;
import com.milavan.warehouse.presenter.RFUnBindContainerPresenter;

public class RFUnbindPackageActivity extends BaseActivity{
    public static final String CONTAINER_CODE = "container_code";
    /**
     * These must match the codes RFUnBindContainerPresenter posts. They equal the values in
     * RFUnBindContainerActivity, which uses the same presenter.
     */
    public static final int unBindSuccess = 18;
    public static final int unBindFailed = 19;
    private String containerCode;
    private RFUnBindContainerContract.Presenter presenter;
    private EditText inputCode;

    /**
     * Bound to the constructing thread. For unBindFailed, obj must hold a String, because it is
     * cast unchecked.
     */
    Handler mHanlder = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                switch (msg.what) {
                    case unBindSuccess:{
                       success("解绑成功");
                    }break;
                    case unBindFailed:{
                        String message = (String) msg.obj;
                        error(message);
                    }break;
                }
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.warehouse_activity_rf_unbindpackage);
        // containerCode stays null when the activity starts without extras, and that null is then
        // passed to every deleteBind call.
        handlerIntentData();
        presenter = new RFUnBindContainerPresenter(mHanlder);
        initViews();
        setMannerTitle("请输入包裹号");
    }

    private void handlerIntentData(){
        Bundle bundle = getIntent().getExtras();
        if(bundle == null){
            return;
        }
        containerCode   = bundle.getString(CONTAINER_CODE);
    }

    private void initViews(){
        inputCode = (EditText)findViewById(R.id.inputCode);
        inputCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s == null) {
                    return;
                }
                String input = s.toString().trim();
                // Only non-blank input is sent, in trimmed form. Clearing the field re-triggers
                // this watcher with empty text, which stops here.
                if(input.length() > 0){
                    presenter.deleteBind(containerCode,input);
                    s.clear();
                }
            }
        });
    }

    @Override
    protected void mannerCallback(String result) {
        super.mannerCallback(result);
        // Sent without trimming or an emptiness check.
        presenter.deleteBind(containerCode,result);
    }
}
