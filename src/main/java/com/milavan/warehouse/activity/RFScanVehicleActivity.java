/*
 * Takes a dispatch-sheet code, either typed into the input field or delivered through
 * mannerCallback, and passes it to an RFVehicleAssignmentPresenter. The presenter reports back by
 * posting a message to mHanlder. On success, the returned VehicleAssignment goes to
 * RFScanPreHandContainerActivity as the serializable extra "vehicle_info". On failure, the message
 * string is shown through error. The presenter is created in onCreate with mHanlder, which already
 * exists then because it is a field initializer.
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
import android.widget.TextView;

import com.milavan.common.activity.BaseActivity;
import com.milavan.one.hybrid.common.utils.Log;
import com.milavan.warehouse.R;
import com.milavan.warehouse.contract.RFPreTransferContract;
import com.milavan.warehouse.netwrok.VehicleAssignment;
import com.milavan.warehouse.presenter.RFVehicleAssignmentPresenter;

public class RFScanVehicleActivity extends BaseActivity{

    private EditText vehicleEditText;
    private RFPreTransferContract.Presenter presenter;
    /**
     * Created during construction without a Looper argument, so it binds to the constructing
     * thread and runs handleMessage there. The presenter must put a VehicleAssignment in obj for
     * scanVehicleSuccess and a String for scanVehicleFailed, because both are cast unchecked.
     */
    Handler mHanlder = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                Log.e("mHandler","sssssssssssssssssssss---");
                switch (msg.what) {
                    case scanVehicleSuccess:{
                        success();
                        VehicleAssignment vehicleAssignment = (VehicleAssignment) msg.obj;
                        callToPreContainer(vehicleAssignment);
                    }break;
                    case scanVehicleFailed:{
                        String message = (String) msg.obj;
                        error(message);
                    }break;
                }
            }
        }
    };

    /**
     * The two codes the presenter posts. They must differ for the switch to route a message to the
     * right branch.
     */
    public final static int scanVehicleSuccess = 48;
    public final static int scanVehicleFailed = 49;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.warehouse_activity_rf);
        TextView text = findViewByIdT(R.id.text);
        text.setText("请扫描派车单");
        presenter = new RFVehicleAssignmentPresenter(mHanlder);
        setMannerTitle("请输入派车单");
        initViews();
    }

    private void initViews(){
        vehicleEditText = (EditText)findViewById(R.id.inputContainer);
        vehicleEditText.addTextChangedListener(new TextWatcher() {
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
                // Sends the untrimmed text once it contains any non-whitespace. The clear below
                // triggers this watcher again with empty text, which this check skips, so each
                // input is submitted once.
                if(s.toString().trim().length() > 0){
                    presenter.scanVehicleAssignment(s.toString());
                    s.clear();
                }
            }
        });
    }

    @Override
    protected void mannerCallback(String result) {
        super.mannerCallback(result);
        // Manually entered results skip the emptiness check and go to the presenter unchanged.
        presenter.scanVehicleAssignment(result);
    }

    /**
     * The key "vehicle_info" is what the next screen has to read the assignment back under.
     */
    private void callToPreContainer(VehicleAssignment vehicleInfo){
        Intent intent = new Intent();
        intent.setClass(this, RFScanPreHandContainerActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("vehicle_info", vehicleInfo);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    protected void mockJump(Context context) {
        super.mockJump(context);
        // Opens the next screen with an empty VehicleAssignment without calling the presenter.
        VehicleAssignment vehicleAssignment = new VehicleAssignment();
        callToPreContainer(vehicleAssignment);
    }
}
