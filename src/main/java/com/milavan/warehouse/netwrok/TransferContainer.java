/*
 * Response model for a transfer, holding its id and code, the assigned vehicle as a nested
 * VehicleAssignment, the current load and a count. Every field is a reference type, so each one
 * stays null until set.
 */
package com.milavan.warehouse.netwrok;

import com.milavan.base.network.WHTTPJSON;

/**
 * <p>中转集装箱<p>
 */

public class TransferContainer implements WHTTPJSON {

    private Long transferId;

    private String transferCode;

    /**
     * Nested object with its own transferId, separate from the one on this class.
     */
    private VehicleAssignment vehicleVO;//车辆信息

    /**
     * Weight and volume are kept as text, so they must be parsed before any arithmetic or
     * comparison.
     */
    private String currentWeight;

    private String currentVolume;

    private Integer finishedCount;//转运数量

    public Long getTransferId() {
        return transferId;
    }

    public void setTransferId(Long transferId) {
        this.transferId = transferId;
    }

    public String getTransferCode() {
        return transferCode;
    }

    public void setTransferCode(String transferCode) {
        this.transferCode = transferCode;
    }

    public VehicleAssignment getVehicleVO() {
        return vehicleVO;
    }

    public void setVehicleVO(VehicleAssignment vehicleVO) {
        this.vehicleVO = vehicleVO;
    }

    public String getCurrentWeight() {
        return currentWeight;
    }

    public void setCurrentWeight(String currentWeight) {
        this.currentWeight = currentWeight;
    }

    public String getCurrentVolume() {
        return currentVolume;
    }

    public void setCurrentVolume(String currentVolume) {
        this.currentVolume = currentVolume;
    }

    public Integer getFinishedCount() {
        return finishedCount;
    }

    public void setFinishedCount(Integer finishedCount) {
        this.finishedCount = finishedCount;
    }
}
