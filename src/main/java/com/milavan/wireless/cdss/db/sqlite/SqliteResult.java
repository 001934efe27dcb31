package com.milavan.wireless.cdss.db.sqlite;

public enum SqliteResult {
    SUCCESS(0, "success"),
    FAIL(1, "sql fail"),
    EXCEPTION(2, "database exception");

    public int code;
    public String msg;

    SqliteResult(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public boolean isSuccess() {
        return this == SUCCESS;
    }
}
