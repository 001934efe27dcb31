package com.alibaba.security.biometrics.build;

import com.alibaba.security.biometrics.auth.params.FaceParamsHelper;
import com.alibaba.security.biometrics.face.auth.Setting;
import com.alibaba.security.biometrics.liveness.face.LivenessDetector;

/**
 * 按检测参数创建检测算法和动作策略
 */
public class LivenessDetectorFactory {
    public static LivenessDetector createDetector(FaceParamsHelper paramsHelper) {
        return new LivenessDetector(paramsHelper.getParams().getInt("K_TIMEOUT", Setting.DEFAULT_TIMEOUT),
                paramsHelper.getParams().getFloat("KEY_ACTIVE_ACTION_THRESHOLD", Setting.DEFAULT_ACTIVE_ACTION_THRESHOLD));
    }

    public static StrategyGenerator createStrategy(FaceParamsHelper paramsHelper) {
        return new StrategyGenerator(paramsHelper.getParams().getIntArray("K_STRATEGY"));
    }
}
