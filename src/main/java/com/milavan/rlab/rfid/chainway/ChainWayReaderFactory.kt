/*
 * Hands out a new, unconnected ChainWay serial reader on each createReader call.
 */
package com.milavan.rlab.rfid.chainway

import com.milavan.rlab.rfid.RFIDReader
import com.milavan.rlab.rfid.RFIDReaderFactory

class ChainWayReaderFactory : RFIDReaderFactory {
    override fun createReader(): RFIDReader {
        return ChainWayRFIDReader()
    }
}
