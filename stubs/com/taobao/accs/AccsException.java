// Stand-in for the Taobao ACCS push SDK (com.taobao.accs): the exception its client calls throw.
package com.taobao.accs;

public class AccsException extends Exception {

    public AccsException(String message) {
        super(message);
    }
}
