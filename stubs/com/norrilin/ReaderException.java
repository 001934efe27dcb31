/* Stand-in for the UHF reader SDK's checked error. */
package com.norrilin;

public class ReaderException extends Exception {
    public ReaderException(String msg) {
        super(msg);
    }

    public String GetInfo() {
        return getMessage();
    }
}
