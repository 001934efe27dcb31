package com.milavan.wireless.cdss.data;

public class Command {
    public String protocol;
    public String version;
    public int commandType;
}
