// Stand-in for the TOP API client SDK (com.milavan.sdk.top): a TOP answer with its status and data.
package com.milavan.sdk.top.model;

public class TopDataWrap<T> {
    public boolean is_success;
    public String status_code;
    public String message;
    public T data;
}
