/*
 * Drives the first package screen and sets up the shared NewProduct.mCurrent record for the whole
 * flow. start calls init, which replaces mCurrent with a new product filled with fixed sample
 * values and option lists. It then shows a title, three choice rows and a photo row, all bound to
 * that record. A choice row opens a ChooseListFragment whose type is the property's key. next goes
 * on to DimensionActivity for weight, and onDestroy sets mCurrent back to null.
 */
package com.milavan.warehouse.presenter;

import android.app.Activity;
import android.os.Bundle;

import com.milavan.base.init.task.AppEnvInit;
import com.milavan.common.utils.ToastUtil;
import com.milavan.warehouse.R;
import com.milavan.warehouse.activity.DimensionActivity;
import com.milavan.warehouse.activity.PackageActivity;
import com.milavan.warehouse.business.datatype.NewProduct;
import com.milavan.warehouse.contract.PackageContract;
import com.milavan.warehouse.fragment.ChooseListFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PackagePresenter implements PackageContract.Presenter{

    private PackageContract.View view;

    public PackagePresenter(PackageContract.View view) {
        this.view = view;
    }

    private void jump(int type) {
        Activity activity = AppEnvInit.getCurrentActivity();

        if (activity == null) {
            return;
        }

        ChooseListFragment fragment = new ChooseListFragment();

        Bundle bundle = new Bundle();

        bundle.putInt("type", type);

        fragment.setArguments(bundle);

        fragment.show(activity.getFragmentManager(), "chooseList");
    }

    /**
     * Adapts one PropertyEnum to a Choose row. It holds that enum object rather than going through
     * mCurrent, so a choice made in the dialog shows on its next getValue.
     */
    public static class ChooseImpl extends PackageActivity.Choose {

        private NewProduct.PropertyEnum<NewProduct.Item> propertyEnum;

        public ChooseImpl(NewProduct.PropertyEnum<NewProduct.Item> propertyEnum) {
            this.propertyEnum = propertyEnum;
        }

        @Override
        public String getLabelName() {
            return propertyEnum.labelName;
        }

        @Override
        public String getValue() {
            // Shows the key of the selected item, not its display text.
            return propertyEnum.value.key;
        }

        @Override
        public boolean isEditable() {
            return propertyEnum.isEdit;
        }

        @Override
        public void itemClicked() {
            // Without a current activity there is nowhere to attach the dialog, so the tap is
            // ignored.
            Activity activity = AppEnvInit.getCurrentActivity();

            if (activity == null) {
                return;
            }

            // A read-only property shows the edit warning and never opens the dialog.
            if (!isEditable()) {
                ToastUtil.showShort(R.string.warehouse_edit_warning);
                return;
            }

            ChooseListFragment fragment = new ChooseListFragment();

            Bundle bundle = new Bundle();

            // The key is the NewProduct constant that initPropertyEnum stored, for example
            // NewProduct.商品包装 for packMode.
            bundle.putInt("type", propertyEnum.key);

            fragment.setArguments(bundle);

            fragment.show(activity.getFragmentManager(), "chooseList");
        }
    }

    @Override
    public void start() {
        // init must come first because the rows below capture mCurrent's properties as they are
        // built; each call to start also replaces the record, discarding earlier edits.
        init();
        List<Object> list = new ArrayList<>();

        // The title is read once here, so a later name change does not update it.
        list.add(new PackageActivity.Title(NewProduct.mCurrent.name));

        list.add(new ChooseImpl(NewProduct.mCurrent.packMode));

        list.add(new ChooseImpl(NewProduct.mCurrent.salesUnit));

        list.add(new ChooseImpl(NewProduct.mCurrent.importProduct));

        // This row goes through mCurrent on every call, unlike ChooseImpl; if mCurrent is
        // replaced, the photo row follows the new record while the choice rows keep the old enums.
        list.add(new PackageActivity.Capture() {
            @Override
            public String getTitle() {
                return AppEnvInit.getApplication().getString(R.string.warehouse_photot_title);
            }

            @Override
            public String getPhotoUrl() {
                return NewProduct.mCurrent.productPhoto.value;
            }

            @Override
            public void setPhotoUrl(String url) {
                NewProduct.mCurrent.productPhoto.value = url;
            }

            @Override
            public boolean isEditable() {
                return NewProduct.mCurrent.productPhoto.isEdit;
            }
        });

        view.showList(list);
    }

    /**
     * Publishes the new product in mCurrent before filling it, then sets every property with fixed
     * sample data and marks each one editable.
     */
    private void init() {
        NewProduct product = new NewProduct();

        NewProduct.mCurrent = product;

        product.packMode = initPropertyEnum(NewProduct.商品包装, "商品包装",
                new NewProduct.Item("1", "拆零"), new NewProduct.Item("2", "整箱"), new NewProduct.Item("3", "异形"));

        product.salesUnit = initPropertyEnum(NewProduct.销售单位, "销售单位",
                new NewProduct.Item("1", "个"), new NewProduct.Item("2", "箱"), new NewProduct.Item("3", "瓶"),
                new NewProduct.Item("4", "卷"));

        product.importProduct = initPropertyEnum(NewProduct.进口商品, "进口商品",
                new NewProduct.Item("1", "是"), new NewProduct.Item("2", "否"));

        product.productPhoto = new NewProduct.Property<>();
        product.productPhoto.isEdit = true;
        product.productPhoto.value = "http://photos.example/wmpclient/Uploads/Photos/android_8581c1eeea5f3dc1490758842496.jpeg";

        product.name = "我是菜鸟大宝的商品，无线 No1，China No1,厉害了我的哥，我的小姐姐最美最美";

        // Weight needs a capture and carries its own photo URL.
        product.weight = new NewProduct.PropertyPic<>();

        product.weight.isEdit = true;
        product.weight.needCapture = true;
        product.weight.value = 34.6f;
        product.weight.photoUrl = "http://photos.example/wmpclient/Uploads/Photos/android_8581c1eeea5f3dc1490758842496.jpeg";

        // The product volume needs a capture, and each of its three dimensions carries its own
        // photo URL.
        product.volume = new NewProduct.Volume();
        product.volume.isEdit = true;
        product.volume.needCapture = true;

        product.volume.height = new NewProduct.VolumeItem();
        product.volume.height.value = 100.5f;
        product.volume.height.photoUrl = "http://photos.example/wmpclient/Uploads/Photos/android_8581c1eeea5f3dc1490758842496.jpeg";

        product.volume.width = new NewProduct.VolumeItem();
        product.volume.width.value = 50.9f;
        product.volume.width.photoUrl = "http://photos.example/wmpclient/Uploads/Photos/android_8581c1eeea5f3dc1490758842496.jpeg";

        product.volume.length = new NewProduct.VolumeItem();
        product.volume.length.value = 30f;
        product.volume.length.photoUrl = "http://photos.example/wmpclient/Uploads/Photos/android_8581c1eeea5f3dc1490758842496.jpeg";

        product.salesClassify = initPropertyEnum(NewProduct.销售分类, "销售分类",
                new NewProduct.Item("1", "C"), new NewProduct.Item("2", "A"), new NewProduct.Item("3", "B"));

        product.repairNum = new NewProduct.Property<>();
        product.repairNum.isEdit = true;
        product.repairNum.value = 20;

        product.expensive = initPropertyEnum(NewProduct.仓库贵品, "仓库贵品",
                new NewProduct.Item("1", "是"), new NewProduct.Item("2", "否"));

        product.itemAttribute = initPropertyEnum(NewProduct.商品属性, "商品属性",
                new NewProduct.Item("1", "成品"), new NewProduct.Item("2", "半成品"));

        product.expiryManage = new NewProduct.ExpiryManage();
        product.expiryManage.needManage = true;
        product.expiryManage.expiry = new NewProduct.Property<>();
        product.expiryManage.expiry.isEdit = true;
        product.expiryManage.expiry.value = 360;

        product.boxCount = new NewProduct.Property<>();

        product.boxCount.isEdit = true;
        product.boxCount.value = 19;

        product.boxWeight = new NewProduct.Property<>();
        product.boxWeight.isEdit = true;
        product.boxWeight.value = 10.4f;

        // Box dimensions reuse the same numbers as the product volume but need no capture and
        // carry no photos.
        product.boxVolume = new NewProduct.Volume();
        product.boxVolume.isEdit = true;
        product.boxVolume.needCapture = false;

        product.boxVolume.height = new NewProduct.VolumeItem();
        product.boxVolume.height.value = 100.5f;

        product.boxVolume.width = new NewProduct.VolumeItem();
        product.boxVolume.width.value = 50.9f;

        product.boxVolume.length = new NewProduct.VolumeItem();
        product.boxVolume.length.value = 30f;

        // The dish layout also starts at 100.5, 50.9 and 30, so DishStandardPresenter first shows
        // rows "50.9", columns "100.5" and layers "30.0".
        product.scaleVolume = new NewProduct.Volume();
        product.scaleVolume.isEdit = true;
        product.scaleVolume.needCapture = false;

        product.scaleVolume.height = new NewProduct.VolumeItem();
        product.scaleVolume.height.value = 100.5f;

        product.scaleVolume.width = new NewProduct.VolumeItem();
        product.scaleVolume.width.value = 50.9f;

        product.scaleVolume.length = new NewProduct.VolumeItem();
        product.scaleVolume.length.value = 30f;
    }

    /**
     * Copies the given items into a new list and selects the first one; for example, packMode gets
     * three items with the first selected. Calling it with no items would throw at get(0).
     */
    private NewProduct.PropertyEnum<NewProduct.Item> initPropertyEnum(int key, String item, NewProduct.Item... items) {
        NewProduct.PropertyEnum<NewProduct.Item> propertyEnum = new NewProduct.PropertyEnum<>();
        propertyEnum.values = new ArrayList<>();
        Collections.addAll(propertyEnum.values, items);
        propertyEnum.isEdit = true;
        propertyEnum.value = propertyEnum.values.get(0);
        propertyEnum.labelName = item;
        propertyEnum.key = key;
        return propertyEnum;
    }

    @Override
    public void next() {
        // Moves on to DimensionActivity in its WEIGHT mode, started from the current activity.
        DimensionActivity.start(DimensionActivity.WEIGHT, AppEnvInit.getCurrentActivity());
    }

    @Override
    public void onDestroy() {
        // Clears the shared record; after this, the rows of the other package presenters must not
        // be read, since they use mCurrent without a null check.
        NewProduct.mCurrent = null;
    }
}
