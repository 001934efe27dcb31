/*
 * Abstract screen helper that switches between two panels, one for entering a waybill number and
 * one for the location, through a MutexViewHelper. The subclass builds the views in initView. The
 * constructor calls initView before registering both panels, so tracking and location must be
 * assigned there. showLocation stores counts and a location number, and the location panel's
 * select callback then renders them. pauseScanner and reStartScanner show and hide one shared
 * progress dialog.
 */
package com.milavan.warehouse.mpvview;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.milavan.common.activity.BaseActivity;
import com.milavan.common.util.MutexViewHelper;
import com.milavan.warehouse.R;
import com.milavan.warehouse.contract.SetGoodsContract;

public abstract class SetGoodsView implements SetGoodsContract.View {
    private Context context;
    private BaseActivity activity;
    protected View tracking;
    protected View location;
    private MutexViewHelper mutexViewHelper;
    protected TextView titleOneLoc; //顶部主标题(运单和集货位)
    protected TextView titleTwoLoc; //顶部副标题(扫码和集货位号)
    protected TextView totalNum; //运单数
    protected TextView bindNum;  //已绑定数
    private String locationLoc; //集货位号
    private int totalLoc; //运单数
    private int bindLoc; //已绑定数
    private String errorTra;
    private String errorLoc;
    private ProgressDialog progressDialog;

    public SetGoodsView(Context context) {
        this.context = context;
        // The context must be a BaseActivity; any other Context fails this cast with
        // ClassCastException.
        activity = (BaseActivity) context;
        // Runs inside this constructor, before subclass field initializers have run, so initView
        // must not depend on them.
        initView();
        mutexViewHelper = new MutexViewHelper();
        mutexViewHelper.add(location, new MutexViewHelper.Render() {
            @Override
            public void init(View view) {

            }

            @Override
            public void select(View view) {
                SetGoodsView.this.location.setVisibility(View.VISIBLE);
                // Reads the values stored by showLocation, so those values must be set before this
                // panel is shown.
                totalNum.setText(totalLoc + "");
                bindNum.setText(bindLoc + "");
                titleTwoLoc.setVisibility(View.VISIBLE);
                titleTwoLoc.setText(R.string.warehouse_shipping_cabinet);

                // With a location number, the subtitle shows the number itself and replaces the
                // cabinet label set just above. Without one, the label stays and the main title
                // falls back to the generic scan text.
                if (!TextUtils.isEmpty(locationLoc)) {
                    //副标题显示集货柜柜号
                    titleOneLoc.setText(R.string.warehouse_scan_shipping_cabinet);
                    titleTwoLoc.setText(locationLoc);
                } else {
                    titleOneLoc.setText(R.string.warehouse_scan);
                }
                activity.setMannerTitle("请输入集货位");
            }

            @Override
            public void unSelect(View view) {
                SetGoodsView.this.location.setVisibility(View.GONE);
            }
        });
        mutexViewHelper.add(tracking, new MutexViewHelper.Render() {
            @Override
            public void init(View view) {

            }

            @Override
            public void select(View view) {
                activity.setMannerTitle("请输入运单号");
                SetGoodsView.this.tracking.setVisibility(View.VISIBLE);
            }

            @Override
            public void unSelect(View view) {
                SetGoodsView.this.tracking.setVisibility(View.GONE);
            }
        });
    }

    private void initTraError() {
    }

    @Override
    public void showTrackingNumber() {
        mutexViewHelper.show(tracking);
    }

    @Override
    public void showLocation(int totalNumber, int boundNum, String locationNumber) {
        // Stored before show() so the select callback renders these values and not earlier ones.
        this.totalLoc = totalNumber;
        this.bindLoc = boundNum;
        this.locationLoc = locationNumber;
        mutexViewHelper.show(location);
    }

    @Override
    public void pauseScanner() {
        // Created on the first pause and reused afterwards; later pauses only show the same dialog
        // again.
        if(progressDialog == null){
            progressDialog = ProgressDialog.show(context,"",context.getString(com.milavan.common.R.string.common_recognizing));
        }
        progressDialog.show();
    }

    @Override
    public void reStartScanner() {
        if(progressDialog != null){
            progressDialog.dismiss();
        }
    }

    @Override
    public void initShow() {
        showTrackingNumber();
    }

    @Override
    public void setPresenter(SetGoodsContract.Presenter presenter) {
    }

    public abstract void initView();
}
