/*
 * Request whose path embeds the transfer id directly, so 42 gives api/v2/prehandover/transfers/42.
 */
package com.milavan.warehouse.netwrok;

import com.milavan.base.network.WRequest;

public class FinishTransferRequest extends WRequest {


    public FinishTransferRequest( Long transferId) {
        init("1.0.0", "OPERATE", "api/v2/prehandover/transfers/"+transferId);
    }


}
