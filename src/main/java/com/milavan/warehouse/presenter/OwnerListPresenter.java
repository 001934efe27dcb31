/*
 * Fills the owner picker with twenty generated Owner entries, all built in start with nothing
 * fetched. Choosing one logs it, opens PackageActivity with type 商品包装和销售单位, and closes the picker.
 */
package com.milavan.warehouse.presenter;

import android.util.Log;

import com.milavan.base.init.task.AppEnvInit;
import com.milavan.warehouse.activity.PackageActivity;
import com.milavan.warehouse.business.datatype.Owner;
import com.milavan.warehouse.contract.OwnerListContract;

import java.util.ArrayList;
import java.util.List;

public class OwnerListPresenter implements OwnerListContract.Presenter{

    private OwnerListContract.View listView;

    public OwnerListPresenter(OwnerListContract.View listView) {
        this.listView = listView;
    }

    @Override
    public void start() {
        List<Owner> list = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            Owner o = new Owner();
            // Each name ends in a different character, whose code point goes up by one per entry.
            o.name = "你的名字" + (char)(20445 + i);
            list.add(o);
        }

        listView.showOwnerList(list);
    }

    @Override
    public void chooseOwner(Owner owner) {
        Log.e("OwnerListPresenter", "我被点击了" + owner.name);
        // The next page is started before the current one is closed.
        PackageActivity.start(AppEnvInit.getCurrentActivity(), PackageActivity.商品包装和销售单位);
        listView.closeCurrentPage();
    }
}
