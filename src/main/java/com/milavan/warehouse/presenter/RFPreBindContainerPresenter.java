/*
 * Binds a package to a container within a transfer. bindContainer sends the transfer id, container
 * code and package code as a POST on a new AsyncTask, with the call placed between Pause start and
 * end. In onPostExecute on the main thread, the returned TransferContainer goes to the
 * constructor's Handler as what 22 on success. Otherwise the error message goes as what 23.
 */
package com.milavan.warehouse.presenter;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.milavan.base.network.WHttpHelper;
import com.milavan.base.network.WResponse;
import com.milavan.warehouse.contract.RFPreContainerContract;
import com.milavan.warehouse.netwrok.TransferContainer;
import com.milavan.warehouse.netwrok.TransferContainerRequest;
import com.milavan.warehouse.util.Pause;

public class RFPreBindContainerPresenter implements RFPreContainerContract.Presenter {
    private static final long PAUSE_TIME = 1500;
    protected Handler mHanlder;

    public RFPreBindContainerPresenter(Handler mHanlder) {
        this.mHanlder = mHanlder;
    }

    @Override
    public void bindContainer(Long transferId, String containerCode, String packageCode) {
        PreBindContainerTask preBindContainerTask = new PreBindContainerTask();
        // The request takes its arguments in the order transferId, containerCode, packageCode, the
        // same order as this method's parameters.
        preBindContainerTask.execute(new TransferContainerRequest(transferId, containerCode, packageCode));
    }

    @Override
    public void start() {

    }

    private class PreBindContainerTask extends AsyncTask<TransferContainerRequest, Void, WResponse<TransferContainer>> {

        @Override
        protected WResponse<TransferContainer> doInBackground(TransferContainerRequest... requests) {
            Pause pause = new Pause(PAUSE_TIME);
            pause.start();
            WResponse<TransferContainer> response = WHttpHelper.post(requests[0], TransferContainer.class);
            pause.end();
            return response;
        }

        @Override
        protected void onPostExecute(WResponse<TransferContainer> response) {
            super.onPostExecute(response);
            if (response != null && response.success) {
                // RFListTransferContainersPresenter sends the same what codes 22 and 23, so a
                // Handler fed by both must tell the results apart by obj type or by which
                // presenter it created.
                Message message = mHanlder.obtainMessage(22, response.data);
                mHanlder.sendMessage(message);
            } else {
                Message message = mHanlder.obtainMessage(23, response.error.message);
                mHanlder.sendMessage(message);
            }
        }
    }
}
