package com.milavan.umbra.common.bridge.pool;

public class AsynEventException extends Exception {

    private final int code;

    public AsynEventException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
