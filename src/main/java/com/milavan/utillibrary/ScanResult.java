package com.milavan.utillibrary;

/** A code read on the scan page. */
public class ScanResult {
    public String code;
    public boolean isInput;
}
