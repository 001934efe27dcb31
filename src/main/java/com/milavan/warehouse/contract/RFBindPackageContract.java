package com.milavan.warehouse.contract;

import com.milavan.common.presenter.BasePresenter;

/**
 * Presenter-only contract whose single method receives a scanned package code along with a
 * transfer id, both as strings.
 */
public interface RFBindPackageContract {

    interface Presenter extends BasePresenter {
        /**
         * 扫描运包码
         *
         * @param packageCode
         * @param transferId
         */
        public void scanPackageCode(String packageCode, String transferId);

    }
}
