/*
 * Decides which tags lie inside an area by comparing reads from the inside antennas with reads
 * from all others. recordTagRssi files each read by antenna into the inside, motion or outside
 * map, keeping the highest RSSI per epc, and remembers every epc seen. analyzeResult labels each
 * epc inside or dirty from its inside and outside maxima and read counts, then adds epcs seen only
 * by the motion antenna. Nothing is cleared, so each call reports everything since construction.
 */
package com.milavan.rlab.rfid.scene.algorithm;

import com.milavan.rlab.rfid.EPCTag;
import com.milavan.rlab.rfid.scene.RResult;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.NotNull;

public class InsideAndOutsideSeparationAlgorithm implements Algorithm {


    /**
     * Public and non-final, so a change applies to every instance.
     */
    public static int DEFAULT_RSSI_GAP = 4;
    public static int DEFAULT_EPC_READER_COUNT = 3;
    private int[] insideAnt;
    private int motionAnt;
    private Map<String,EpcTagTracker> insideAntMap = new ConcurrentHashMap<>();
    private Map<String,EpcTagTracker> outsideAntMap = new ConcurrentHashMap<>();
    private Map<String,EpcTagTracker> motionAntMap = new ConcurrentHashMap<>();
    private Set<String> allTags = new HashSet<>();


    public InsideAndOutsideSeparationAlgorithm(int[] insideAnt,int motionAnt) {
        this.insideAnt = insideAnt;
        this.motionAnt = motionAnt;
    }

    @Override
    public void prepareTag(@NotNull EPCTag epcTag) {
        recordTagRssi(epcTag);
    }

    private boolean isInsideAnt(int antId){
        for(int insideAnt : this.insideAnt){
            if(insideAnt == antId){
                return true;
            }
        }
        return false;
    }

    private boolean isMotionAnt(int antId){
        return motionAnt == antId;
    }

    private void saveTag(Map<String,EpcTagTracker> map, EPCTag epcTag){
        EpcTagTracker tracker = map.get(epcTag.getEpc());
        if(tracker == null){
            tracker = new EpcTagTracker();
            tracker.epc = epcTag.getEpc();
            map.put(epcTag.getEpc(),tracker);
        }
        double rssi = Double.parseDouble(epcTag.getRssi());
        tracker.tagTracker.add(epcTag);
        // 0 stands for unset, so the first read sets the maximum even when negative, e.g. -60, and
        // a later -55 replaces it.
        if(tracker.maxRssi == 0 || rssi > tracker.maxRssi){
            tracker.maxRssi = rssi;
        }
    }

    /**
     * Synchronized so concurrent prepareTag calls update the maps and the HashSet one at a time.
     */
    private synchronized void recordTagRssi(EPCTag epcTag) {
        //进行结果的初始化
        allTags.add(epcTag.getEpc());

        // Inside is tested first, so an antenna listed both in insideAnt and as motionAnt counts
        // as inside.
        if(isInsideAnt(epcTag.getAntId())){
            saveTag(insideAntMap,epcTag);
        }else if(isMotionAnt(epcTag.getAntId())){
            saveTag(motionAntMap,epcTag);
        }else{
            saveTag(outsideAntMap,epcTag);
        }
    }

    @Override
    public @NotNull RResult analyzeResult() {
        InsideAndOutsideSeparationResult result = new InsideAndOutsideSeparationResult();

        Iterator<String> iterator = allTags.iterator();
        while(iterator.hasNext()){
            String epc = iterator.next();
            EpcTagTracker inTracker = insideAntMap.get(epc);
            EpcTagTracker outTracker = outsideAntMap.get(epc);
            double maxOutsideRssi = 0;
            double maxInsideRssi = 0;
            boolean defaultInside = false;
            if(inTracker == null){
                defaultInside = false;
            } else{
                // Example: inside max -50 with 5 reads against outside max -56 with 10 reads
                // passes the first test (gap 6, 5 > 3); inside -55 with 3 reads against outside
                // -57 with 2 fails both, as the gap is 2 and 3/2 is exactly 1.5, not above it. The
                // float casts keep the ratio from truncating to 1.
                if(outTracker == null){
                    defaultInside = true;
                } else if ((inTracker.maxRssi - outTracker.maxRssi >= DEFAULT_RSSI_GAP) && inTracker.tagTracker.size() > DEFAULT_EPC_READER_COUNT) {
                    // tag's rssi in inside ant  is very better than the outside
                    // and the tag read counts in inside ant  is greater than 3
                    defaultInside = true;
                } else if (inTracker.maxRssi - outTracker.maxRssi > 0 && (float) inTracker.tagTracker.size() / (float) outTracker.tagTracker.size() > 1.5f) {
                    // tag's rssi in inside ant is better than the outside
                    // and the read count in inside ant is greater than 1.5 times in outside
                    defaultInside = true;
                } else {
                    defaultInside = false;
                }
            }
            if(defaultInside){
                result.finalResult.add(epc);
            }else{
                result.finalDirtyResult.add(epc);
            }
            maxInsideRssi = (inTracker == null ? 0 : inTracker.maxRssi);
            maxOutsideRssi = (outTracker == null ? 0 : outTracker.maxRssi);
            result.stringBuilder.append("epc:"+epc+"  maxInsideRssi :" + maxInsideRssi + " maxOutsideRssi : " + maxOutsideRssi + "\n");
        }

        //移动天线的补充在进出的判断之后
        Iterator<EpcTagTracker> motionAntTrackers = motionAntMap.values().iterator();
        while(motionAntTrackers.hasNext()){
            EpcTagTracker tracker = motionAntTrackers.next();
            // An epc with no inside read was already put in finalDirtyResult by the first loop, so
            // a motion-only epc ends up in both lists.
            if(insideAntMap.get(tracker.epc) == null && outsideAntMap.get(tracker.epc) == null){
                result.finalMotionResult.add(tracker.epc);
            }
        }

        // finalResult thus holds the inside epcs followed by the motion-only ones.
        result.finalResult.addAll(result.finalMotionResult);
        return result;
    }
}
