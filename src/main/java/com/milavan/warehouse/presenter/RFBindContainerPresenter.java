/*
 * Sends a container-bind request off the UI thread and reports the outcome through the Handler
 * given at construction. Each scanContainerCode starts a new AsyncTask. The background step runs
 * the GET call between the start and end of a 1500 ms Pause. onPostExecute then posts message 22
 * with the response data on success, or 23 with the error message otherwise.
 */
package com.milavan.warehouse.presenter;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.milavan.base.network.WHttpHelper;
import com.milavan.base.network.WResponse;
import com.milavan.warehouse.contract.RFBindContainerContract;
import com.milavan.warehouse.netwrok.RFBindContainer;
import com.milavan.warehouse.netwrok.RFBindContainerRequest;
import com.milavan.warehouse.util.Pause;

public class RFBindContainerPresenter implements RFBindContainerContract.Presenter {

    /**
     * Receives the 22 and 23 result messages that onPostExecute sends.
     */
    protected Handler mHanlder;
    private static final long PAUSE_TIME = 1500; //1.5s

    public RFBindContainerPresenter(Handler handler) {
        mHanlder = handler;
    }

    @Override
    public void start() {

    }

    @Override
    public void scanContainerCode(String containerCode) {
        // Each scan builds a new request and a new task, because an AsyncTask instance can be
        // executed only once.
        new BindContainerTask().execute(new RFBindContainerRequest(containerCode));
    }

    private class BindContainerTask extends AsyncTask<RFBindContainerRequest, Void, WResponse<RFBindContainer>> {

        @Override
        protected WResponse<RFBindContainer> doInBackground(RFBindContainerRequest... params) {
            // The Pause is started before the request and ended after it returns, with 1500 ms as
            // its length.
            Pause pause = new Pause(PAUSE_TIME);
            pause.start();
            WResponse<RFBindContainer> rfBindContainerBaseResponse =
                    WHttpHelper.get(params[0], RFBindContainer.class);
            pause.end();
            return rfBindContainerBaseResponse;
        }

        @Override
        protected void onPostExecute(WResponse<RFBindContainer> response) {
            super.onPostExecute(response);
            // A null response is treated as a failure, the same as one whose success flag is
            // false.
            if (response != null && response.success) {
                Message message =
                        mHanlder.obtainMessage(22, response.data);
                mHanlder.sendMessage(message);
            } else {
                // a missing response or error carries no message
                String errorMessage = response != null && response.error != null ? response.error.message : null;
                Message message =
                        mHanlder.obtainMessage(23, errorMessage);
                mHanlder.sendMessage(message);
            }
        }
    }
}
