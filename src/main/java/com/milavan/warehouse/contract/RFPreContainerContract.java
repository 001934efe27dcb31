package com.milavan.warehouse.contract;

import com.milavan.common.presenter.BasePresenter;

public interface RFPreContainerContract {

    interface Presenter extends BasePresenter {
        /**
         * 运包调拨请求后台
         * @param id
         * @param ownerId
         * @param customerCode
         */
        void bindContainer(Long id,String ownerId,String customerCode);

    }
}
