/*
 * Response model holding one flag for finishing a container; as a primitive boolean it reads false
 * unless it is set.
 */
package com.milavan.warehouse.netwrok;

import com.milavan.base.network.WHTTPJSON;

/**
 * 完成集装箱
 */

public class RFFinishContainer implements WHTTPJSON {

    private boolean finishContainerSuccess;

    public boolean isFinishContainerSuccess() {
        return finishContainerSuccess;
    }

    public void setFinishContainerSuccess(boolean finishContainerSuccess) {
        this.finishContainerSuccess = finishContainerSuccess;
    }
}
