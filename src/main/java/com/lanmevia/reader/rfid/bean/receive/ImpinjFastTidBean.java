/*
 * Response bean carrying the MonzaStatus byte, where 0 means the user memory area and 1 the TID
 * area.
 */
package com.lanmevia.reader.rfid.bean.receive;

public class ImpinjFastTidBean extends SuccessBean {

    //MonzaStatus
    //0: User memory area
    //1: TID area
    private byte monzaStatus;

    public byte getMonzaStatus() {
        return monzaStatus;
    }

    public void setMonzaStatus(byte monzaStatus) {
        this.monzaStatus = monzaStatus;
    }
}
