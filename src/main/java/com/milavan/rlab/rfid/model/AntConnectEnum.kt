/*
 * Two connection states an antenna can report: connected or disconnect.
 */
package com.milavan.rlab.rfid.model

enum class AntConnectEnum {
    connected,
    disconnect
}
