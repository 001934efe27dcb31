package com.lanmevia.reader.rfid.bean.receive;

public class OperationTagBean extends SuccessBean {
    private boolean endTag;
    private int tagCount;
    private String strPC;
    private String strCRC;
    private String strEPC;
    private String strData;
    private int dataLen;
    private byte antId;
    private int readCount;

    public boolean isEndTag() {
        return endTag;
    }

    public void setEndTag(boolean endTag) {
        this.endTag = endTag;
    }

    public int getTagCount() {
        return tagCount;
    }

    public void setTagCount(int tagCount) {
        this.tagCount = tagCount;
    }

    public String getStrPC() {
        return strPC;
    }

    public void setStrPC(String strPC) {
        this.strPC = strPC;
    }

    public String getStrCRC() {
        return strCRC;
    }

    public void setStrCRC(String strCRC) {
        this.strCRC = strCRC;
    }

    public String getStrEPC() {
        return strEPC;
    }

    public void setStrEPC(String strEPC) {
        this.strEPC = strEPC;
    }

    public String getStrData() {
        return strData;
    }

    public void setStrData(String strData) {
        this.strData = strData;
    }

    public int getDataLen() {
        return dataLen;
    }

    public void setDataLen(int dataLen) {
        this.dataLen = dataLen;
    }

    public byte getAntId() {
        return antId;
    }

    public void setAntId(byte antId) {
        this.antId = antId;
    }

    public int getReadCount() {
        return readCount;
    }

    public void setReadCount(int readCount) {
        this.readCount = readCount;
    }
}
