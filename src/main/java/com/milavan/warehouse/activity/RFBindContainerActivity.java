/*
 * Reads a container code from the text field or from mannerCallback and sends it to
 * RFBindContainerPresenter. The presenter answers through mHanlder with bindContainerSuccess,
 * carrying an RFBindContainer, or bindContainerFailed, carrying an error string. On success the
 * activity opens RFBindPackageActivity with the container's code and package count.
 */
package com.milavan.warehouse.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.milavan.common.activity.BaseActivity;
import com.milavan.warehouse.R;
import com.milavan.warehouse.contract.RFBindContainerContract;
import com.milavan.warehouse.netwrok.RFBindContainer;
import com.milavan.warehouse.presenter.RFBindContainerPresenter;

public class RFBindContainerActivity extends BaseActivity {
    private EditText containerEdit;
    RFBindContainerContract.Presenter presenter;
    /**
     * Created on the thread that builds the activity, so handleMessage, and the UI calls it makes,
     * run on the main looper.
     */
    Handler mHanlder = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg == null) {
                return;
            }
            switch (msg.what) {
                case bindContainerSuccess:
                    RFBindContainer container = (RFBindContainer) msg.obj;
                    // A success message with no container object is ignored: there is no feedback
                    // and no navigation.
                    if (container != null) {
                        success();
                        callToRFBindPackage(container.getContainerCode(), container.getPackageNumber());
                    }
                    break;
                case bindContainerFailed:
                    String errorMsg = (String) msg.obj;
                    error(errorMsg);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Same values as the matching codes in RFBindPackageActivity, so RFBindContainerPresenter's
     * messages mean the same thing to both handlers.
     */
    public static final int bindContainerSuccess = 22;
    public static final int bindContainerFailed = 23;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.warehouse_activity_rf);
        // The presenter has to exist before initViews attaches the watcher that calls it.
        this.presenter = new RFBindContainerPresenter(mHanlder);
        initViews();
        setMannerTitle("请输入容器号");
    }

    private void initViews() {
        this.containerEdit = (EditText) findViewById(R.id.inputContainer);
        containerEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable == null) {
                    return;
                }
                String text = editable.toString().trim();
                // Clearing after each send resets the field for the next scan; the clear fires
                // afterTextChanged again with empty text, which this length check ignores.
                if (text.length() > 0) {
                    presenter.scanContainerCode(text);
                    editable.clear();
                }
            }
        });
    }

    @Override
    protected void mannerCallback(String data) {
        super.mannerCallback(data);
        // Input from mannerCallback goes to the same presenter call as text typed into the field.
        presenter.scanContainerCode(data);
    }

    /**
     * Uses the extra keys RFBindPackageActivity reads back in handlerIntentData.
     */
    private void callToRFBindPackage(String code, int number) {
        Intent intent = new Intent(this, RFBindPackageActivity.class);
        intent.putExtra(RFBindPackageActivity.CONTAINER_CODE, code);
        intent.putExtra(RFBindPackageActivity.PACKAGE_NUMBER, number);
        startActivity(intent);
    }

    @Override
    protected void mockJump(Context context) {
        super.mockJump(context);
        // Skips the network step and opens the package screen with a fixed container code and a
        // count of 1.
        callToRFBindPackage("ABB", 1);
    }
}
