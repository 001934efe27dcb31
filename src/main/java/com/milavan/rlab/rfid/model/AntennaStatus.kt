/*
 * Pairs an antenna number with its current connection state.
 */
package com.milavan.rlab.rfid.model

data class AntennaStatus(
    /**
     * 天线号
     */
    var antId: Int,
    /**
     * 天线状态
     */
    var status: AntConnectEnum,
)
