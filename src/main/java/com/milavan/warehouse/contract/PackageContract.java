package com.milavan.warehouse.contract;

import com.milavan.common.presenter.BasePresenter;
import com.milavan.common.presenter.BaseView;

import java.util.List;

/**
 * Ties a list view, which shows untyped items or an empty state, to a presenter offering next and
 * an onDestroy teardown hook.
 */
public interface PackageContract {
    interface View extends BaseView<Presenter> {

        /**
         * 展示列表
         */
        void showList(List<Object> data);

        /**
         * 展示为空
         */
        void showNothing();
    }

    interface Presenter extends BasePresenter {

        void onDestroy();

        void next();
    }
}
