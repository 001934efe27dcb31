/*
 * Serializable holder of a key string and an Int preLength, both mutable.
 */
package com.milavan.rlab.rfid.model

import java.io.Serializable

data class Mask(
    var key: String = "",
    var preLength: Int = 0
) : Serializable {

}
