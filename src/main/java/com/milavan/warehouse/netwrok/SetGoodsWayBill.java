/*
 * Response with a shipping cabinet code plus total and handled package counts.
 */
package com.milavan.warehouse.netwrok;

import com.milavan.base.network.WHTTPJSON;

public class SetGoodsWayBill implements WHTTPJSON{

    public String shippingCabinetCode;
    public int totalPackageNum;
    public int handledPackageNum;
}
