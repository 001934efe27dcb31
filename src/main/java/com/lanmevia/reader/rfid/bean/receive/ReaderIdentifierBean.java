package com.lanmevia.reader.rfid.bean.receive;

public class ReaderIdentifierBean extends SuccessBean {
    private String identifier;

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }
}
