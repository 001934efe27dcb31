package com.milavan.rlab.rfid;

import com.milavan.rlab.rfid.model.RFIDReadConfig;

/**
 * rfid reader changeable config interface
 *
 */
public interface RFIDConfigChange {
    /**
     * change the reader power
     *
     * @param power 功率
     */
    void changePower(int power);

    /**
     * change the reader minFrequency & maxFrequency
     *
     * @param minFrequency 最小頻率
     * @param maxFrequency 最大頻率
     */
    void changeFrequency(float minFrequency, float maxFrequency);

    /**
     * set mask for area selective
     *
     * @param offset  需要選擇的area偏移度
     * @param epcMask 選擇area的區域
     */
    void setMask(int offset, String epcMask);

    /**
     * change the read config
     *
     * @param config 讀取配置
     */
    void changeReadConfig(RFIDReadConfig config);
}
