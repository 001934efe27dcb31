package com.alibaba.security.biometrics.build;

import com.alibaba.security.biometrics.liveness.face.LivenessDetector.DetectType;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 生成本轮检测的动作序列：配置了动作(K_STRATEGY)则按配置顺序，否则从眨眼、张嘴、摇头、点头中随机选取不重复的动作
 */
public class StrategyGenerator {
    private static final DetectType[] ACTIONS = {DetectType.BLINK, DetectType.MOUTH, DetectType.POS_YAW, DetectType.POS_PITCH};

    private final int[] strategy;
    private final SecureRandom random = new SecureRandom();

    public StrategyGenerator(int[] strategy) {
        this.strategy = strategy;
    }

    public List<DetectType> generate(int count) {
        List<DetectType> actions = new ArrayList<DetectType>();
        if (strategy != null && strategy.length > 0) {
            for (int i = 0; i < count && i < strategy.length; i++) {
                DetectType type = DetectType.valueOf(strategy[i]);
                actions.add(type == DetectType.NONE ? DetectType.BLINK : type);
            }
            return actions;
        }
        List<DetectType> pool = new ArrayList<DetectType>();
        Collections.addAll(pool, ACTIONS);
        Collections.shuffle(pool, random);
        for (int i = 0; i < count; i++) {
            actions.add(pool.get(i % pool.size()));
        }
        return actions;
    }
}
