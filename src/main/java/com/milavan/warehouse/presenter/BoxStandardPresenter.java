/*
 * Gives the package screen five input rows for box count, box weight, and box length, width and
 * height. Each row is an anonymous Input_1 that reads and writes the shared NewProduct.mCurrent
 * record directly, so the view keeps no copy and every get or set reaches the record at the moment
 * of the call. mCurrent must therefore be non-null before start runs and while any row is on
 * screen; PackagePresenter.init is what sets it. A value of zero or less is shown as an empty
 * field, and next opens PackageActivity with type 码托规格.
 */
package com.milavan.warehouse.presenter;

import com.milavan.base.init.task.AppEnvInit;
import com.milavan.base.uitl.NumberUtil;
import com.milavan.common.utils.ToastUtil;
import com.milavan.warehouse.R;
import com.milavan.warehouse.activity.PackageActivity;
import com.milavan.warehouse.business.datatype.NewProduct;
import com.milavan.warehouse.contract.PackageContract;

import java.util.ArrayList;
import java.util.List;

public class BoxStandardPresenter implements PackageContract.Presenter {

    private PackageContract.View view;

    public BoxStandardPresenter(PackageContract.View view) {
        this.view = view;
    }

    @Override
    public void start() {
        // The two units are looked up once and passed to the rows; the length unit serves as
        // volumeUnit for all three box dimensions.
        String weightUnit = getString(R.string.warehouse_weight_unit);
        String volumeUnit = getString(R.string.warehouse_length_unit);

        List<Object> list = new ArrayList<>();

        // Unlike the four measurement rows, this one gets no unit, passes false where they pass
        // true, and carries the warehouse_box_add label as its last argument.
        list.add(new PackageActivity.Input_1(getString(R.string.warehouse_count_box), getString(R.string.warehouse_count_hint), "", "", false, getString(R.string.warehouse_box_add)) {
            @Override
            public String getValue() {
                // A stored 0, which is also the fallback when parsing fails, reads back as a blank
                // field rather than "0".
                if (NewProduct.mCurrent.boxCount.value <= 0) {
                    return "";
                }

                return "" + NewProduct.mCurrent.boxCount.value;
            }

            @Override
            public void setValue(String value) {
                // Parses with an int fallback of 0, so boxCount stays a whole number.
                NewProduct.mCurrent.boxCount.value = NumberUtil.valueOf(value, 0);
            }

            @Override
            public boolean isEditable() {
                return NewProduct.mCurrent.boxCount.isEdit;
            }

            @Override
            public void itemClicked() {
                // Taps on an editable row do nothing here; only a read-only row reacts, by showing
                // the edit warning.
                if (!isEditable()) {
                    ToastUtil.showShort(R.string.warehouse_edit_warning);
                }
            }
        });

        list.add(new PackageActivity.Input_1(getString(R.string.warehouse_weight_box), getString(R.string.warehouse_weight_hint), weightUnit, "", true, "") {
            @Override
            public String getValue() {
                if (NewProduct.mCurrent.boxWeight.value <= 0) {
                    return "";
                }

                return "" + NewProduct.mCurrent.boxWeight.value;
            }

            @Override
            public void setValue(String value) {
                // The 0f fallback selects the float overload, so a weight such as "10.4" is stored
                // as 10.4f and shown back as "10.4".
                NewProduct.mCurrent.boxWeight.value = NumberUtil.valueOf(value, 0f);
            }

            @Override
            public boolean isEditable() {
                return NewProduct.mCurrent.boxWeight.isEdit;
            }

            @Override
            public void itemClicked() {
                if (!isEditable()) {
                    ToastUtil.showShort(R.string.warehouse_edit_warning);
                }
            }
        });

        list.add(new PackageActivity.Input_1(getString(R.string.warehouse_length_box), getString(R.string.warehouse_length_hint), volumeUnit, "", true, "") {
            @Override
            public String getValue() {
                if (NewProduct.mCurrent.boxVolume.length.value <= 0) {
                    return "";
                }

                return "" + NewProduct.mCurrent.boxVolume.length.value;
            }

            @Override
            public void setValue(String value) {
                NewProduct.mCurrent.boxVolume.length.value = NumberUtil.valueOf(value, 0f);
            }

            @Override
            public boolean isEditable() {
                // Length, width and height all read boxVolume.isEdit, so that one flag locks or
                // unlocks all three dimensions together.
                return NewProduct.mCurrent.boxVolume.isEdit;
            }

            @Override
            public void itemClicked() {
                if (!isEditable()) {
                    ToastUtil.showShort(R.string.warehouse_edit_warning);
                }
            }
        });

        list.add(new PackageActivity.Input_1(getString(R.string.warehouse_width_box), getString(R.string.warehouse_width_hint), volumeUnit, "", true, "") {
            @Override
            public String getValue() {
                if (NewProduct.mCurrent.boxVolume.width.value <= 0) {
                    return "";
                }

                return "" + NewProduct.mCurrent.boxVolume.width.value;
            }

            @Override
            public void setValue(String value) {
                NewProduct.mCurrent.boxVolume.width.value = NumberUtil.valueOf(value, 0f);
            }

            @Override
            public boolean isEditable() {
                return NewProduct.mCurrent.boxVolume.isEdit;
            }

            @Override
            public void itemClicked() {
                if (!isEditable()) {
                    ToastUtil.showShort(R.string.warehouse_edit_warning);
                }
            }
        });

        list.add(new PackageActivity.Input_1(getString(R.string.warehouse_height_box), getString(R.string.warehouse_height_hint), volumeUnit, "", true, "") {
            @Override
            public String getValue() {
                if (NewProduct.mCurrent.boxVolume.height.value <= 0) {
                    return "";
                }

                return "" + NewProduct.mCurrent.boxVolume.height.value;
            }

            @Override
            public void setValue(String value) {
                NewProduct.mCurrent.boxVolume.height.value = NumberUtil.valueOf(value, 0f);
            }

            @Override
            public boolean isEditable() {
                return NewProduct.mCurrent.boxVolume.isEdit;
            }

            @Override
            public void itemClicked() {
                if (!isEditable()) {
                    ToastUtil.showShort(R.string.warehouse_edit_warning);
                }
            }
        });

        // Hands the rows over in count, weight, length, width, height order.
        view.showList(list);
    }

    /**
     * Returns "" when there is no current activity, so labels come out blank instead of throwing.
     */
    private String getString(int id) {
        if (AppEnvInit.getCurrentActivity() == null) {
            return "";
        } else {
            return AppEnvInit.getCurrentActivity().getString(id);
        }
    }

    @Override
    public void next() {
        // Opens PackageActivity again with the 码托规格 type, passing whatever activity is current.
        PackageActivity.start(AppEnvInit.getCurrentActivity(), PackageActivity.码托规格);
    }

    /**
     * Nothing to release, since the rows keep no state of their own beyond mCurrent.
     */
    @Override
    public void onDestroy() {

    }
}
