/*
 * Home tab fragment that runs one inventory query when it is created and shows the outcome in a
 * single TextView. onCreate constructs the presenter, which hands itself back through
 * setPresenter, and then calls getInventory with fixed arguments. The presenter answers through
 * getInventorySuccess or getInventoryFail. Back presses are not consumed, and the tab pause and
 * resume hooks do nothing.
 */
package com.milavan.warehouse.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.milavan.common.app.BaseContainerFragment;
import com.milavan.common.menu.MenuFragment;
import com.milavan.warehouse.R;
import com.milavan.warehouse.business.datamanager.WareHouseGetInventoryService;
import com.milavan.warehouse.business.datatype.InventoryInfo;
import com.milavan.warehouse.presenter.WareHouseInventoryPresenerImpl;
import com.milavan.warehouse.presenter.WareHouseInventoryPresenter;
import com.milavan.warehouse.presenter.WareHouseInventoryView;

public class WareHouseFragment extends BaseContainerFragment implements View.OnClickListener,MenuFragment,WareHouseInventoryView{
    private WareHouseInventoryPresenter mPresenter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.warehouse_fragment_main,container,false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // presenter 通过 setPresenter 回传
        new WareHouseInventoryPresenerImpl(this);
        // Relies on the presenter constructor having already called setPresenter; if it has not,
        // mPresenter is still null here and this throws NullPointerException.
        mPresenter.getInventory(75777L,"2332","JA-PICK-C-001");
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void tabOnPause() {

    }

    @Override
    public void tabOnResume() {

    }

    @Override
    public void setPresenter(WareHouseInventoryPresenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public void getInventorySuccess(WareHouseGetInventoryService.WareHouseResponse wareHouseResponse) {
        // The query starts in onCreate, before onCreateView, so a callback can arrive with no view
        // yet; such results are dropped, as are null responses.
        if (getView() == null || wareHouseResponse == null || wareHouseResponse.result == null) {
            return;
        }
        // 首页展示查询结果：各库位可用库存之和
        long available = 0;
        // Sums availableInvent over every location record: 3 and 5 give 8, and an empty list gives
        // 0.
        for (InventoryInfo info : wareHouseResponse.result) {
            available += info.availableInvent;
        }
        // The barcode comes from the first record only; an empty result shows no code.
        String code = wareHouseResponse.result.isEmpty() ? "" : wareHouseResponse.result.get(0).itemBarcode;
        ((TextView) getView().findViewById(R.id.warehouse_inventory_result)).setText(getString(R.string.warehouse_home_inventory, code, available));
    }

    @Override
    public void getInventoryFail(String errorMsg) {
        if (getView() != null) {
            ((TextView) getView().findViewById(R.id.warehouse_inventory_result)).setText(errorMsg);
        }
    }
}
