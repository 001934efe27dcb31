package com.milavan.sdk.top.model;

/**
 * The result of a TOP API call: success flag, status code and the data.
 */
public class TopDataWrap<T> {
    public boolean is_success;
    public String status_code;
    public String status_msg;
    public T data;
}
