/*
 * Runs a pre-handover session for the vehicle assignment passed in the intent. It queries the
 * assignment again, binds each scanned container code to the transfer, and lets the user finish or
 * cancel that transfer. Four presenters share one handler. Each posts a result code with either a
 * result object or an error string in msg.obj, and the handler switches between three panels:
 * vehicle info with the scan area, a compact scan view with weight and volume, and a full detail
 * view. transferId starts out as the assignment's value and is replaced by the one returned from
 * each successful bind; bind, finish and cancel requests all send it.
 */
package com.milavan.warehouse.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.milavan.common.activity.BaseActivity;
import com.milavan.common.view.BottomDialog;
import com.milavan.common.view.BottomView;
import com.milavan.warehouse.R;
import com.milavan.warehouse.contract.RFPreCancelTransferContract;
import com.milavan.warehouse.contract.RFPreContainerContract;
import com.milavan.warehouse.contract.RFPreFinishTransferContract;
import com.milavan.warehouse.contract.RFPreTransferContract;
import com.milavan.warehouse.netwrok.TransferContainer;
import com.milavan.warehouse.netwrok.VehicleAssignment;
import com.milavan.warehouse.presenter.RFPreBindContainerPresenter;
import com.milavan.warehouse.presenter.RFPreCancelTransferPresenter;
import com.milavan.warehouse.presenter.RFPreFinishTransferPresenter;
import com.milavan.warehouse.presenter.RFVehicleAssignmentPresenter;

public class RFScanPreHandContainerActivity extends BaseActivity {

    /**
     * Key under which the caller puts a Serializable VehicleAssignment.
     */
    public static final String VEHICLE_INFO = "vehicle_info";

    /**
     * All four presenters post to mHanlder, so these msg.what values must stay distinct from one
     * another.
     */
    public static final int scanContainerSuccess = 22;
    public static final int scanContainerFailed = 23;
    public static final int cancelTransferSuccess = 24;
    public static final int cancelTransferFailed = 25;
    public static final int finishTransferSuccess = 32;
    public static final int finishTransferFailed = 33;
    public static final int scanVehicleSuccess = 48;
    public static final int scanVehicleFailed = 49;

    private EditText inputCode;
    private LinearLayout firstArea; //第一个界面，扫描车辆
    private RelativeLayout scanContainerArea; //第二个界面，绑定容器
    private TextView firstVehicle; //车辆单号
    private TextView firstCarNo;  //车牌
    private TextView firstType;  //类型


    private LinearLayout noDetailInfoArea;
    private TextView ndetailVolumeInfo;
    private TextView ndetailWeightInfo;
    private ImageView ndetailIcon;

    private TextView containerNum;
    private LinearLayout detailInfoArea;
    private TextView detailWeightInfo;
    private TextView detailVolumeInfo;
    private TextView detailVechileCode;
    private TextView detailCarNo;
    private TextView detailBusinessType;
    private TextView detailNoteNum;
    private TextView detailCustomNum;
    private TextView detailContainerNum;
    private TextView detailPackageNum;
    private TextView detailTotal;
    private ImageView detailUpIcon;

    private ImageView displayDetailIcon; // 展示包裹详细信息

    private BottomView finishButton;

    /**
     * The transfer that bind, finish and cancel requests refer to. It is seeded from the
     * assignment and overwritten after each successful bind.
     */
    private Long transferId;

    /**
     * Set from the intent and replaced by each successful vehicle query. Bind requests read its
     * code, so it must be non-null before any scan arrives.
     */
    private VehicleAssignment vehicleAssignment;

    /**
     * Latest bind result, read by both weight and volume panels; it stays null until the first
     * bind succeeds.
     */
    private TransferContainer transferContainer;


    private RFPreContainerContract.Presenter presenter;
    private RFPreCancelTransferContract.Presenter cancelPresenter;
    private RFPreFinishTransferContract.Presenter finishPresenter;
    private RFPreTransferContract.Presenter transferPresenter;

    /**
     * Set when the delete-container menu item opens the unbind screen, so that onResume queries
     * the assignment once more after the user returns.
     */
    private boolean delete = false;

    Handler mHanlder = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                switch (msg.what) {
                    case scanContainerSuccess:
                        success();
                        // The container and its transfer id are stored before the redraw, because
                        // visibleNoDetailArea reads transferContainer.
                        transferContainer = (TransferContainer)msg.obj;
                        transferId = transferContainer.getTransferId();
                        visibleNoDetailArea();
                        break;
                    case scanContainerFailed:
                        error((String)msg.obj);
                        break;
                    case scanVehicleSuccess:
                        success();
                        // The queried assignment replaces the intent copy, so visibleFirstArea
                        // shows the container count from the latest query.
                        vehicleAssignment = (VehicleAssignment)msg.obj;
                        visibleFirstArea();
                        break;
                    case scanVehicleFailed:
                        error((String)msg.obj);
                        break;
                    case finishTransferSuccess:
                        // A successful finish or cancel closes this screen; a failure stays on it
                        // and passes the error text to error().
                        finish();
                        break;
                    case finishTransferFailed:
                        error((String)msg.obj);
                        break;
                    case cancelTransferSuccess:
                        finish();
                        break;
                    case cancelTransferFailed:
                        String message = (String)msg.obj;
                        error(message);
                        break;
                    default:
                        break;
                }

            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.warehouse_activity_rf_prehandover);

        handlerIntentData();

        initViews();
        presenter = new RFPreBindContainerPresenter(mHanlder);
        cancelPresenter = new RFPreCancelTransferPresenter(mHanlder);
        finishPresenter = new RFPreFinishTransferPresenter(mHanlder);
        // The vehicle query and all later scans report through this one handler, and these
        // presenters are created after initViews, so the views exist before any result arrives.
        transferPresenter = new RFVehicleAssignmentPresenter(mHanlder);

        setMannerTitle("请输入容器号");

        //重新查询派车单信息并显示
        transferPresenter.scanVehicleAssignment(vehicleAssignment.getVehicleAssignmentCode());


    }

    @Override
    protected void onResume() {
        super.onResume();

        // onResume also runs right after onCreate, when delete is still false, so only a return
        // from the unbind screen triggers this refresh; clearing the flag stops it from repeating
        // on later resumes.
        if (delete) {
            transferPresenter.scanVehicleAssignment(vehicleAssignment.getVehicleAssignmentCode());
            delete = false;
        }



    }

    private void handlerIntentData() {
        // onCreate needs this extra, because it reads the assignment code without a null check.
        vehicleAssignment = (VehicleAssignment)getIntent().getSerializableExtra(VEHICLE_INFO);
        if (vehicleAssignment != null) {
            transferId = vehicleAssignment.getTransferId();
        }
    }

    /**
     * mock 数据
     */
    @Override
    protected void mockJump(Context context) {
        super.mockJump(context);
        // Swaps in a newly constructed assignment and shows the vehicle panel without sending any
        // request.
        vehicleAssignment = new VehicleAssignment();
        visibleFirstArea();
    }

    /**
     * 处理掌上扫码
     * @param containerCode 对应容器号
     */
    @Override
    protected void mannerCallback(String containerCode) {
        // Handheld scans go to the same bind request as typed input, using the current transferId
        // and assignment code.
        super.mannerCallback(containerCode);
        presenter.bindContainer(transferId, vehicleAssignment.getVehicleAssignmentCode(), containerCode);
    }


    private void initViews() {

        //第一个界面，扫描车辆部分。
        firstArea = (LinearLayout)findViewById(R.id.first_area);
        firstVehicle = (TextView)findViewById(R.id.first_vehicle);
        firstCarNo = (TextView)findViewById(R.id.first_carno);
        firstType = (TextView)findViewById(R.id.first_type);

        //第二个界面，绑定容器部分。
        inputCode = (EditText)findViewById(R.id.inputCode);
        // Sends the text as soon as it becomes non-blank and then clears the field. clear() fires
        // afterTextChanged again with empty text, which the length check skips, so each input
        // sends one bind.
        inputCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s == null) {
                    return;
                }
                if (s.toString().trim().length() > 0) {
                    // The untrimmed text is sent; trimming is used only for the blank check.
                    presenter.bindContainer(transferId, vehicleAssignment.getVehicleAssignmentCode(), inputCode.getText().toString());
                    s.clear();
                }
            }
        });
        //绑定容器入口界面。
        scanContainerArea = (RelativeLayout)findViewById(R.id.scan_container_area);
        //TextView结果显示容器区域，点击查看已绑定的容器清单
        containerNum = (TextView)findViewById(R.id.container_num);
        // Tapping the count opens the paged list of containers bound to this transfer.
        containerNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callToRFPreDetail();
            }
        });


        /*----containerNum容器显示/隐藏部分----*/
        detailInfoArea = (LinearLayout)findViewById(R.id.detail_info);
        detailWeightInfo = (TextView)findViewById(R.id.detail_weight_info);
        detailVolumeInfo = (TextView)findViewById(R.id.detail_volume_info);

        detailVechileCode = (TextView)findViewById(R.id.detail_vechile_code);
        detailCarNo = (TextView)findViewById(R.id.detail_car_no);
        detailBusinessType = (TextView)findViewById(R.id.detail_business_type);
        detailNoteNum = (TextView)findViewById(R.id.detail_note_num);
        detailCustomNum = (TextView)findViewById(R.id.detail_custom_num);
        detailContainerNum = (TextView)findViewById(R.id.detail_container_num);
        detailPackageNum = (TextView)findViewById(R.id.detail_package_num);
        detailTotal = (TextView)findViewById(R.id.detail_total);
        detailUpIcon = (ImageView)findViewById(R.id.detail_up_icon);

        /*----扫描界面，与滑动界面的切换----*/
        noDetailInfoArea = (LinearLayout)findViewById(R.id.no_detail_info);
        ndetailVolumeInfo = (TextView)findViewById(R.id.ndetail_volume_info);
        ndetailWeightInfo = (TextView)findViewById(R.id.ndetail_weight_info);
        ndetailIcon = (ImageView)findViewById(R.id.no_detail_icon);

        //底部按钮及其弹出菜单
        finishButton = findViewByIdT(R.id.bind_button);
        // Finishing uses transferId as it stands; on success the handler closes the activity.
        finishButton.setBtnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishPresenter.finishTransfer(transferId);
            }
        });
        // These labels are matched literally in the item listener below, so both places must
        // change together.
        finishButton.setList(new String[]{"删除容器", "取消预交接"});
        finishButton.setItemClick(new BottomDialog.Listener() {
            @Override
            public void click(String item) {
                if ("删除容器".equals(item)) {
                    // Set before the unbind screen opens, so that onResume refreshes the
                    // assignment when the user comes back.
                    delete = true;
                    callToRFUnBindContainer();

                } else if ("取消预交接".equals(item)) {
                    cancelPresenter.cancelTransfer(transferId);
                }
            }
        });


    }

    private void visibleFirstArea() {
        firstArea.setVisibility(View.VISIBLE);
        scanContainerArea.setVisibility(View.VISIBLE);
        detailInfoArea.setVisibility(View.GONE);
        noDetailInfoArea.setVisibility(View.GONE);

        // The count is written only when the assignment has one; otherwise the earlier text stays.
        if (vehicleAssignment != null) {
            firstVehicle.setText("派车单号" + "      " + vehicleAssignment.getVehicleAssignmentCode());
            firstCarNo.setText("车牌号" + "     " + vehicleAssignment.getVehicleNumber());
            firstType.setText("派车类型" + "     " + vehicleAssignment.getBusinessType());
            if (vehicleAssignment.getTransferContainerCount() != null) {
                containerNum.setText("" + vehicleAssignment.getTransferContainerCount());
            }
        }
    }

    /**
     * 展示一个没有详细信息的属于扫描界面。
     */
    private void visibleNoDetailArea() {
        firstArea.setVisibility(View.GONE);
        scanContainerArea.setVisibility(View.VISIBLE);
        detailInfoArea.setVisibility(View.GONE);
        noDetailInfoArea.setVisibility(View.VISIBLE);

        // Without a bind result or its vehicle data, the texts keep their earlier values, but the
        // panel still switches.
        if (transferContainer != null && transferContainer.getVehicleVO() != null) {
            ndetailWeightInfo.setText("当前/核载重量  " + transferContainer.getCurrentWeight() + "/" + transferContainer.getVehicleVO().getVehicleTheoryWeight() + "(kg)");
            ndetailVolumeInfo.setText("当前/核载体积  " + transferContainer.getCurrentVolume() + "/" + transferContainer.getVehicleVO().getVehicleTheoryVolume() + "(m3)");
            containerNum.setText("" + transferContainer.getFinishedCount());
        }

        // The listener is set again on every call, and the icon expands the view to the full
        // detail panel.
        ndetailIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                visibleDetailArea();
            }
        });
    }

    /**
     * 展示一个有详细信息的滑动界面。
     */
    private void visibleDetailArea() {
        firstArea.setVisibility(View.GONE);
        scanContainerArea.setVisibility(View.GONE);
        detailInfoArea.setVisibility(View.VISIBLE);
        noDetailInfoArea.setVisibility(View.GONE);

        // Every detail field is filled from the vehicle data in the last bind result, and the up
        // icon returns to the compact view.
        if (transferContainer != null && transferContainer.getVehicleVO() != null) {
            detailWeightInfo.setText("当前/核载重量   " + transferContainer.getCurrentWeight() + "/" + transferContainer.getVehicleVO().getVehicleTheoryWeight() + "(kg)");
            detailVolumeInfo.setText("当前/核载体积   " + transferContainer.getCurrentVolume() + "/" + transferContainer.getVehicleVO().getVehicleTheoryVolume() + "(m3)");
            detailVechileCode.setText("派车单号     " + transferContainer.getVehicleVO().getVehicleAssignmentCode());
            detailCarNo.setText("车牌号    " + transferContainer.getVehicleVO().getVehicleNumber());
            detailBusinessType.setText("派车类型    " + transferContainer.getVehicleVO().getBusinessType());
            detailNoteNum.setText("通知单  " + transferContainer.getVehicleVO().getOrderCount());
            detailCustomNum.setText("客户数    " + transferContainer.getVehicleVO().getCustomerCount());
            detailContainerNum.setText("" + transferContainer.getVehicleVO().getContainerCount());
            detailPackageNum.setText("" + transferContainer.getVehicleVO().getPackageCount());
            detailTotal.setText(" " + transferContainer.getVehicleVO().getTotalCount());
        }
        detailUpIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                visibleNoDetailArea();
            }
        });
    }

    private void callToRFUnBindContainer() {
        Intent intent = new Intent(this, RFUnBindContainerActivity.class);
        // Passes the transfer id under the same key value as
        // RFPreContainerDetailActivity.TRANSFER_ID, together with pre_delete set to true.
        intent.putExtra("transfer_id", transferId);
        intent.putExtra("pre_delete", true);
        startActivity(intent);
    }


    private void callToRFPreDetail() {
        Intent intent = new Intent(this, RFPreContainerDetailActivity.class);
        // This is the id from the latest bind, or the assignment's id if no bind has succeeded
        // yet.
        intent.putExtra(RFPreContainerDetailActivity.TRANSFER_ID, transferId);
        startActivity(intent);
    }

}
