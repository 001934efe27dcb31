/*
 * Response model holding one flag for a finish-transfer call; the primitive boolean reads false
 * unless it is set.
 */
package com.milavan.warehouse.netwrok;

import com.milavan.base.network.WHTTPJSON;

/**
 *
 * 关闭车辆
 */

public class FinishTransfer implements WHTTPJSON {

    private boolean finishTransferSuccess;

    public boolean isFinishTransferSuccess() {
        return finishTransferSuccess;
    }

    public void setFinishTransferSuccess(boolean finishTransferSuccess) {
        this.finishTransferSuccess = finishTransferSuccess;
    }
}
