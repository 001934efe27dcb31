/*
 * Describes the change-warehouse API call that carries the chosen warehouse id. It is initialised
 * with version 1.0.0, and the service key depends on the host region.
 */
package com.milavan.base.network.request;

import com.milavan.base.network.WHost;
import com.milavan.base.network.WRequest;

/**
 * @description: 更换仓信息
 **/
public class ChangeWarehouseRequest extends WRequest {

    public static final String PATH = "api/rf/warehouse/changeWarehouse";

    private String whId;

    public ChangeWarehouseRequest(String whId) {
        this.whId = whId;
        // Singapore hosts use the BASE key and all other hosts use BASE_V2, with the same path.
        if (WHost.SINGAPORE()) {
            init("1.0.0", "BASE", PATH);
        } else {
            init("1.0.0", "BASE_V2", PATH);
        }
    }
}
