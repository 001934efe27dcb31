/*
 * Runs on the thread started by reportVerifyEvent and sends event code "1" with the verify token
 * through requestVerifyEvent, which updates the flow's verifyLimited and networkError flags.
 */
package com.alibaba.security.rp.scanface.liveness;

import java.util.HashMap;
import java.util.Map;

class EventReportTask implements Runnable {
    final LivenessFlow owner;

    EventReportTask(LivenessFlow owner) {
        this.owner = owner;
    }

    public void run() {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("verifyToken", owner.globalParams.verifyToken);
        paramsMap.put("eventCode", "1");
        owner.requestVerifyEvent(paramsMap);
    }
}
