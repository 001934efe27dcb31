package com.milavan.warehouse.contract;

import com.milavan.common.presenter.BasePresenter;
import com.milavan.common.presenter.BaseView;
import com.milavan.warehouse.business.datatype.Owner;

import java.util.List;

/**
 * Connects an owner list view with its presenter: the view shows Owner entries, chooseOwner
 * receives the pick, and closeCurrentPage lets the presenter end the page.
 */
public interface OwnerListContract {

    interface Presenter extends BasePresenter {
        void chooseOwner(Owner owner);
    }
    interface View extends BaseView<Presenter> {
        /**
         * 展示列表
         */
        void showOwnerList(List<Owner> owners);

        void closeCurrentPage();
    }
}
