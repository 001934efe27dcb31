/*
 * Response model pairing a container code with a package count. packageNumber is a boxed Integer,
 * so it can be null, and unboxing it then throws NullPointerException.
 */
package com.milavan.warehouse.netwrok;

import com.milavan.base.network.WHTTPJSON;

public class RFBindContainer implements WHTTPJSON{

    private Integer packageNumber;

    private String containerCode;

    public Integer getPackageNumber() {
        return packageNumber;
    }

    public void setPackageNumber(Integer packageNumber) {
        this.packageNumber = packageNumber;
    }

    public String getContainerCode() {
        return containerCode;
    }

    public void setContainerCode(String containerCode) {
        this.containerCode = containerCode;
    }
}
