/*
 * Unbinds the packages of a container after a confirmation dialog, in a mode chosen by intent
 * extras. With cp_delete set, the entered code goes to RFUnBindContainerPresenter.deleteBind
 * together with the container code. With pre_delete set, it goes to
 * RFPreUnBindContainerPresenter.unBindContainer together with the transfer id. Both presenters
 * post to mHanlder, which shows success or error from the message code. Input from the edit field
 * and from mannerCallback is handled alike. If both flags are set, one input opens two dialogs. If
 * neither is set, the input is dropped.
 */
package com.milavan.warehouse.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.milavan.common.activity.BaseActivity;
import com.milavan.common.view.NoticeDialog;
import com.milavan.warehouse.R;
import com.milavan.warehouse.contract.RFPreUnContainerContract;
import com.milavan.warehouse.contract.RFUnBindContainerContract;
import com.milavan.warehouse.presenter.RFPreUnBindContainerPresenter;
import com.milavan.warehouse.presenter.RFUnBindContainerPresenter;

public class RFUnBindContainerActivity extends BaseActivity{
    /**
     * Filled from the extras in handlerIntentData. They stay null or false when the activity
     * starts without extras.
     */
    private String containerCode;
    private boolean isPreDelete;
    private boolean isCpDelete;
    private Long transferId;
    private RFUnBindContainerContract.Presenter presenter;
    private EditText inputContainer;
    private RFPreUnContainerContract.Presenter  prePresenter;
    public static final String CONTAINER_CODE = "container_code";
    public static final String PRE_DELETE  = "pre_delete";
    public static final String CP_DELETE = "cp_delete";
    public static final String TRANSFER_ID = "transfer_id";

    /**
     * Shared by both presenters and bound to the thread that constructs the activity. Both failure
     * codes expect a String in obj.
     */
    Handler mHanlder = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                switch (msg.what) {
                    case unBindSuccess:{
                        success("解定成功");
                    }break;
                    case unBindFailed:{
                        String message = (String) msg.obj;
                        error(message);
                    }break;
                    case unContainerSuccess:{
                       success("删除容器成功");
                    }break;
                    case unContainerFailed:{
                        String message = (String) msg.obj;
                        error(message);
                    }break;
                }
            }
        }
    };
    /**
     * Codes 18 and 19 come from the unbind presenter and 24 and 25 from the pre-container
     * presenter, so the shared handler can tell the two sources apart.
     */
    public static final int unBindSuccess = 18;
    public static final int unBindFailed = 19;
    public static final int unContainerSuccess = 24;
    public static final int unContainerFailed = 25;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the presenters and dialogs are created, so the mode flags are set before any
        // input can arrive.
        handlerIntentData();
        setContentView(R.layout.warehouse_activity_rf);

        presenter = new RFUnBindContainerPresenter(mHanlder);
        prePresenter = new RFPreUnBindContainerPresenter(mHanlder);

        initViews();
        setMannerTitle("请输入容器号");
    }

    private void handlerIntentData(){
        Bundle bundle = getIntent().getExtras();
        if(bundle == null){
            return;
        }
        containerCode   = bundle.getString(CONTAINER_CODE);
        isPreDelete     = bundle.getBoolean(PRE_DELETE);
        isCpDelete      = bundle.getBoolean(CP_DELETE);
        // getLong returns 0 when the key is missing, so transferId is never null once a bundle
        // exists.
        transferId      = bundle.getLong(TRANSFER_ID);
    }

    private void initViews(){
        inputContainer = (EditText)findViewById(R.id.inputContainer);
        inputContainer.addTextChangedListener(new TextWatcher() {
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
                // The trimmed text is sent here, whereas mannerCallback passes its result
                // untrimmed.
                String input = s.toString().trim();
                if(input.length() > 0){
                    if(isCpDelete){
                        noticeUnbind(input);
                    }
                    if(isPreDelete){
                        noticePreUnbind(input);
                    }
                    // The input is cleared whatever the mode flags are. The watcher call this
                    // triggers sees empty text and stops at the length check.
                    s.clear();
                }
            }
        });
    }

    @Override
    protected void mannerCallback(String result) {
        super.mannerCallback(result);
        // There is no emptiness check here, so an empty result still opens the dialog.
        if(isCpDelete){
            noticeUnbind(result);
        }
        if(isPreDelete){
            noticePreUnbind(result);
        }
    }

    /**
     * packageCode is final so the listener can use it later. Only position 0, the first button
     * added ("解绑"), sends the request; any other position does nothing here.
     */
    private void noticeUnbind(final String packageCode){
        NoticeDialog noticeDialog = new NoticeDialog(this, new NoticeDialog.NoticeDialogListener() {
            @Override
            public void onClick(View view, int pos) {
                if (0 == pos) {
                    presenter.deleteBind(containerCode,packageCode);
                }
            }
        });
        noticeDialog.setNoticeText("是否确认解绑该容器下的所有包裹?");
        noticeDialog.addNoticeButton("解绑");
        noticeDialog.addNoticeButton("取消");
        noticeDialog.show();
    }

    private void noticePreUnbind(final String packageCode){
        NoticeDialog noticeDialog = new NoticeDialog(this, new NoticeDialog.NoticeDialogListener() {
            @Override
            public void onClick(View view, int pos) {
                if (0 == pos) {
                    // transferId is auto-unboxed here, so it must have been set from the extras.
                    prePresenter.unBindContainer(transferId,packageCode);
                }
            }
        });
        noticeDialog.setNoticeText("是否确认解绑该容器下的所有包裹?");
        noticeDialog.addNoticeButton("解绑");
        noticeDialog.addNoticeButton("取消");
        noticeDialog.show();
    }

}
