/*
 * Request carrying a single waybill code in a public field; the fixed path has no placeholders.
 */
package com.milavan.warehouse.netwrok;

import com.milavan.base.network.WRequest;

public class SetGoodsRequest extends WRequest {
    public String wayBillCode;

    public SetGoodsRequest(String wayBillCode) {
        init("1.0.0", "OPERATE", "newRetail/scanPackage");
        this.wayBillCode = wayBillCode;
    }
}
