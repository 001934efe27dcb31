/*
 * Cancels a transfer by sending a DELETE with the transfer id on a new AsyncTask and reporting a
 * Boolean result. doInBackground places the WHttpHelper.delete call between Pause start and end.
 * onPostExecute runs on the main thread and posts to the Handler supplied at construction: what 24
 * with the Boolean data on success, or what 25 with the error message.
 */
package com.milavan.warehouse.presenter;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.milavan.base.network.WHttpHelper;
import com.milavan.base.network.WResponse;
import com.milavan.warehouse.contract.RFPreCancelTransferContract;
import com.milavan.warehouse.netwrok.CancelTransferRequest;
import com.milavan.warehouse.util.Pause;

public class RFPreCancelTransferPresenter implements RFPreCancelTransferContract.Presenter {
    private static final long PAUSE_TIME = 1500;
    protected Handler mHanlder;

    public RFPreCancelTransferPresenter(Handler mHanlder) {
        this.mHanlder = mHanlder;
    }

    @Override
    public void cancelTransfer(Long transferId) {
        PreCancelTransferTask preCancelTransferTask = new PreCancelTransferTask();
        preCancelTransferTask.execute(new CancelTransferRequest(transferId));
    }

    @Override
    public void start() {

    }

    private class PreCancelTransferTask extends AsyncTask<CancelTransferRequest, Void, WResponse<Boolean>> {

        @Override
        protected WResponse<Boolean> doInBackground(CancelTransferRequest... requests) {
            Pause pause = new Pause(PAUSE_TIME);
            pause.start();
            // Boolean.class fixes the WResponse type, so on success msg.obj is a boxed Boolean
            // that the receiver must unbox itself.
            WResponse<Boolean> response = WHttpHelper.delete(requests[0], Boolean.class);
            pause.end();
            return response;
        }

        @Override
        protected void onPostExecute(WResponse<Boolean> response) {
            super.onPostExecute(response);
            if (response != null && response.success) {
                // RFPreUnBindContainerPresenter sends the same what codes 24 and 25, but with a
                // TransferContainer as obj on success.
                Message message = mHanlder.obtainMessage(24, response.data);
                mHanlder.sendMessage(message);
            } else {
                Message message = mHanlder.obtainMessage(25, response.error.message);
                mHanlder.sendMessage(message);
            }
        }
    }
}
