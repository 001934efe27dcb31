/*
 * Request using the same containers/{containerCode} template as RFBindContainerRequest, with the
 * @PathParam field filled from the constructor argument.
 */
package com.milavan.warehouse.netwrok;

import com.milavan.base.network.PathParam;
import com.milavan.base.network.WRequest;

/**
 *
 * 完成集装箱
 */

public class RFFinishContainerRequest extends WRequest {


    @PathParam
    public String containerCode;

    public RFFinishContainerRequest(String containerCode) {
        init("1.0.0", "OPERATE", "api/v2/binding/containers/{containerCode}");
        this.containerCode=containerCode;
    }


}
