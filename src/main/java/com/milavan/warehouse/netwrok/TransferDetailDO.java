/*
 * Plain holder of one container code; unlike the response models alongside it, it does not
 * implement WHTTPJSON.
 */
package com.milavan.warehouse.netwrok;

/**
 *
 * 中转集装箱清单
 */

public class TransferDetailDO {

    private String containerCode;

    public String getContainerCode() {
        return containerCode;
    }

    public void setContainerCode(String containerCode) {
        this.containerCode = containerCode;
    }
}
