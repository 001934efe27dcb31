/*
 * Splits tags into still and moving by scoring successive reads. prepareTag skips reads with empty
 * RSSI, adds 129 to the RSSI in place, and files each read under its antenna and then its epc.
 * analyzeResult finds the highest read count over all trackers and scores every read from its RSSI
 * level and from its RSSI and phase change against the next read. A tracker is static when its
 * summed score divided by that highest count exceeds minTagScore. Collected reads stay in
 * antRssMap between calls.
 */
package com.milavan.rlab.rfid.scene.algorithm;

import com.milavan.rlab.rfid.EPCTag;
import com.milavan.rlab.rfid.scene.RResult;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 传统标签的动静分离
 */
public class DynamicStaticSeparationAlgorithm2 implements Algorithm {
    private int minTagScore = 0;

    private HashMap<Integer, HashMap<String, EpcTagTracker>> antRssMap = new HashMap<>();

    public DynamicStaticSeparationAlgorithm2(int minTagScore) {
        this.minTagScore = minTagScore;
    }

    @Override
    public void prepareTag(EPCTag epcTag) {
        //rssi为空的数据忽略
        if (epcTag.getRssi().isEmpty()) {
            return;
        }
        HashMap<String, EpcTagTracker> epcMap = antRssMap.get(epcTag.getAntId());
        if (epcMap == null) {
            epcMap = new HashMap<>();
            antRssMap.put(epcTag.getAntId(), epcMap);
        }

        EpcTagTracker epcTagTracker = epcMap.get(epcTag.getEpc());
        if (epcTagTracker == null) {
            epcTagTracker = new EpcTagTracker();
            epcTagTracker.epc = epcTag.getEpc();
            epcMap.put(epcTag.getEpc(), epcTagTracker);
        }
        // The shifted value is written back into the caller's EPCTag, so anything reading it later
        // sees RSSI plus 129.
        epcTag.setRssi(String.valueOf(Double.parseDouble(epcTag.getRssi()) + 129.0));
        epcTagTracker.epc = epcTag.getEpc();
        epcTagTracker.tagTracker.add(epcTag);
    }

    @Override
    public RResult analyzeResult() {
        DynamicStaticSeparationResult result = new DynamicStaticSeparationResult();
        int maxReadCount = 0;
        for (HashMap<String, EpcTagTracker> epcTrackerMap : antRssMap.values()) {
            maxReadCount = computeAntMaxCount(epcTrackerMap, maxReadCount);
        }
        Iterator<HashMap<String, EpcTagTracker>> tagTrackerMapIterator = antRssMap.values().iterator();
        while (tagTrackerMapIterator.hasNext()) {
            HashMap<String, EpcTagTracker> tagTrackerMap = tagTrackerMapIterator.next();
            for (EpcTagTracker tracker : tagTrackerMap.values()) {
                // An epc read on two antennas is judged once per antenna and can land in both
                // lists.
                if (judgeTagIsStable(tracker, maxReadCount)) {
                    //平均得分大于门限为静态的
                    result.staticResult.add(tracker.getLastTag());
                } else {
                    //运动的
                    result.dynamicResult.add(tracker.getLastTag());
                }
            }

        }
        return result;
    }

    private int computeAntMaxCount(HashMap<String, EpcTagTracker> epcTrackerMap, int maxReadCount) {
        int max = maxReadCount;
        for (EpcTagTracker tracker : epcTrackerMap.values()) {
            int count = tracker.tagTracker.size();
            if (count > max) {
                max = count;
            }
        }
        return max;
    }

    private boolean judgeTagIsStable(EpcTagTracker epcTagTracker, int maxReadCount) {
        boolean isStable = false;
        if (maxReadCount <= 0) {
            return isStable;
        }
        List<EPCTag> epcTagList = epcTagTracker.tagTracker;
        int tagSize = epcTagList.size();
        double sumScore = 0;
        // Each read is paired with the next and the last wraps to the first, so a single read is
        // paired with itself and both differences are 0.
        for (int i = 0; i < tagSize; i++) {
            //最后一个标签与第一个标签进行比较
            double nextRssi = (i < (tagSize-1)) ? Double.parseDouble(epcTagList.get(i + 1).getRssi()) : Double.parseDouble(epcTagList.get(0).getRssi());
            double rssiDValue = computeRssiDValue(Double.parseDouble(epcTagList.get(i).getRssi()), nextRssi);

            int nextPhase = (i < (tagSize-1)) ? epcTagList.get(i + 1).getPhase() : epcTagList.get(0).getPhase();
            int phaseDValue = computePhaseDValue(epcTagList.get(i).getPhase(), nextPhase);

            double phaseScore = computePhaseScore(rssiDValue, phaseDValue);

            double rssiScore = computeRssiScore(Double.parseDouble(epcTagList.get(i).getRssi()));
            double tagScore = computeTagScore(rssiScore, phaseScore);
            sumScore += tagScore;
        }

        // Dividing by the overall highest count rather than this tracker's size lowers the average
        // for less-read tags; each per-read score is at most 100.
        double avgScore = sumScore / maxReadCount;
        if (avgScore > minTagScore) {
            isStable = true;
        }
        return isStable;
    }


    /**
     * With r the shifted RSSI: r at 74 or 98 gives 0.667; r=86 gives exponent -1.5 and a score of
     * about 0.31; r far outside that band gives nearly 1.
     */
    private double computeRssiScore(double rssi) {
        return 1 /
                (1 + 1 / (2 * Math.exp((74 - rssi) * (98 - rssi) / 96)));
    }


    private double computePhaseScore(double rssiDValue, int phaseDValue) {
        // Equals e^x/(1+e^x) with x=(13-d-p)/4: d+p=13 gives 0.5, d=p=0 gives about 0.963, larger
        // changes fall toward 0.
        return 1 - 1 / (1.0 + Math.exp((-rssiDValue - phaseDValue + 13) / 4));
    }

    private double computeRssiDValue(double rssi1, double rssi2) {
        return Math.abs(rssi2 - rssi1);
    }

    private int computePhaseDValue(int phase1, int phase2) {
        // Takes the distance of the difference to 0, 64 or 128, whichever is nearest: phases 10
        // and 120 give 110, 46 and 18, so 18; phases 100 and 30 give 6.
        int absDValue = Math.abs(phase2 - phase1);
        int minValue = Math.min(absDValue, Math.abs(absDValue - 64));
        return Math.min(minValue, Math.abs(absDValue - 128));
    }


    private double computeTagScore(double rssiScore, double phaseScore) {
        return rssiScore * phaseScore * 100;
    }
}
