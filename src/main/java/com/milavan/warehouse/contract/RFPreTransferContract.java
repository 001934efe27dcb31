/*
 * Presenter-only contract that hands a scanned vehicle code to the presenter; it declares no view
 * interface.
 */
package com.milavan.warehouse.contract;

import com.milavan.common.presenter.BasePresenter;

/**
 * 运包调拨扫码页面
 */

public interface RFPreTransferContract {

    interface Presenter extends BasePresenter {

        /**
         * 扫码请求后台
         *
         * @param vehicleCode
         */
        void scanVehicleAssignment(String vehicleCode);
    }
}
