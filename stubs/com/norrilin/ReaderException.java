/* Stand-in for the UHF reader SDK's checked error. */
package com.norrilin;

public class ReaderException extends Exception {
    public enum ERROR {
        PARAMS_EORROR, PORT_OP_EORROR, COMMUNICATION_DATA_EORROR, OPFAILED_EORROR, HARDWAREALERT_EORROR,
        TAG_EORROR, UNDEFINE_EORROR
    }

    public ReaderException(String msg) {
        super(msg);
    }

    public ReaderException(ERROR error, String msg) {
        super(msg);
    }

    public String GetInfo() {
        return getMessage();
    }
}
