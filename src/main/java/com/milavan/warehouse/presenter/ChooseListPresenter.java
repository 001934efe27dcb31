/*
 * Backs a single-choice dialog for one enumerated property of NewProduct.mCurrent. The type given
 * at construction picks the PropertyEnum. start binds it and tells the view the selected key, the
 * options and a title. chooseItem writes the picked item back into that same property. start must
 * run before chooseItem, because current stays null until a known type is matched.
 */
package com.milavan.warehouse.presenter;

import android.app.DialogFragment;
import android.support.annotation.NonNull;

import com.milavan.warehouse.business.datatype.NewProduct;
import com.milavan.warehouse.contract.ChooseListContract;

public class ChooseListPresenter implements ChooseListContract.Presenter {

    private ChooseListContract.View view;
    private NewProduct.PropertyEnum<NewProduct.Item> current;
    private int type;

    public ChooseListPresenter(ChooseListContract.View view, int type) {
        this.view = view;
        this.type = type;
    }

    @Override
    public void start() {
        // A type that matches no case leaves current null and sends nothing to the view, so a
        // later chooseItem would throw.
        switch (type) {
            case NewProduct.商品包装:
                current = NewProduct.mCurrent.packMode;
                view.selected(current.value.key);
                view.showList(current.values);
                view.showTitle("商品包装");
                break;

            case NewProduct.销售单位:
                current = NewProduct.mCurrent.salesUnit;
                view.selected(current.value.key);
                view.showList(current.values);
                view.showTitle("销售单位");
                break;

            case NewProduct.进口商品:
                current = NewProduct.mCurrent.importProduct;
                view.selected(current.value.key);
                view.showList(current.values);
                view.showTitle("进口商品");
                break;

            case NewProduct.商品属性:
                current = NewProduct.mCurrent.itemAttribute;
                view.selected(current.value.key);
                view.showList(current.values);
                view.showTitle("商品属性");
                break;

            case NewProduct.仓库贵品:
                current = NewProduct.mCurrent.expensive;
                view.selected(current.value.key);
                view.showList(current.values);
                view.showTitle("仓库贵品");
                break;

            case NewProduct.销售分类:
                current = NewProduct.mCurrent.salesClassify;
                view.selected(current.value.key);
                view.showList(current.values);
                view.showTitle("销售分类");
                break;
        }
    }

    @Override
    public void chooseItem(NewProduct.Item item) {
        // Writes straight into the shared record, so a row holding the same PropertyEnum shows the
        // new key the next time it is read.
        current.value = item;
    }

    @Override
    public void close(@NonNull DialogFragment dialogFragment) {
        // Only dismisses the dialog; chooseItem has already stored the choice, so there is nothing
        // left to commit.
        dialogFragment.dismiss();
    }
}
