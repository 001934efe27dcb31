package com.milavan.wireless.cdss.data;

/**
 * One row of a topic: pushed down in a data frame or sent upward.
 */
public class DataRowDO {
    public String uuid;
    public String data;
    public String sequence;
    public String syncId;
    public int method;
}
