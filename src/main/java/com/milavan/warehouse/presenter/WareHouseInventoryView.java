/*
 * View callbacks for an inventory lookup: success receives the service's response, failure
 * receives a message string.
 */
package com.milavan.warehouse.presenter;

import com.milavan.common.presenter.BaseView;
import com.milavan.warehouse.business.datamanager.WareHouseGetInventoryService;

public interface WareHouseInventoryView extends BaseView<WareHouseInventoryPresenter>{
    void getInventorySuccess(WareHouseGetInventoryService.WareHouseResponse wareHouseResponse);
    void getInventoryFail(String msg);
}
