/*
 * Collects the reads of one epc in arrival order; getLastTag returns the newest read, or null when
 * there is none.
 */
package com.milavan.rlab.rfid.scene.algorithm;

import com.milavan.rlab.rfid.EPCTag;

import java.util.ArrayList;
import java.util.List;

public class EpcTagTracker {
    public String epc = "";
    public List<EPCTag> tagTracker = new ArrayList<>();
    public double maxRssi = 0;

    public EPCTag getLastTag() {
        if (tagTracker == null || tagTracker.size() == 0) {
            return null;
        }
        return tagTracker.get(tagTracker.size() - 1);
    }
}
