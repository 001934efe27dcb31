/*
 * Posts a package code and a container code to the server on a background AsyncTask and reports
 * the outcome to the Handler passed in at construction. scanPackageCode builds the request and
 * starts a fresh task. doInBackground places the blocking WHttpHelper.post call between Pause
 * start and end. onPostExecute then runs on the main thread and sends a Message with what 18 and
 * the returned data on success, or what 19 and the error message otherwise.
 */
package com.milavan.warehouse.presenter;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.milavan.base.network.WHttpHelper;
import com.milavan.base.network.WResponse;
import com.milavan.warehouse.contract.RFBindPackageContract;
import com.milavan.warehouse.netwrok.RFBindPackage;
import com.milavan.warehouse.netwrok.RFBindPackageRequest;
import com.milavan.warehouse.util.Pause;

public class RFBindPackagePresenter implements RFBindPackageContract.Presenter {
    /**
     * Value handed to each Pause created around the network call, in whatever unit Pause takes.
     */
    private static final long PAUSE_TIME = 1500;
    protected Handler mHanlder;

    public RFBindPackagePresenter(Handler mHanlder) {
        this.mHanlder = mHanlder;
    }

    @Override
    public void scanPackageCode(String packageCode, String containerCode) {
        // A new task is created per call because an AsyncTask instance can only be executed once,
        // so overlapping scans run as independent tasks.
        BindPackageTask bindPackageTask = new BindPackageTask();
        bindPackageTask.execute(new RFBindPackageRequest(packageCode, containerCode));
    }

    @Override
    public void start() {

    }

    private class BindPackageTask extends AsyncTask<RFBindPackageRequest, Void, WResponse<RFBindPackage>> {

        @Override
        protected WResponse<RFBindPackage> doInBackground(RFBindPackageRequest... requests) {
            Pause pause = new Pause(PAUSE_TIME);
            pause.start();
            // Only requests[0] is read; scanPackageCode always passes exactly one request.
            WResponse<RFBindPackage> response = WHttpHelper.post(requests[0], RFBindPackage.class);
            pause.end();
            return response;
        }

        @Override
        protected void onPostExecute(WResponse<RFBindPackage> response) {
            super.onPostExecute(response);
            if (response != null && response.success) {
                Message message = mHanlder.obtainMessage(18, response.data);
                mHanlder.sendMessage(message);
            } else {
                Message message = mHanlder.obtainMessage(19, response.error.message);
                mHanlder.sendMessage(message);
            }
        }
    }
}
