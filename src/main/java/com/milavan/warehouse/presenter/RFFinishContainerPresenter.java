/*
 * Tells the server that a container is finished. finishContainerCode wraps the container code in a
 * request and runs it on a new AsyncTask, whose background step performs a WHttpHelper.post
 * between Pause start and end. The result goes out on the main thread through the Handler given to
 * the constructor. Success sends what 20 with the response data, and anything else sends what 21
 * with the error message.
 */
package com.milavan.warehouse.presenter;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.milavan.base.network.WHttpHelper;
import com.milavan.base.network.WResponse;
import com.milavan.warehouse.contract.RFFinishContainerContract;
import com.milavan.warehouse.netwrok.RFFinishContainer;
import com.milavan.warehouse.netwrok.RFFinishContainerRequest;
import com.milavan.warehouse.util.Pause;

public class RFFinishContainerPresenter implements RFFinishContainerContract.Presenter {
    private static final long PAUSE_TIME = 1500;
    /**
     * Shared by the presenter and its inner task; onPostExecute calls obtainMessage on it for
     * every result, so the constructor must receive a usable Handler.
     */
    protected Handler mHanlder;

    public RFFinishContainerPresenter(Handler mHanlder) {
        this.mHanlder = mHanlder;
    }

    @Override
    public void finishContainerCode(String containerCode) {
        // Each call gets its own task instance, since AsyncTask does not allow the same instance
        // to be executed twice.
        FinishContainerTask finishContainerTask = new FinishContainerTask();
        finishContainerTask.execute(new RFFinishContainerRequest(containerCode));
    }

    @Override
    public void start() {

    }

    private class FinishContainerTask extends AsyncTask<RFFinishContainerRequest, Void, WResponse<RFFinishContainer>> {

        @Override
        protected WResponse<RFFinishContainer> doInBackground(RFFinishContainerRequest... requests) {
            Pause pause = new Pause(PAUSE_TIME);
            pause.start();
            WResponse<RFFinishContainer> response = WHttpHelper.post(requests[0], RFFinishContainer.class);
            pause.end();
            return response;
        }

        @Override
        protected void onPostExecute(WResponse<RFFinishContainer> response) {
            super.onPostExecute(response);
            // The success path needs both a response object and its success flag; the data object
            // is attached unchanged as msg.obj.
            if (response != null && response.success) {
                Message message = mHanlder.obtainMessage(20, response.data);
                mHanlder.sendMessage(message);
            } else {
                Message message = mHanlder.obtainMessage(21, response.error.message);
                mHanlder.sendMessage(message);
            }
        }
    }
}
