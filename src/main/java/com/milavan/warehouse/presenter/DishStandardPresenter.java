/*
 * Gives the package screen three count rows for the dish layout: row, column and layer. They are
 * stored in the width, height and length of NewProduct.mCurrent.scaleVolume, in that order. As
 * with the box rows, each anonymous Input_1 reads and writes mCurrent directly, so the record must
 * exist before start. All three rows share the scaleVolume.isEdit flag. next only shows a long
 * toast and does not navigate.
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

public class DishStandardPresenter implements PackageContract.Presenter {

    private PackageContract.View view;

    public DishStandardPresenter(PackageContract.View view) {
        this.view = view;
    }

    @Override
    public void start() {
        AppEnvInit.getCurrentActivity().getString(R.string.warehouse_weight_unit);
        AppEnvInit.getCurrentActivity().getString(R.string.warehouse_length_unit);

        List<Object> list = new ArrayList<>();

        // All three rows reuse the count hint and the box unit label.
        list.add(new PackageActivity.Input_1(getString(R.string.warehouse_dish_row), getString(R.string.warehouse_count_hint), getString(R.string.warehouse_box_unit), "", true, "") {
            @Override
            public String getValue() {
                // The row count lives in scaleVolume.width; for example, a width of 50.9f shows as
                // "50.9", while zero or less shows as blank.
                if (NewProduct.mCurrent.scaleVolume.width.value <= 0) {
                    return "";
                }

                return "" + NewProduct.mCurrent.scaleVolume.width.value;
            }

            @Override
            public void setValue(String value) {
                // Parsed as a float even though it is a count, so entering "3" stores 3.0 and the
                // field reads back "3.0".
                NewProduct.mCurrent.scaleVolume.width.value = NumberUtil.valueOf(value, 0f);
            }

            @Override
            public boolean isEditable() {
                return NewProduct.mCurrent.scaleVolume.isEdit;
            }

            // Left empty, so tapping a read-only dish row gives no warning, unlike the box rows.
            @Override
            public void itemClicked() {
            }
        });

        list.add(new PackageActivity.Input_1(getString(R.string.warehouse_dish_column), getString(R.string.warehouse_count_hint), getString(R.string.warehouse_box_unit), "", true, "") {
            @Override
            public String getValue() {
                if (NewProduct.mCurrent.scaleVolume.height.value <= 0) {
                    return "";
                }

                return "" + NewProduct.mCurrent.scaleVolume.height.value;
            }

            @Override
            public void setValue(String value) {
                NewProduct.mCurrent.scaleVolume.height.value = NumberUtil.valueOf(value, 0f);
            }

            @Override
            public boolean isEditable() {
                return NewProduct.mCurrent.scaleVolume.isEdit;
            }

            @Override
            public void itemClicked() {
            }
        });

        list.add(new PackageActivity.Input_1(getString(R.string.warehouse_dish_layer), getString(R.string.warehouse_count_hint), getString(R.string.warehouse_box_unit), "", true, "") {
            @Override
            public String getValue() {
                if (NewProduct.mCurrent.scaleVolume.length.value <= 0) {
                    return "";
                }

                return "" + NewProduct.mCurrent.scaleVolume.length.value;
            }

            @Override
            public void setValue(String value) {
                NewProduct.mCurrent.scaleVolume.length.value = NumberUtil.valueOf(value, 0f);
            }

            @Override
            public boolean isEditable() {
                return NewProduct.mCurrent.scaleVolume.isEdit;
            }

            @Override
            public void itemClicked() {
            }
        });

        view.showList(list);
    }

    /**
     * Returns "" when there is no current activity, which keeps row labels from throwing.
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
        ToastUtil.showLong("功德圆满");
    }

    @Override
    public void onDestroy() {

    }
}
