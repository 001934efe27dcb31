package com.lanmevia.reader.rfid.bean.receive;

public class RfPortReturnLossBean extends SuccessBean {

    //Current Return Loss value
    //	Unit is dB*2, up to 127 (63.5dB)
    //	返回的是实际值2倍，即返回26则代表13dB
    //当返回0xFF的时候表示此功能未开启
    private byte returnLoss;

    /**
     * The value is raw: halve it for dB (26 gives 13 dB). The 0xFF "off" marker reads as -1 from
     * this getter.
     */
    public byte getReturnLoss() {
        return returnLoss;
    }

    public void setReturnLoss(byte returnLoss) {
        this.returnLoss = returnLoss;
    }
}
