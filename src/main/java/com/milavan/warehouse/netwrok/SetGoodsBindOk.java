/*
 * Response with a parent waybill code and total and handled package counts; the counts are ints
 * that default to 0.
 */
package com.milavan.warehouse.netwrok;

import com.milavan.base.network.WHTTPJSON;

public class SetGoodsBindOk implements WHTTPJSON{
    public String parentWayBillCode;
    public int totalPackageNum;
    public int handledPackageNum;

}
