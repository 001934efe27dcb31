package com.milavan.wireless.cdss.data;

public class UpwardRequestResponseDataRow {
    public String localId;
    public String uuid;
    public boolean isSuccess;
    public int errorCode;
    public String errorMsg;
}
