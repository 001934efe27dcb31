/*
 * A lazily created, process-wide singleton holding one ScanBarCallback, which ScanActivity reads
 * to hand over a scanned or typed code.
 */
package com.milavan.utillibrary;

public class ScanInstance {
    /**
     * volatile makes double-checked locking safe, so no thread can see a half-built instance.
     */
    private static volatile ScanInstance instance;
    private ScanBarCallback callback;
    public  static ScanInstance getInstance(){
        if( instance==null){
            synchronized (ScanInstance.class){
                if( instance== null){
                    instance= new ScanInstance();
                }
            }
        }
        return instance;
    }

    public ScanBarCallback getCallback() {
        return callback;
    }

    /**
     * Replaces any earlier callback. Passing null makes ScanActivity deliver nothing.
     */
    public void setCallBack(ScanBarCallback callBack) {
        this.callback = callBack;
    }
}
