package com.milavan.warehouse.contract;

import com.milavan.common.presenter.BasePresenter;
import com.milavan.common.presenter.BaseView;

/**
 * Links a view that edits one dimension value with the presenter that holds it. Values pass as
 * strings in both directions. isEditable and needPic tell the view what to allow, showCapture and
 * hideCapture toggle photo taking, and setPicUrl and getPicUrl store the picture path.
 */
public interface DimensionContract {
    interface Presenter extends BasePresenter {

        /**
         * 当前值
         * @return
         */
        String getValue();

        /**
         * 设置新值
         * @param value
         */
        void setValue(String value);

        /**
         * 是否可编辑
         * @return
         */
        boolean isEditable();

        /**
         * 是否需要图片
         * @return
         */
        boolean needPic();

        /**
         * 下一步
         */
        void next();

        void setPicUrl(String path);
        String getPicUrl();
    }

    interface View extends BaseView<Presenter> {
        void initViewDimension();

        void setValue(String value);

        void showCapture();
        void hideCapture();
    }
}
