/*
 * Carries one inventory record of the kind listed in WareHouseResponse.result. Identifiers, names,
 * batch and dates are strings, stock and per-reason occupied amounts are longs, and propertys
 * holds per-field input rules. Every field type is serializable, as Serializable needs.
 */
package com.milavan.warehouse.business.datatype;

import java.io.Serializable;
import java.util.ArrayList;

public class InventoryInfo implements Serializable {

    public String itemBarcode;
    public String cabinetCode;
    public String itemId;
    public String itemName;
    /**
     * Held as a String here, unlike the long warehouseId sent in the request.
     */
    public String warehouseId;
    public String ownerId;
    public String ownerName;
    public String itemBatchId;
    public String cabinetId;
    public String code;
    public String batchNum;
    public String productionDate;
    public String expiryDate;
    public String unqualifiedInvent;
    public long inventory;
    public long availableInvent;
    public long realInvent;
    public String preStoreNum;
    public long orderOccupy;//订单占用数
    public long transOccupy;//调拨占用数
    public long returnOccupy;//退货占用数
    public long toUnqualifiedOccupy;//良转次占用数
    public long toQualifiedOccupy;//次转良占用数
    public long loseOccupy;//残损占用数
    public long shiftOccupy;//移货占用数
    public long processOccupy;//加工占用数

    public ArrayList<Propertys> propertys;

}
