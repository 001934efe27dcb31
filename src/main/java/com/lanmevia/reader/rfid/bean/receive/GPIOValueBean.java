/*
 * Response bean reporting the levels of two GPIO pins, each as a boolean that is true when the pin
 * is high, together with the command byte from SuccessBean.
 */
package com.lanmevia.reader.rfid.bean.receive;

public class GPIOValueBean extends SuccessBean {
    //Is GPIO1 high
    private boolean isHighLevelGPIO1;
    //Is GPIO2 high
    private boolean isHighLevelGPIO2;

    public boolean isHighLevelGPIO1() {
        return isHighLevelGPIO1;
    }

    public void setHighLevelGPIO1(boolean highLevelGPIO1) {
        isHighLevelGPIO1 = highLevelGPIO1;
    }

    public boolean isHighLevelGPIO2() {
        return isHighLevelGPIO2;
    }

    public void setHighLevelGPIO2(boolean highLevelGPIO2) {
        isHighLevelGPIO2 = highLevelGPIO2;
    }
}
