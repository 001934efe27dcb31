package com.milavan.warehouse.contract;

import com.milavan.common.presenter.BasePresenter;

/**
 * Presenter-only contract that finishes a transfer by package id, passed as a nullable Long.
 */
public interface RFPreFinishTransferContract {

    interface Presenter extends BasePresenter {
        void finishTransfer(Long packageId);

    }
}
