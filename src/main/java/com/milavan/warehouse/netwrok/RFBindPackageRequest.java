/*
 * Request that binds a package into a container. The template has two placeholders,
 * {containerCode} and {packageCode}, and each matches a @PathParam field set in the constructor.
 */
package com.milavan.warehouse.netwrok;

import com.milavan.base.network.PathParam;
import com.milavan.base.network.WRequest;

/**
 *
 * 集装箱绑定包裹请求
 */

public class RFBindPackageRequest extends WRequest {


    @PathParam
    public String containerCode;

    @PathParam
    public String packageCode;

    public RFBindPackageRequest(String containerCode, String packageCode) {

        init("1.0.0", "OPERATE", "api/v2/binding/containers/{containerCode}/packages/{packageCode}");
        this.containerCode=containerCode;
        this.packageCode=packageCode;
    }


}
