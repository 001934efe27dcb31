/*
 * Request whose {containerCode} placeholder matches the @PathParam field of that name; the
 * template is identical to RFFinishContainerRequest's.
 */
package com.milavan.warehouse.netwrok;

import com.milavan.base.network.PathParam;
import com.milavan.base.network.WRequest;

public class RFBindContainerRequest extends WRequest {


    @PathParam
    public String containerCode;

    public RFBindContainerRequest(String containerCode) {

        init("1.0.0", "OPERATE", "api/v2/binding/containers/{containerCode}");
        this.containerCode=containerCode;
    }


}
