package com.milavan.rlab.rfid.model

import java.io.Serializable

/**
 * 内外分离配置
 */
data class InsideAndOutsideSeparationConfig(
    /**
     * 内侧天线编号
     */
    var insideAnt: IntArray,
    /**
     * 动感天线编号
     */
    var motionAnt: Int
): Serializable
