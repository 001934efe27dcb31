/*
 * Request for one transfer id, built on the same path as FinishTransferRequest; a null id is
 * concatenated as the text null.
 */
package com.milavan.warehouse.netwrok;

import com.milavan.base.network.WRequest;

/**
 *
 * 取消转运
 */

public class CancelTransferRequest extends WRequest {


    public CancelTransferRequest(Long transferId) {

        init("1.0.0", "OPERATE", "api/v2/prehandover/transfers/"+transferId);
    }


}
