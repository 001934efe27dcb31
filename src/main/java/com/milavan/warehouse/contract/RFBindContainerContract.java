package com.milavan.warehouse.contract;

import com.milavan.common.presenter.BasePresenter;

/**
 * Presenter-only contract that handles a scanned container code; it declares no view interface.
 */
public interface RFBindContainerContract {

    interface Presenter extends BasePresenter {

        /**
         * 扫码请求后台
         *
         * @param containerCode
         */
        void scanContainerCode(String containerCode);
    }
}
