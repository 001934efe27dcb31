/*
 * Presenter contract for fetching a SKU's remaining stock in a given warehouse.
 */
package com.milavan.warehouse.presenter;

import com.milavan.common.presenter.BasePresenter;

public interface WareHouseInventoryPresenter extends BasePresenter {
    /**
     * 获取剩余库存
     */
    void getInventory(long warehouseId, String sku_id, String cp_id);
}
