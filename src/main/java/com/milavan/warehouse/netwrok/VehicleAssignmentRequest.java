/*
 * Describes a version 1.0.0 OPERATE request to the vehicle-assignments endpoint, with the {code}
 * placeholder supplied by the annotated code field.
 */
package com.milavan.warehouse.netwrok;

import com.milavan.base.network.PathParam;
import com.milavan.base.network.WRequest;

public class VehicleAssignmentRequest extends WRequest {

    @PathParam
    public String code;

    public VehicleAssignmentRequest(String code) {
        init("1.0.0", "OPERATE", "api/v2/prehandover/vehicleAssignments/{code}");
        this.code = code;
    }
}
