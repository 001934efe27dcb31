/*
 * Fetches remaining inventory for a warehouse, SKU and cp id, and reports the outcome to a view.
 * The view is held through a weak reference, so this presenter does not keep it alive, and each
 * callback first checks that the view is still there. The constructor registers this presenter
 * with the view.
 */
package com.milavan.warehouse.presenter;

import com.milavan.common.business.datamanager.bean.ResponseParameter;
import com.milavan.common.business.datamanager.callback.CallBack;
import com.milavan.common.business.datamanager.remoteobject.mtop.MtopBaseReturn;
import com.milavan.warehouse.business.datamanager.WareHouseGetInventoryService;

import java.lang.ref.WeakReference;

public class WareHouseInventoryPresenerImpl implements WareHouseInventoryPresenter{
    private WeakReference<WareHouseInventoryView> InventoryView;
    public WareHouseInventoryPresenerImpl(WareHouseInventoryView view){
        this.InventoryView = new WeakReference<>(view);
        // Right after the reference is built, get() returns the view that was passed in, so the
        // view gets its presenter here.
        this.InventoryView.get().setPresenter(this);
    }
    @Override
    public void getInventory(long warehouseId, String sku_id,String cp_id){
        // No request is made once the view has been collected.
        if (InventoryView.get() != null) {
            WareHouseGetInventoryService.getInventory(new CallBack(null) {
                @Override
                public void callBack(ResponseParameter responseParameter) {
                    if (InventoryView.get() != null) {
                        // Success needs the response, its return object and the data to be
                        // non-null; the data is then cast to the service's response type.
                        boolean ok = responseParameter != null
                                && responseParameter.getMtopBaseReturn() != null
                                && responseParameter.getMtopBaseReturn().getData() != null;
                        if (ok) {
                            WareHouseGetInventoryService.WareHouseResponse response = (WareHouseGetInventoryService.WareHouseResponse) responseParameter.getMtopBaseReturn().getData();
                            InventoryView.get().getInventorySuccess(response);
                        } else {
                            InventoryView.get().getInventoryFail(responseParameter.getMsg());
                        }
                    }
                }

                @Override
                public void onNetWorkError(ResponseParameter responseParameter) {
                    // Network errors and failed responses run the base handling first, then pass
                    // the parameter's message to getInventoryFail.
                    super.onNetWorkError(responseParameter);
                    if (InventoryView.get() != null) {
                        InventoryView.get().getInventoryFail(responseParameter.getMsg());
                    }
                }

                @Override
                public void onResponseFailed(ResponseParameter requestParameter, MtopBaseReturn response) {
                    super.onResponseFailed(requestParameter, response);
                    if (InventoryView.get() != null) {
                        InventoryView.get().getInventoryFail(requestParameter.getMsg());
                    }
                }
            }, warehouseId, sku_id,cp_id);
        }

    }
    @Override
    public void start(){

    }
}
