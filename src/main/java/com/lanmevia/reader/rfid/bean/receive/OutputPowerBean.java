package com.lanmevia.reader.rfid.bean.receive;

public class OutputPowerBean extends SuccessBean {
    private byte[] outputPower;

    public byte[] getOutputPower() {
        return outputPower;
    }

    public void setOutputPower(byte[] outputPower) {
        this.outputPower = outputPower;
    }
}
