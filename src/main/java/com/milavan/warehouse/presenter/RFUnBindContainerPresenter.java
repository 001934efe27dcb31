/*
 * Deletes the binding between a package and a container. deleteBind puts both codes into a request
 * and runs it on a new AsyncTask, where WHttpHelper.delete is called between Pause start and end
 * with no response class. On the main thread the outcome goes to the constructor's Handler as what
 * 18 on success, or what 19 with the error message. These are the same codes
 * RFBindPackagePresenter sends after binding.
 */
package com.milavan.warehouse.presenter;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.milavan.base.network.WHttpHelper;
import com.milavan.base.network.WResponse;
import com.milavan.warehouse.contract.RFUnBindContainerContract;
import com.milavan.warehouse.netwrok.RFUnBindContainerRequest;
import com.milavan.warehouse.util.Pause;

public class RFUnBindContainerPresenter implements RFUnBindContainerContract.Presenter{
    private static final long PAUSE_TIME = 1500;
    protected Handler mHanlder;

    public RFUnBindContainerPresenter(Handler mHanlder) {
        this.mHanlder = mHanlder;
    }

    @Override
    public void deleteBind(String packageCode, String containerCode) {
        // A fresh task is created each time, as an AsyncTask instance can be executed only once.
        UnBindTask unBindTask = new UnBindTask();
        unBindTask.execute(new RFUnBindContainerRequest(packageCode, containerCode));
    }

    @Override
    public void start() {

    }

    private class UnBindTask extends AsyncTask<RFUnBindContainerRequest ,Void,WResponse<Void>>{

        @Override
        protected WResponse<Void> doInBackground(RFUnBindContainerRequest... requests) {
            Pause pause = new Pause(PAUSE_TIME);
            pause.start();
            // Null is passed as the class argument, matching the Void type parameter of the
            // WResponse.
            WResponse<Void> response = WHttpHelper.delete(requests[0],null);
            pause.end();
            return response;
        }

        @Override
        protected void onPostExecute(WResponse<Void> response) {
            super.onPostExecute(response);
            // On success msg.obj is response.data, which for Void can only be null.
            if (response != null && response.success) {
                Message message = mHanlder.obtainMessage(18, response.data);
                mHanlder.sendMessage(message);
            }else {
                Message message = mHanlder.obtainMessage(19, response.error.message);
                mHanlder.sendMessage(message);
            }
        }
    }
}
