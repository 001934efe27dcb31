/*
 * Presenter-only contract whose method unbinds using a Long id and a package code string.
 */
package com.milavan.warehouse.contract;

import com.milavan.common.presenter.BasePresenter;

public interface RFPreUnContainerContract {

    interface Presenter extends BasePresenter {
        /**
         * 表单抽屉提交请求后台
         *
         * @param id
         * @param packageCode
         */
        void unBindContainer(Long id, String packageCode);
    }
}
