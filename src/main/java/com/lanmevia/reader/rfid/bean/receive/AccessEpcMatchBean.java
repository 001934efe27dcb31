/*
 * Response bean carrying a matching EPC value as a String, plus the command byte it inherits from
 * SuccessBean.
 */
package com.lanmevia.reader.rfid.bean.receive;

public class AccessEpcMatchBean extends SuccessBean {
    //Matching EPC value
    private String matchEpcValue;

    public String getMatchEpcValue() {
        return matchEpcValue;
    }

    public void setMatchEpcValue(String matchEpcValue) {
        this.matchEpcValue = matchEpcValue;
    }
}
