package com.milavan.warehouse.contract;

import com.milavan.common.presenter.BasePresenter;

/**
 * Presenter-only contract with one method that takes a container code to finish.
 */
public interface RFFinishContainerContract {

    interface Presenter extends BasePresenter {

        /**
         * 运包结单
         *
         * @param containerCode
         */
        void finishContainerCode(String containerCode);
    }
}
