/*
 * Defines reader status values that carry a code, error codes for connect and inventory failures,
 * and the status query and change callback that readers implement.
 */
package com.milavan.rlab.rfid;

/**
 * reader status interface
 *
 */
public interface RFIDReaderStatus {
    int ERROR_STOP_INVENTORY = 1003;
    int ERROR_START_INVENTORY = 1002;
    int ERROR_CONNECT = 1001;

    /**
     * RFIDReader状态
     *
     */
    public enum Status {
        initial,
        connected,
        idle,
        started,
        stoped,
        error,
        releaseed;
        private int code = 0;

        public int getCode() {
            return code;
        }

        /**
         * Each constant is a shared singleton, so setCode changes the code every holder of that
         * status sees until it is set again.
         */
        public Status setCode(int code) {
            this.code = code;
            return this;
        }
    }

    Status getStatus();

    /**
     * status changed callback
     */
    void onStatusChanged(Status from, Status to);
}
