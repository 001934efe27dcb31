package com.milavan.warehouse.contract;

import android.app.DialogFragment;

import com.milavan.common.presenter.BasePresenter;
import com.milavan.common.presenter.BaseView;
import com.milavan.warehouse.business.datatype.NewProduct;

import java.util.List;

/**
 * Pairs a picker view with its presenter: the view shows a title and NewProduct.Item choices,
 * chooseItem receives the pick, and selected displays the chosen value.
 */
public interface ChooseListContract {
    interface Presenter extends BasePresenter {

        void chooseItem(NewProduct.Item item);

        void close(DialogFragment dialog);
    }

    interface View extends BaseView<Presenter> {
        void showList(List<NewProduct.Item> items);
        void showTitle(CharSequence title);
        void selected(String value);
    }
}
