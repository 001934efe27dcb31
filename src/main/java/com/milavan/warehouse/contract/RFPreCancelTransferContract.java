package com.milavan.warehouse.contract;

import com.milavan.common.presenter.BasePresenter;

/**
 * Presenter-only contract that cancels a transfer by package id, passed as a nullable Long.
 */
public interface RFPreCancelTransferContract {

    interface Presenter extends BasePresenter {
        void cancelTransfer(Long packageId);

    }
}
