package com.milavan.warehouse.business.datamanager.api;

import com.milavan.common.business.datamanager.ApiProvider;

public class WareHouseApiEx extends ApiProvider {
    /**
     * Binds the API name "mtop.milavan.wmpinventory.inventory.get" at version "1.0" to one
     * constant; the label reads "inventory query".
     */
    public static final String mtop_milavan_wmpinventory_inventory_get =
            declare("mtop.milavan.wmpinventory.inventory.get", "1.0", false, "库存查询");
}
