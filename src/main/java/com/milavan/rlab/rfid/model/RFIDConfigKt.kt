@file:JvmName("RFIDConfigKt")

package com.milavan.rlab.rfid.model

import java.util.ArrayList

// A new list is built on every access
val DefaultAntennas: ArrayList<Int>
    get() = ArrayList<Int>().apply {
        // The default list holds only antenna 1, and each caller gets its own mutable copy.
        add(1)
    }
