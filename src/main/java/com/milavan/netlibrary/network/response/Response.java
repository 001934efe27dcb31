package com.milavan.netlibrary.network.response;

import com.google.gson.Gson;

/**
 * A web API's JSON answer as Gson reads it; toString gives the JSON back for the H5 HTTP modules.
 */
public class Response<T> {
    public Boolean success;
    public String code;
    public String traceId;
    public String timestamp;
    public T data;
    public Object error;
    public Object flow;
    public String uuid;
    public String lang;
    public Object extData;

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
