/*
 * Presenter-only contract that removes the binding between a container code and a package code,
 * both passed as strings.
 */
package com.milavan.warehouse.contract;

import com.milavan.common.presenter.BasePresenter;

public interface RFUnBindContainerContract {
    interface Presenter extends BasePresenter {

        /**
         * 运包解绑
         *
         * @param containerCode
         * @param packageCode
         */
        void deleteBind(String containerCode, String packageCode);
    }
}
