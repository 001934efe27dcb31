package com.milavan.rlab.rfid.model

import java.io.Serializable

/**
 * 出入库分离配置
 */
data class EntryAndExitSeparationConfig(
    /**
     * 标签分组字段名称
     */
    var i: String,
): Serializable
