/*
 * Snapshot of reader status, work status and each antenna's connection state; unlike the config
 * classes, it is not Serializable.
 */
package com.milavan.rlab.rfid.model

import com.milavan.rlab.rfid.RFIDReaderStatus

data class RFIDMonitorModel(// 链接状态
    var readStatus: RFIDReaderStatus.Status,
    // 工作状态
    var workStatus: WorkStatus,
    // 所有的天线列表
    var antennas: List<AntennaStatus>,

) {
}
