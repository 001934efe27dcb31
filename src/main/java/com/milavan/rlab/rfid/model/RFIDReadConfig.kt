/*
 * Holds read settings in a mutable, serializable data class. The one-argument copy overwrites this
 * object in place and returns nothing.
 */
package com.milavan.rlab.rfid.model

import java.io.Serializable

data class RFIDReadConfig(
    var sessionMode: Int = 0,
    var rfmode: Int = 0,
    var enablePhase: Boolean = false,
    var antennas: ArrayList<Int> = DefaultAntennas,
    var searchMode: Int = 6,
) : Serializable {
    fun copy(readConfig: RFIDReadConfig) {
        sessionMode = readConfig.sessionMode
        rfmode = readConfig.rfmode
        enablePhase = readConfig.enablePhase
        // This shares the source's list by reference, so later changes to either list show in both
        // configs.
        antennas = readConfig.antennas
        searchMode = readConfig.searchMode
    }
}
