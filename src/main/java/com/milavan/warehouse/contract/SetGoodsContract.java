package com.milavan.warehouse.contract;

import com.milavan.common.presenter.BasePresenter;
import com.milavan.common.presenter.BaseView;

/**
 * Connects a scanning screen to its presenter. The presenter takes scanned codes, checks a
 * tracking number and binds it with bindSetGoodsLoc. The view reports an error or success, shows a
 * row and shelf location, and pauses or restarts its scanner.
 */
public interface SetGoodsContract {

    interface View extends BaseView<Presenter> {
        public void error(CharSequence message);

        public void showLocation(int row, int shelf, String showText);

        public void pauseScanner();

        public void reStartScanner();

        public void success();

        public void initShow();

        public void showTrackingNumber();

    }

    interface Presenter extends BasePresenter {
        public void openManner();

        public void scanBarCode(CharSequence code);

        public void checkTrackingNum(String trackingNum);

        public void bindSetGoodsLoc(String trackingNum);
    }
}
