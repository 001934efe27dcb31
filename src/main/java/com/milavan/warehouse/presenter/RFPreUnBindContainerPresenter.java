/*
 * Removes a container from a transfer. unBindContainer sends the transfer id and container code as
 * a DELETE on a new AsyncTask, with Pause start and end around the call. On the main thread,
 * onPostExecute posts to the Handler from the constructor. It sends the returned TransferContainer
 * with what 24 on success, or the error message with what 25.
 */
package com.milavan.warehouse.presenter;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.milavan.base.network.WHttpHelper;
import com.milavan.base.network.WResponse;
import com.milavan.warehouse.contract.RFPreUnContainerContract;
import com.milavan.warehouse.netwrok.TransferContainer;
import com.milavan.warehouse.netwrok.TransferUnContainerRequest;
import com.milavan.warehouse.util.Pause;

public class RFPreUnBindContainerPresenter implements RFPreUnContainerContract.Presenter {
    private static final long PAUSE_TIME = 1500;
    protected Handler mHanlder;

    public RFPreUnBindContainerPresenter(Handler mHanlder) {
        this.mHanlder = mHanlder;
    }

    @Override
    public void unBindContainer(Long transferId, String containerCode) {
        PreUnBindContainerTask preUnBindContainerTask = new PreUnBindContainerTask();
        preUnBindContainerTask.execute(new TransferUnContainerRequest(transferId, containerCode));
    }

    @Override
    public void start() {

    }

    private class PreUnBindContainerTask extends AsyncTask<TransferUnContainerRequest, Void, WResponse<TransferContainer>> {

        @Override
        protected WResponse<TransferContainer> doInBackground(TransferUnContainerRequest... requests) {
            Pause pause = new Pause(PAUSE_TIME);
            pause.start();
            // Although this is a delete, a TransferContainer is read back and forwarded as msg.obj
            // on success.
            WResponse<TransferContainer> response = WHttpHelper.delete(requests[0], TransferContainer.class);
            pause.end();
            return response;
        }

        @Override
        protected void onPostExecute(WResponse<TransferContainer> response) {
            super.onPostExecute(response);
            if (response != null && response.success) {
                // These what codes match RFPreCancelTransferPresenter's, where obj is a Boolean
                // rather than a TransferContainer, so a shared Handler must not cast obj by what
                // alone.
                Message message = mHanlder.obtainMessage(24, response.data);
                mHanlder.sendMessage(message);
            } else {
                Message message = mHanlder.obtainMessage(25, response.error.message);
                mHanlder.sendMessage(message);
            }
        }
    }
}
