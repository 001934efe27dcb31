/*
 * Runs a two-step put-away flow driven by scans. A scan in TRACKING state checks the waybill
 * number with the server, and on success the state moves to LOCATION. The next scan is then bound
 * as that waybill's location, which returns the state to TRACKING. Each scan pauses the scanner,
 * and the request task's onPostExecute restarts it, except when every package is handled and the
 * finished screen opens instead.
 */
package com.milavan.warehouse.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.milavan.base.network.WHttpHelper;
import com.milavan.base.network.WResponse;
import com.milavan.common.activity.MannerActivity;
import com.milavan.warehouse.activity.SetGoodsFinishedActivity;
import com.milavan.warehouse.contract.SetGoodsContract;
import com.milavan.warehouse.netwrok.SetGoodsBindOk;
import com.milavan.warehouse.netwrok.SetGoodsBindRequest;
import com.milavan.warehouse.netwrok.SetGoodsRequest;
import com.milavan.warehouse.netwrok.SetGoodsWayBill;
import com.milavan.warehouse.util.Pause;

public class SetGoodsPresenter implements SetGoodsContract.Presenter {
    private static final long PAUSE_TIME = 1500;
    public static final int MANNER=10;
    private SetGoodsContract.View mView;
    /**
     * Decides what the next scan means; it starts at TRACKING (0) and moves to LOCATION (1) only
     * after a successful tracking check.
     */
    private int status = 0;

    private final int TRACKING = 0;
    private final int LOCATION = 1;
    /**
     * The waybill sent with the location in bindSetGoodsLoc; it is overwritten when the check
     * starts, so a failed check still replaces it.
     */
    private String wayBillCode;
    private Activity activity;

    public SetGoodsPresenter(@NonNull SetGoodsContract.View view,
                             Activity activity) {
        this.activity=activity;
        mView = view;
    }

    @Override
    public void start() {

    }

    @Override
    public void checkTrackingNum(String num) {
        Log.e("TAG", "---checkTrackingNum---");
        wayBillCode = num;
        TrackingNumTask task = new TrackingNumTask();
        task.execute(new SetGoodsRequest(num));
    }

    @Override
    public void bindSetGoodsLoc(String num) {
        Log.e("TAG", "---bindSetGoodsLoc---");
        BindTask task = new BindTask();
        task.execute(new SetGoodsBindRequest(wayBillCode, num));
    }

    @Override
    public void scanBarCode(CharSequence code) {
        // An empty code returns before pausing, so the scanner keeps running.
        if (TextUtils.isEmpty(code)) {
            return;
        }
        mView.pauseScanner();
        Log.e("scanBarcode", "-----------------");
        // Example: with status TRACKING, scanning "ABC" calls checkTrackingNum("ABC"); with status
        // LOCATION it binds "ABC" as the location.
        switch (status) {
            case TRACKING:
                checkTrackingNum(code + "");
                break;
            case LOCATION:
                bindSetGoodsLoc(code + "");
                break;
            default:
                mView.reStartScanner();
                break;
        }
    }

    @Override
    public void openManner() {
        Intent intent = new Intent(activity, MannerActivity.class);

		// The result comes back to the activity under the request code MannerActivity.MANNER.
		activity.startActivityForResult(intent, MannerActivity.MANNER);
    }

    private class BindTask extends AsyncTask<SetGoodsBindRequest,Void,WResponse<SetGoodsBindOk>>{

        @Override
        protected WResponse<SetGoodsBindOk> doInBackground(SetGoodsBindRequest... params) {
            // The blocking post runs on the task's background thread, bracketed by Pause start and
            // end with PAUSE_TIME of 1500 ms.
            Pause pause = new Pause(PAUSE_TIME);
            pause.start();
            WResponse<SetGoodsBindOk> ok = WHttpHelper.post(params[0],
                    SetGoodsBindOk.class);
            pause.end();
            return ok;
        }

        @Override
        protected void onPostExecute(WResponse<SetGoodsBindOk> ok) {
            super.onPostExecute(ok);
            if (ok.success) {
                SetGoodsPresenter.this.status = TRACKING;
                mView.success();
                mView.showTrackingNumber();
                int packageNum = ok.data.totalPackageNum;
                // Example: 3 total and 3 handled calls initShow, opens the finished screen with 3
                // and 3 and the parent waybill, and returns without restarting the scanner; 3
                // total and 2 handled restarts it for the next tracking number.
                if(ok.data.totalPackageNum==ok.data.handledPackageNum){
                    mView.initShow();
                    SetGoodsFinishedActivity.start(activity,packageNum,packageNum,ok.data.parentWayBillCode);
                    return;
                }
            } else {
                // On failure the status stays LOCATION, so the next scan is tried again as a
                // location for the same waybill.
                mView.error(ok.error.message);
            }
            mView.reStartScanner();
        }
    }

    private class TrackingNumTask extends AsyncTask<SetGoodsRequest,Void,WResponse<SetGoodsWayBill>> {

        @Override
        protected WResponse<SetGoodsWayBill> doInBackground(SetGoodsRequest... params) {
            Pause pause = new Pause(PAUSE_TIME);
            pause.start();
            WResponse<SetGoodsWayBill> ok = WHttpHelper.post(params[0],
                    SetGoodsWayBill.class);
            pause.end();
            return ok;
        }

        @Override
        protected void onPostExecute(WResponse<SetGoodsWayBill> bill) {
            super.onPostExecute(bill);
            if (bill.success) {
                SetGoodsWayBill data = bill.data;
                mView.showLocation(data.totalPackageNum, data
                        .handledPackageNum, data.shippingCabinetCode);
                mView.success();
                // On failure the status stays TRACKING, so the next scan is checked again as a
                // tracking number.
                SetGoodsPresenter.this.status = LOCATION;
            } else {
                mView.error(bill.error.message);
            }
            mView.reStartScanner();
        }
    }


}
