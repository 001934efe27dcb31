/*
 * Fetches one page of containers for a transfer with a GET request and hands the page to a
 * Handler. listTransferContainers packs the transfer id, page number and page size into a request
 * and runs it on a new AsyncTask. In doInBackground the blocking WHttpHelper.get call sits between
 * Pause start and end. onPostExecute then sends what 22 with the response data on success, or what
 * 23 with the error message. RFPreBindContainerPresenter sends the same what codes, so a Handler
 * fed by both cannot tell them apart by what alone.
 */
package com.milavan.warehouse.presenter;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.milavan.base.network.WHttpHelper;
import com.milavan.base.network.WResponse;
import com.milavan.warehouse.contract.RFPreTransferDetailContract;
import com.milavan.warehouse.netwrok.ListTransferContainers;
import com.milavan.warehouse.netwrok.ListTransferContainersRequest;
import com.milavan.warehouse.util.Pause;

public class RFListTransferContainersPresenter implements RFPreTransferDetailContract.Presenter {
    private static final long PAUSE_TIME = 1500;
    protected Handler mHanlder;

    public RFListTransferContainersPresenter(Handler mHanlder) {
        this.mHanlder = mHanlder;
    }

    @Override
    public void listTransferContainers(Long transferId, Integer pageNo, Integer pageSize) {
        ListTransferContainersTask listTransferContainersTask = new ListTransferContainersTask();
        listTransferContainersTask.execute(new ListTransferContainersRequest(transferId, pageNo, pageSize));
    }

    @Override
    public void start() {

    }

    private class ListTransferContainersTask extends AsyncTask<ListTransferContainersRequest, Void, WResponse<ListTransferContainers>> {

        @Override
        protected WResponse<ListTransferContainers> doInBackground(ListTransferContainersRequest... requests) {
            Pause pause = new Pause(PAUSE_TIME);
            pause.start();
            // This is a read, so get is used; the request object carries the transfer id and the
            // paging values.
            WResponse<ListTransferContainers> response = WHttpHelper.get(requests[0], ListTransferContainers.class);
            pause.end();
            return response;
        }

        @Override
        protected void onPostExecute(WResponse<ListTransferContainers> response) {
            super.onPostExecute(response);
            if (response != null && response.success) {
                Message message = mHanlder.obtainMessage(22, response.data);
                mHanlder.sendMessage(message);
            } else {
                Message message = mHanlder.obtainMessage(23, response.error.message);
                mHanlder.sendMessage(message);
            }
        }
    }
}
