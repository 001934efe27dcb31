/*
 * Holds the still and moving tags from a dynamic/static analysis; both lists start empty, so an
 * analysis with no reads still returns usable lists.
 */
package com.milavan.rlab.rfid.scene.algorithm;

import com.milavan.rlab.rfid.EPCTag;
import com.milavan.rlab.rfid.scene.RResult;

import java.util.ArrayList;
import java.util.List;

public class DynamicStaticSeparationResult implements RResult {
    public List<EPCTag> staticResult = new ArrayList<>();
    public List<EPCTag> dynamicResult = new ArrayList<>();

    private String string(List<EPCTag> epcList) {
        StringBuilder stringBuilder = new StringBuilder();
        for (EPCTag epc : epcList) {
            stringBuilder.append(epc);
            stringBuilder.append("\n");
        }
        return stringBuilder.toString();
    }

    @Override
    public String toString() {
        // Each tag prints through its own toString, one per line.
        return "静止的标签: " + string(staticResult) + " , \n 运动的标签: " + string(dynamicResult);
    }
}
