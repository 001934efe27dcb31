package com.milavan.one.hybrid.common.scan;

import java.io.Serializable;

/**
 * One scanned code.
 */
public class ScanResult implements Serializable {
    public String content;

    public ScanResult(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
