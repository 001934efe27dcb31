/*
 * Carries the inside, motion-only and dirty epc lists, plus a per-epc log of the maximum inside
 * and outside RSSI with 0 for a side never read.
 */
package com.milavan.rlab.rfid.scene.algorithm;

import com.milavan.rlab.rfid.scene.RResult;

import java.util.ArrayList;
import java.util.List;

public class InsideAndOutsideSeparationResult implements RResult {
    public List<String> finalResult = new ArrayList<>();
    public List<String> finalMotionResult = new ArrayList<>();
    public List<String> finalDirtyResult = new ArrayList<>();
    public StringBuilder stringBuilder = new StringBuilder();

    private String string(List<String> epcList) {
        StringBuilder stringBuilder = new StringBuilder();
        for (String epc : epcList) {
            stringBuilder.append(epc);
            stringBuilder.append("\n");
        }
        return stringBuilder.toString();
    }

    @Override
    public String toString() {
        // finalResult already includes the motion-only epcs, so those print in both of the first
        // two sections.
        return "最终判断在中间的标签数据: \n" + string(finalResult) + " \n 最终中间移动天线补的数据: \n" + string(finalMotionResult)
                + " \n 最终被排除的脏数据: \n "+  string(finalDirtyResult) ;
    }
}
