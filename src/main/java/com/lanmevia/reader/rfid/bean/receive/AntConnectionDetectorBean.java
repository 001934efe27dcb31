package com.lanmevia.reader.rfid.bean.receive;

/**
 * Two independent fields: a boolean connection state and the raw detection-enable byte. Nothing in
 * the class keeps them in agreement.
 */
public class AntConnectionDetectorBean extends SuccessBean {

    //Whether the antenna is connected
    private boolean isAntDetectorClose;
    //Is the antenna connection detection turned on?
    //0: Not on, 1: On
    private byte antDetector;

    public boolean isAntDetectorClose() {
        return isAntDetectorClose;
    }

    public void setAntDetectorClose(boolean antDetectorClose) {
        isAntDetectorClose = antDetectorClose;
    }

    public byte getAntDetector() {
        return antDetector;
    }

    public void setAntDetector(byte antDetector) {
        this.antDetector = antDetector;
    }
}
