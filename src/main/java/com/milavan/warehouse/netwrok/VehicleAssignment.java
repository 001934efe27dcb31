/*
 * Value object describing the vehicle assigned to a transfer: identifiers, plate number, capacity
 * limits, business type and several counts, each with a getter and a setter. It implements
 * Serializable, so it can travel in an Intent extra or a Bundle, and TransferContainer holds one
 * as its vehicle. It has no behaviour beyond storing values.
 */
package com.milavan.warehouse.netwrok;

import java.io.Serializable;

/**
 *
 * 车辆信息(分配的车辆信息)
 */

public class VehicleAssignment implements Serializable {

    /**
     * Same kind of id as TransferContainer.transferId; nothing in these classes keeps the two in
     * step.
     */
    private Long transferId;//转运单id

    private String vehicleAssignmentCode;//分配的车辆编号

    private String vehicleNumber;//车辆车牌号

    /**
     * Both limits are text, so they must be parsed before they are compared with
     * TransferContainer's currentWeight and currentVolume.
     */
    private String vehicleTheoryVolume;//体积限制

    private String vehicleTheoryWeight;//载重限制

    private String businessType;// 业务类型

    /**
     * Every count is a boxed Integer that stays null until set; unboxing a null count, for example
     * in arithmetic, throws NullPointerException.
     */
    private Integer orderCount;//订单数

    private Integer customerCount;//多货商

    private Integer containerCount;//集装箱数

    private Integer packageCount;//单个包裹数量

    private Integer totalCount;//总包裹数

    private Integer transferContainerCount;//已经转运的集装箱数量

    public Long getTransferId() {
        return transferId;
    }

    public void setTransferId(Long transferId) {
        this.transferId = transferId;
    }

    public String getVehicleAssignmentCode() {
        return vehicleAssignmentCode;
    }

    public void setVehicleAssignmentCode(String vehicleAssignmentCode) {
        this.vehicleAssignmentCode = vehicleAssignmentCode;
    }

    public String getVehicleNumber() {
        return vehicleNumber;
    }

    public void setVehicleNumber(String vehicleNumber) {
        this.vehicleNumber = vehicleNumber;
    }

    public String getVehicleTheoryVolume() {
        return vehicleTheoryVolume;
    }

    public void setVehicleTheoryVolume(String vehicleTheoryVolume) {
        this.vehicleTheoryVolume = vehicleTheoryVolume;
    }

    public String getVehicleTheoryWeight() {
        return vehicleTheoryWeight;
    }

    public void setVehicleTheoryWeight(String vehicleTheoryWeight) {
        this.vehicleTheoryWeight = vehicleTheoryWeight;
    }

    public String getBusinessType() {
        return businessType;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public Integer getOrderCount() {
        return orderCount;
    }

    public void setOrderCount(Integer orderCount) {
        this.orderCount = orderCount;
    }

    public Integer getCustomerCount() {
        return customerCount;
    }

    public void setCustomerCount(Integer customerCount) {
        this.customerCount = customerCount;
    }

    public Integer getContainerCount() {
        return containerCount;
    }

    public void setContainerCount(Integer containerCount) {
        this.containerCount = containerCount;
    }

    public Integer getPackageCount() {
        return packageCount;
    }

    public void setPackageCount(Integer packageCount) {
        this.packageCount = packageCount;
    }

    public Integer getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(Integer totalCount) {
        this.totalCount = totalCount;
    }

    public Integer getTransferContainerCount() {
        return transferContainerCount;
    }

    public void setTransferContainerCount(Integer transferContainerCount) {
        this.transferContainerCount = transferContainerCount;
    }
}
