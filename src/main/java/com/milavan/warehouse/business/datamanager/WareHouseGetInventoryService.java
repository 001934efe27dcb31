/*
 * Sends an inventory query for one warehouse, item barcode and cabinet code through
 * QueryUtils.doQuery. getInventory packs its three arguments into a WareHouseGetInventoryRequest
 * and pairs it with the API constant from WareHouseApiEx. It names WareHouseResponse as the class
 * the reply is read into, whose result field holds the InventoryInfo records.
 */
package com.milavan.warehouse.business.datamanager;

import com.milavan.common.business.datamanager.QueryUtils;
import com.milavan.common.business.datamanager.bean.RequestParameter;
import com.milavan.common.business.datamanager.callback.CallBack;
import com.milavan.warehouse.business.datamanager.api.WareHouseApiEx;
import com.milavan.warehouse.business.datatype.InventoryInfo;

import java.io.Serializable;
import java.util.ArrayList;

public class WareHouseGetInventoryService {
    /**
     * Returns nothing, so the caller gets the query's outcome only through callBack, as QueryUtils
     * hands it over.
     */
    public static void getInventory(CallBack callBack, long warehouseId, String itemBarcode, String cabinetCode) {
        WareHouseGetInventoryRequest request = new WareHouseGetInventoryRequest(warehouseId, itemBarcode, cabinetCode);
        QueryUtils.doQuery(WareHouseApiEx.mtop_milavan_wmpinventory_inventory_get, request, callBack, WareHouseResponse.class);
    }

    public static class WareHouseGetInventoryRequest extends RequestParameter {
        public long warehouseId;
        public String itemBarcode;
        public String cabinetCode;

        public WareHouseGetInventoryRequest(long warehouseId, String itemBarcode, String cabinetCode) {
            this.warehouseId = warehouseId;
            this.itemBarcode = itemBarcode;
            this.cabinetCode = cabinetCode;
        }
    }

    public static class WareHouseResponse implements Serializable {
        public ArrayList<InventoryInfo> result;
    }
}
