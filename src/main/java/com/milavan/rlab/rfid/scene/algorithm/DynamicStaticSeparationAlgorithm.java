/*
 * Sorts tags into moving and still by how much their RSSI spreads. prepareTag collects every read
 * into one tracker per epc and antenna pair. analyzeResult takes the population standard deviation
 * of each tracker's RSSI and labels the tracker dynamic when it has a single read or the deviation
 * reaches minDynamicNum, otherwise static. Results are keyed by epc, so each epc ends up in one
 * list, and the collected reads are dropped after every analysis.
 */
package com.milavan.rlab.rfid.scene.algorithm;

import com.milavan.rlab.rfid.EPCTag;
import com.milavan.rlab.rfid.scene.RResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class DynamicStaticSeparationAlgorithm implements Algorithm {

    //设置差值门限
    private int minDynamicNum = 0;
    /**
     * Keyed by epc plus "_" plus antenna id, so one epc seen on two antennas gets two trackers.
     */
    private Map<String, EpcTagTracker> map = new HashMap();

    public DynamicStaticSeparationAlgorithm(int minDynamicNum) {
        this.minDynamicNum = minDynamicNum;
    }

    @Override
    public void prepareTag(@NotNull EPCTag epcTag) {
        EpcTagTracker tracker = map.get(epcTag.getEpc() + "_" + epcTag.getAntId());
        if (tracker == null){
            tracker = new EpcTagTracker();
            tracker.epc = epcTag.getEpc();
            map.put(epcTag.getEpc() + "_" + epcTag.getAntId(), tracker);
        }
        tracker.tagTracker.add(epcTag);
    }

    @Override
    public @NotNull RResult analyzeResult() {
        DynamicStaticSeparationResult result = new DynamicStaticSeparationResult();
        if(map.size() > 0){
            Map<String, EPCTag> finalDynamicResult = new HashMap();
            Map<String, EPCTag> finalStaticResult = new HashMap();

            Iterator<EpcTagTracker> iterator = map.values().iterator();
            while(iterator.hasNext()){
                EpcTagTracker epcTagTracker = iterator.next();
                double standardDeviationA = computeStandardDeviation(epcTagTracker);
                EPCTag lastTag = epcTagTracker.getLastTag();
                // A single read has deviation 0 and would look static, so it is forced dynamic.
                // Example with minDynamicNum 2: RSSI -60, -62, -64 give mean -62, variance 8/3 and
                // deviation about 1.63, so static.
                if (epcTagTracker.tagTracker.size() == 1 || standardDeviationA >= minDynamicNum){
                    // Putting into one map and removing from the other keeps an epc in just one
                    // list; with trackers on several antennas, whichever the HashMap iteration
                    // reaches last decides.
                    finalDynamicResult.put(lastTag.getEpc(), lastTag);
                    finalStaticResult.remove(lastTag.getEpc());
                }else {
                    finalStaticResult.put(lastTag.getEpc(), lastTag);
                    finalDynamicResult.remove(lastTag.getEpc());
                }
            }

            result.dynamicResult = new ArrayList<>(finalDynamicResult.values());
            result.staticResult = new ArrayList<>(finalStaticResult.values());
        }
        // Clearing makes each analysis cover only reads since the previous one; an empty map
        // returns the result's initially empty lists.
        map.clear();
        return result;
    }

    private double computeStandardDeviation(EpcTagTracker epcTagTracker){
        List<EPCTag> epcTags = epcTagTracker.tagTracker;
        double rssiSum = computeRssiSum(epcTags);

        int size = epcTags.size();
        double rssiAverage = rssiSum / size;
        double variance = computeVariance(epcTags, rssiAverage);
        return Math.sqrt(variance);
    }

    /**
     * 累计
     *
     * @param epcTags 累计量
     */
    private double computeRssiSum(List<EPCTag> epcTags) {
        double rssi = 0;
        for (EPCTag epcTag : epcTags) {
            rssi += Double.parseDouble(epcTag.getRssi());
        }
        return rssi;
    }

    /**
     * 计算方差
     *
     * @param epcTags 标签数据
     * @param rssiAverage 平均rssi值
     *
     * @return 方差
     */
    private double computeVariance(List<EPCTag> epcTags, double rssiAverage) {
        double rssi = 0;
        for (EPCTag epcTag : epcTags) {
            rssi += Math.pow(Double.parseDouble(epcTag.getRssi())-rssiAverage, 2);
        }
        int size = epcTags.size();
        return rssi / size;
    }
}
