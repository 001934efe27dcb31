package com.milavan.warehouse.contract;

import android.graphics.Rect;

import com.milavan.common.presenter.BasePresenter;

/**
 * Splits a barcode scanner screen into two parts. The presenter follows the page lifecycle through
 * onResume, onPause and destroy, toggles the light and takes scanned codes. The view shows the
 * light state and camera errors, and computes the scan rectangle from the container size.
 */
public interface ScannerContract {
    interface Presenter extends BasePresenter {

        /**
         * 关闭
         */
        public void destroy();

        /**
         * 页面可见
         */
        public void onResume();

        /**
         * 页面不可见
         */
        public void onPause();

        /**
         * 开灯
         */
        public void switchLight();

        /**
         * 切换至人工输入模式
         */
        public void switch2ManualInput();

        /**
         * 扫码回调
         *
         * @param code
         */
        public void scanBarCode(CharSequence code);
    }

    /**
     * Unlike the other views in these contracts, it does not extend BaseView, so it declares
     * setPresenter itself.
     */
    interface View {

        /**
         * 展示已开灯
         */
        public void showLight();

        /**
         * 展示已关灯
         */
        public void showNoLight();

        /**
         * 扫描区域
         * @param scannerContainerWidth
         * @param scannerContainerHeight
         * @return
         */
        public Rect getScannerRect(final int scannerContainerWidth, final int scannerContainerHeight);

        public void setPresenter(Presenter presenter);

        public void showCameraError();
    }
}
