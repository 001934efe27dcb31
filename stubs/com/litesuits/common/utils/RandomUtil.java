// Stand-in for LiteCommon's RandomUtil (litesuits).
package com.litesuits.common.utils;

import java.util.Random;

public class RandomUtil {

    private static final Random RANDOM = new Random();

    /**
     * A random number in [min, max).
     */
    public static int getRandom(int min, int max) {
        return max <= min ? min : min + RANDOM.nextInt(max - min);
    }
}
