/*
 * Looks up a vehicle assignment by a scanned code with a GET on a new AsyncTask and reports it
 * through a Handler. doInBackground runs WHttpHelper.get between Pause start and end.
 * onPostExecute runs on the main thread and sends what 48 with the VehicleAssignment data on
 * success, or what 49 with the error message otherwise. The Handler from the constructor is the
 * only instance field.
 */
package com.milavan.warehouse.presenter;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.milavan.base.network.WHttpHelper;
import com.milavan.base.network.WResponse;
import com.milavan.warehouse.contract.RFPreTransferContract;
import com.milavan.warehouse.netwrok.VehicleAssignment;
import com.milavan.warehouse.netwrok.VehicleAssignmentRequest;
import com.milavan.warehouse.util.Pause;

public class RFVehicleAssignmentPresenter implements RFPreTransferContract.Presenter {
    private static final long PAUSE_TIME = 1500;
    protected Handler mHanlder;

    public RFVehicleAssignmentPresenter(Handler mHanlder) {
        this.mHanlder = mHanlder;
    }

    @Override
    public void scanVehicleAssignment(String code) {
        ScanVehicleAssignmentTask scanVehicleAssignmentTask = new ScanVehicleAssignmentTask();
        // The scanned code goes into the request unchanged; nothing here trims it or checks it for
        // empty.
        scanVehicleAssignmentTask.execute(new VehicleAssignmentRequest(code));
    }

    @Override
    public void start() {

    }

    private class ScanVehicleAssignmentTask extends AsyncTask<VehicleAssignmentRequest, Void, WResponse<VehicleAssignment>> {

        @Override
        protected WResponse<VehicleAssignment> doInBackground(VehicleAssignmentRequest... requests) {
            Pause pause = new Pause(PAUSE_TIME);
            pause.start();
            WResponse<VehicleAssignment> response = WHttpHelper.get(requests[0], VehicleAssignment.class);
            pause.end();
            return response;
        }

        @Override
        protected void onPostExecute(WResponse<VehicleAssignment> response) {
            super.onPostExecute(response);
            // The success path requires both a non-null response and its success flag.
            if (response != null && response.success) {
                Message message = mHanlder.obtainMessage(48, response.data);
                mHanlder.sendMessage(message);
            } else {
                Message message = mHanlder.obtainMessage(49, response.error.message);
                mHanlder.sendMessage(message);
            }
        }
    }
}
