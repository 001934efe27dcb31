/*
 * Request whose path joins the transfer id and the container code, so 7 and C9 give
 * api/v2/prehandover/transfers/7/containers/C9.
 */
package com.milavan.warehouse.netwrok;

import com.milavan.base.network.WRequest;

/**
 *
 * 中转解绑集装箱
 */

public class TransferUnContainerRequest extends WRequest {

    public TransferUnContainerRequest(Long transferId, String containerCode) {
        init("1.0.0", "OPERATE", "api/v2/prehandover/transfers/"+transferId+"/containers/"+containerCode);

    }


}
