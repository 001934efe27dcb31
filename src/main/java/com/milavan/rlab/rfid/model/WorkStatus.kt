/*
 * Lists the two work states, running and idle.
 */
package com.milavan.rlab.rfid.model

enum class WorkStatus {
    running,
    idle;
}
