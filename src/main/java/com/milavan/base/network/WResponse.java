/*
 * Result of one call as filled by WHttpHelper.request: the parsed reply fields, plus timing in
 * milliseconds, account, warehouse, trace headers and the HTTP status.
 */
package com.milavan.base.network;

import com.alibaba.fastjson.JSON;

public class WResponse<T> implements WHTTPJSON {

    public String traceId;
    public boolean success;
    public T data;
    public JSON flow;
    public String timestamp;
    public WError error;
    public String uuid;
    public String lang;
    public JSON extData;

    public long apiStart;
    public long apiEnd;
    public String accountId;
    public String wareId;
    public String eagleeye_traceId;
    public String logdata;
    public int respCode;
}
