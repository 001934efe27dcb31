/*
 * Serializable settings object carrying a single Int tag-score threshold.
 */
package com.milavan.rlab.rfid.model

import java.io.Serializable

data class DynamicAndStaticSeparationConfig(
    /**
     * 允许上报的最小标签分数
     */
    var minTagScore: Int
): Serializable
