/*
 * Response model with a customer name, a container code and a package number, all String values
 * that stay null if never set.
 */
package com.milavan.warehouse.netwrok;

import com.milavan.base.network.WHTTPJSON;

/**
 *
 * 新建集装箱 添加集装箱内的包裹
 */

public class RFBindPackage implements WHTTPJSON {


    private String customerName;//客户名称

    private String containerCode;//集装箱编号

    /**
     * Held as a String here, unlike the Integer packageNumber in RFBindContainer.
     */
    private String packageNumber;

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getContainerCode() {
        return containerCode;
    }

    public void setContainerCode(String containerCode) {
        this.containerCode = containerCode;
    }

    public String getPackageNumber() {
        return packageNumber;
    }

    public void setPackageNumber(String packageNumber) {
        this.packageNumber = packageNumber;
    }
}
