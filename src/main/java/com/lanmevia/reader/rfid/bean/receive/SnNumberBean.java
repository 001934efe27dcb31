/*
 * Response bean carrying the interface board serial number as a String, plus SuccessBean's command
 * byte.
 */
package com.lanmevia.reader.rfid.bean.receive;

public class SnNumberBean extends SuccessBean {

    private String interfaceBoardSn;

    public String getInterfaceBoardSn() {
        return interfaceBoardSn;
    }

    public void setInterfaceBoardSn(String interfaceBoardSn) {
        this.interfaceBoardSn = interfaceBoardSn;
    }
}
