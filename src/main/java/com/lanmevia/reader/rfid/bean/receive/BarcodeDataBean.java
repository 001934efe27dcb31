/*
 * Response bean holding barcode data as a String, plus the command byte inherited from
 * SuccessBean.
 */
package com.lanmevia.reader.rfid.bean.receive;

public class BarcodeDataBean extends SuccessBean {
    /**
     * 条码数据
     */
    private String barcodeData;

    public String getBarcodeData() {
        return barcodeData;
    }

    public void setBarcodeData(String barcodeData) {
        this.barcodeData = barcodeData;
    }
}
