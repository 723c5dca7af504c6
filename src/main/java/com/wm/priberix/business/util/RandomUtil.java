/*
 * Float and int helpers that draw from one static Random shared by all instances.
 */
package com.wm.priberix.business.util;

import java.util.Random;

public class RandomUtil {
    private static final Random RANDOM = new Random();

    /**
     * 不包含上限
     */
    public float nextFloatInRange(float start, float end){
        // The ends may come in either order. The result lies in [min, max), and equal ends return
        // min.
        float min = Math.min(start, end);
        float bound = Math.max(start, end) - min;
        return min + nextFloat(bound);
    }

    public float nextFloat(float bound) {
        return RANDOM.nextFloat() * bound;
    }

    public int nextInt(int bound){
        // bound must be positive, or Random.nextInt throws IllegalArgumentException.
        return RANDOM.nextInt(bound);
    }
}
