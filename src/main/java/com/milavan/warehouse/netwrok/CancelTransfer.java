/*
 * Response model holding one flag for a cancel-transfer call; as a primitive boolean it reads
 * false unless it is set.
 */
package com.milavan.warehouse.netwrok;

import com.milavan.base.network.WHTTPJSON;

/**
 *
 * 取消中转
 */

public class CancelTransfer implements WHTTPJSON {

    private boolean cancelTransferSuccess;

    public boolean isCancelTransferSuccess() {
        return cancelTransferSuccess;
    }

    public void setCancelTransferSuccess(boolean cancelTransferSuccess) {
        this.cancelTransferSuccess = cancelTransferSuccess;
    }
}
