/*
 * Request carrying a waybill code and a shipping cabinet code as public fields. Its path has no
 * placeholders, and the fields are not marked @PathParam.
 */
package com.milavan.warehouse.netwrok;

import com.milavan.base.network.WRequest;

public class SetGoodsBindRequest extends WRequest {


    public String wayBillCode;
    public String shippingCabinetCode;

    public SetGoodsBindRequest(String wayBillCode, String shippingCabinetCode) {
        this.wayBillCode = wayBillCode;
        this.shippingCabinetCode = shippingCabinetCode;
        init("1.0.0", "OPERATE", "newRetail/scanShippingCabinet");
    }


}
