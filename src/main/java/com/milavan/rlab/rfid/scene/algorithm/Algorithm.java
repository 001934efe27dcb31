package com.milavan.rlab.rfid.scene.algorithm;

import com.milavan.rlab.rfid.EPCTag;
import com.milavan.rlab.rfid.scene.RResult;

/**
 * 算法，根据标签数据的各种特征，分类判别出业务场景的特征
 */
public interface Algorithm {

    /**
     * 每获取到一个标签，都对标签进行法预处理
     *
     * @param epcTag 一次标签数据
     */
    void prepareTag(EPCTag epcTag);

    /**
     * 获取结果
     *
     * @return 分析结果
     */
    RResult analyzeResult();
}
