package com.milavan.rlab.rfid.scene;

/**
 * 场景算法的分析结果
 */
public interface RResult {
}
