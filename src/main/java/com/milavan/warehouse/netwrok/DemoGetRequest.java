/*
 * Request whose path holds an {id} placeholder matching the @PathParam field id, which the
 * constructor sets after init.
 */
package com.milavan.warehouse.netwrok;

import com.milavan.base.network.PathParam;
import com.milavan.base.network.WRequest;

public class DemoGetRequest extends WRequest {


    @PathParam
    public String id;

    public DemoGetRequest(String id) {

        init("1.0.0", "OPERATE", "rfcontainerpackage/{id}");
        this.id=id;
    }


}
