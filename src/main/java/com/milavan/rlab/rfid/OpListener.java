/*
 * Reports whether an operation succeeded, with a message describing the outcome.
 */
package com.milavan.rlab.rfid;

/**
 * 接受業務內部执行的callback
 *
 */
public interface OpListener {
    void onOpExecuteResult(boolean isSuccess, String errorMessage);
}
