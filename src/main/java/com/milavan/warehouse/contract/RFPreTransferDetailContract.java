/*
 * Presenter-only contract that asks for one page of containers for a package; all three arguments
 * are boxed, so any of them can arrive null.
 */
package com.milavan.warehouse.contract;

import com.milavan.common.presenter.BasePresenter;

/**
 * 运包详细列表
 */
public interface RFPreTransferDetailContract {

    interface Presenter extends BasePresenter {

        /**
         * 运包详细列表
         *
         * @param packageId
         * @param selectPage
         * @param pageCount
         */
        void listTransferContainers(Long packageId, Integer selectPage, Integer pageCount);
    }
}
