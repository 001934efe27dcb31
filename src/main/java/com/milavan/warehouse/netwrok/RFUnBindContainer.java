/*
 * Response model holding one flag for removing a package or container; the primitive boolean reads
 * false unless it is set.
 */
package com.milavan.warehouse.netwrok;

import com.milavan.base.network.WHTTPJSON;

/**
 * <p>去除包裹或集装箱<p>
 */

public class RFUnBindContainer implements WHTTPJSON {


    private boolean unBindContainerSuccess;

    public boolean isUnBindContainerSuccess() {
        return unBindContainerSuccess;
    }

    public void setUnBindContainerSuccess(boolean unBindContainerSuccess) {
        this.unBindContainerSuccess = unBindContainerSuccess;
    }
}
