/*
 * Marks a transfer finished by sending a PUT with its id from a new AsyncTask, with the network
 * call between Pause start and end. Back on the main thread, onPostExecute sends a result to the
 * Handler given to the constructor. Success sends what 32 with the Boolean data, and failure sends
 * what 33 with the error message.
 */
package com.milavan.warehouse.presenter;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.milavan.base.network.WHttpHelper;
import com.milavan.base.network.WResponse;
import com.milavan.warehouse.contract.RFPreFinishTransferContract;
import com.milavan.warehouse.netwrok.FinishTransferRequest;
import com.milavan.warehouse.util.Pause;

public class RFPreFinishTransferPresenter implements RFPreFinishTransferContract.Presenter {
    private static final long PAUSE_TIME = 1500;
    protected Handler mHanlder;

    public RFPreFinishTransferPresenter(Handler mHanlder) {
        this.mHanlder = mHanlder;
    }

    @Override
    public void finishTransfer(Long transferId) {
        // A fresh task is created per call, since an AsyncTask instance runs only once; the result
        // comes back later through the Handler, not from this method.
        PreTransferTask preTransferTask = new PreTransferTask();
        preTransferTask.execute(new FinishTransferRequest(transferId));
    }

    @Override
    public void start() {

    }

    private class PreTransferTask extends AsyncTask<FinishTransferRequest, Void, WResponse<Boolean>> {

        @Override
        protected WResponse<Boolean> doInBackground(FinishTransferRequest... requests) {
            Pause pause = new Pause(PAUSE_TIME);
            pause.start();
            // The WResponse is typed as Boolean, so on success msg.obj is a Boolean.
            WResponse<Boolean> response = WHttpHelper.put(requests[0], Boolean.class);
            pause.end();
            return response;
        }

        @Override
        protected void onPostExecute(WResponse<Boolean> response) {
            super.onPostExecute(response);
            if (response != null && response.success) {
                Message message = mHanlder.obtainMessage(32, response.data);
                mHanlder.sendMessage(message);
            } else {
                Message message = mHanlder.obtainMessage(33, response.error.message);
                mHanlder.sendMessage(message);
            }
        }
    }
}
