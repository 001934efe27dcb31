package com.milavan.utillibrary;

import java.io.Serializable;

/**
 * isInput is true when barCode was typed by hand and false when it came from the camera.
 */
public interface ScanBarCallback extends Serializable {
    /**
     * 扫描条形码
     *
     * @param barCode
     * @param isInput
     */
    void callback(String barCode, boolean isInput);

}
