/*
 * Request whose path embeds the vehicle and container codes; the transferId query parameter is
 * appended only when an id is given.
 */
package com.milavan.warehouse.netwrok;

import com.milavan.base.network.WRequest;

/**
 *
 * 绑定中转集装箱
 */

public class TransferContainerRequest extends WRequest {


    public TransferContainerRequest(Long transferId, String vehicleCode, String containerCode) {
        if(transferId==null){
            init("1.0.0", "OPERATE", "api/v2/prehandover/vehicle/"+vehicleCode+"/containers/"+containerCode);
        }else{
            // For example, 12, "V1" and "C9" give
            // api/v2/prehandover/vehicle/V1/containers/C9?transferId=12.
            init("1.0.0", "OPERATE", "api/v2/prehandover/vehicle/"+vehicleCode+"/containers/"+containerCode+"?transferId="+transferId);
        }
    }


}
