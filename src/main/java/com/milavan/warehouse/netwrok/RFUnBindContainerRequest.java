/*
 * Request naming a container and one code to remove from it; {containerCode} and {code} in the
 * template match the two @PathParam fields set after init.
 */
package com.milavan.warehouse.netwrok;

import com.milavan.base.network.PathParam;
import com.milavan.base.network.WRequest;

/**
 * <p>去除包裹和集装箱</p>
 */

public class RFUnBindContainerRequest extends WRequest {


    @PathParam
    public String containerCode;

    @PathParam
    public String code;

    public RFUnBindContainerRequest(String containerCode,String code) {
        init("1.0.0", "OPERATE", "api/v2/binding/containers/{containerCode}/packageOrContainer/{code}");
        this.containerCode=containerCode;
        this.code=code;
    }


}
